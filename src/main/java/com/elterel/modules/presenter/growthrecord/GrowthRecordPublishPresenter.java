/*
 * Presenter for publishing a growth record. It loads the recipients that can be chosen for the
 * current role, a child's classes, the students of a class and the tag list, uploads picked media,
 * and submits the record. Every request goes through the same RxJava chain: a scheduler composer,
 * a result composer and a binding that ends the stream at activity DESTROY. Results return to the
 * view through contract callbacks. uploadFile hands the view joined URL, width and height strings,
 * and the two publish methods send picUrl, picWidth and picHeight unchanged.
 */
package com.elterel.modules.presenter.growthrecord;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.elterel.bschautho.UserSysRole;
import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.elterel.modules.model.bean.TagBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GrowthRecordPublishPresenter extends RxPresenter<GrowthRecordPublishContract.View> implements GrowthRecordPublishContract.Presenter {
    /**
     * Source of every request here; it is set once by the constructor and never replaced.
     */
    private DataManager mDataManager;

    /**
     * Role of the current user. It stays null until setUserSysRole is called, and
     * getClassAndChildList dereferences it.
     */
    private UserSysRole userSysRole;

    /**
     * Dagger builds this through GrowthRecordPublishPresenter_Factory, which passes in the
     * DataManager from its provider.
     */
    @Inject
    public GrowthRecordPublishPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * 当前的角色
     */
    public UserSysRole getUserSysRole() {
        return userSysRole;
    }

    /**
     * Must run before getClassAndChildList; nothing in this presenter sets the role itself.
     */
    public void setUserSysRole(UserSysRole userSysRole) {
        this.userSysRole = userSysRole;
    }

    /**
     * Role id 1 loads through fetchClassAndStuList2, and any other id loads through
     * fetchStuClassList. The disposable is not passed to addSubscribe, because the stream ends
     * through the DESTROY binding, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public void getClassAndChildList() {
        if (userSysRole.getRoleId() == 1) {
            mDataManager.fetchClassAndStuList2()
                    .compose(RxUtil.<List<ClassAndStuBean>>rxSchedulerHelper())
                    .compose(RxUtil.<List<ClassAndStuBean>>handleMyResult())
                    .compose(getActivityLifecycleProvider().<List<ClassAndStuBean>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<List<ClassAndStuBean>>(mView){
                        @Override
                        public void onNext(List<ClassAndStuBean> list) {
                            // An empty list leaves both the cache and the view untouched, so the
                            // view keeps whatever list it had. Otherwise the whole list is stored
                            // as the tea side with an empty stu side, cached, and then shown.
                            if (list.size() != 0) {
                                ClassAndStuListBean cacheBean = new ClassAndStuListBean();
                                cacheBean.setTea(list);
                                cacheBean.setStu(new ArrayList<ClassAndStuBean>());
                                mDataManager.putClassAndStuListCache2(cacheBean);
                                mView.setSelectList(cacheBean.getTea(), cacheBean.getStu());
                            }
                        }

                    });

        } else {
            mDataManager.fetchStuClassList()
                    .compose(RxUtil.<List<ClassAndStuBean>>rxSchedulerHelper())
                    .compose(RxUtil.<List<ClassAndStuBean>>handleMyResult())
                    .compose(getActivityLifecycleProvider().<List<ClassAndStuBean>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<List<ClassAndStuBean>>(mView){
                        @Override
                        public void onNext(List<ClassAndStuBean> list) {
                            // Same handling as the role-1 branch: the fetched list goes in as tea
                            // and stu stays empty, so both roles cache and display the same shape.
                            if (list.size() != 0) {
                                ClassAndStuListBean cacheBean = new ClassAndStuListBean();
                                cacheBean.setTea(list);
                                cacheBean.setStu(new ArrayList<ClassAndStuBean>());
                                mDataManager.putClassAndStuListCache2(cacheBean);
                                mView.setSelectList(cacheBean.getTea(), cacheBean.getStu());
                            }
                        }

                    });
        }

    }

    /**
     * The four arguments go into the request map under lowercase keys, and the returned student
     * list reaches the view unchanged, including when it is empty.
     */
    @SuppressLint("CheckResult")
    public void getStuByCla(String schSerId, String ClassId, String schName, String className) {
        Map<String, String> map = new HashMap<>();
        map.put("schserid", schSerId);
        map.put("classid", ClassId);
        map.put("schname", schName);
        map.put("classname", className);
        mDataManager.getStuByCla(map)
                .compose(RxUtil.<List<GrowthRecordStuBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<GrowthRecordStuBean>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<GrowthRecordStuBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GrowthRecordStuBean>>(mView){
                    @Override
                    public void onNext(List<GrowthRecordStuBean> growthRecordStuBeans) {
                        mView.onGetStuList(growthRecordStuBeans);
                    }

                });
    }

    /**
     * Fetches the classes a child belongs to and marks every one as selected before the view
     * receives them.
     */
    @SuppressLint("CheckResult")
    public void getClassByChild(String stuId) {
        mDataManager.getClassByStuId(stuId)
                .compose(RxUtil.<List<ClassAndStuBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassAndStuBean>>handleMyResult())
                .map(new Function<List<ClassAndStuBean>, List<ClassAndStuBean>>() {
                    @Override
                    public List<ClassAndStuBean> apply(List<ClassAndStuBean> classAndStuBeans) throws Exception {
                        for (ClassAndStuBean c : classAndStuBeans) {
                            c.setSelect(true);
                        }
                        return classAndStuBeans;
                    }
                })
                .compose(getActivityLifecycleProvider().<List<ClassAndStuBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassAndStuBean>>(mView){
                    @Override
                    public void onNext(List<ClassAndStuBean> classAndStuBeans) {
                        mView.onGetClassByChild(classAndStuBeans);
                    }

                });
    }

    /**
     * Each field is gathered into its own builder within one loop, so the nth value of every
     * joined string belongs to the nth bean. For example, two beans give two user IDs and two
     * class IDs in matching order.
     */
    public void publishChild(List<ClassAndStuBean> data, String contents, String picUrl, String pictureType, String picWidth, String picHeight, boolean isAllowShare, String tag) {
        StringBuilder userIDStr = new StringBuilder();
        StringBuilder userNameStr = new StringBuilder();
        final StringBuilder userPhotoStr = new StringBuilder();
        StringBuilder schSerIDStr = new StringBuilder();
        StringBuilder classIDStr = new StringBuilder();
        StringBuilder classNameStr = new StringBuilder();
        StringBuilder schNameStr = new StringBuilder();

        for (int i = 0; i < data.size(); i++) {
            ClassAndStuBean bean = data.get(i);
            StringUtils.addStringWithDivision(classIDStr, ",", bean.getClassID());
            StringUtils.addStringWithDivision(classNameStr, ",", bean.getSubClassName());
            StringUtils.addStringWithDivision(userIDStr, ",", bean.getUserID());
            StringUtils.addStringWithDivision(userNameStr, ",", bean.getUserName());
            StringUtils.addStringWithDivision(schSerIDStr, ",", bean.getSchSerID());
            StringUtils.addStringWithDivision(schNameStr, ",", bean.getSchName());
            // Only the first bean gets special handling. An empty photo there becomes a single
            // space instead of going through addStringWithDivision, and the trim() when the map is
            // built removes it again from the ends. Empty photos at later positions go to
            // addStringWithDivision like any other value.
            if (i == 0 && TextUtils.isEmpty(bean.getUserPhoto())) {
                userPhotoStr.append(" ");
            } else {
                StringUtils.addStringWithDivision(userPhotoStr, ",", bean.getUserPhoto());
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("UserID", userIDStr.toString());
        map.put("UserName", userNameStr.toString());
        map.put("SchSerID", schSerIDStr.toString());
        map.put("ClassName", classNameStr.toString());
        map.put("ClassID", classIDStr.toString());
        map.put("SchName", schNameStr.toString());
        map.put("Contents", contents);
        map.put("ImgUrl", picUrl);
        map.put("FileType", pictureType);
        map.put("ImgWidth", picWidth);
        map.put("ImgHeight", picHeight);
        map.put("UserPhoto", userPhotoStr.toString().trim());
        // The share flag is sent as "1" or "0", and the device model comes from Build.MODEL.
        // Unlike publishStu, no PubUserID or PubUType entry is added.
        map.put("IsShare", isAllowShare ? "1" : "0");
        map.put("Mobilename", Build.MODEL);
        map.put("Tag", tag);
        System.out.println(map);

        // Kept through addSubscribe, unlike the fetch methods, and also ended at DESTROY. On
        // success the view gets the record list the server returns.
        addSubscribe(
                mDataManager.addGrowthRecord(map)
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<GrowthRecordListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GrowthRecordListBean.ResultBean>>(mView){
                    @Override
                    public void onNext(List<GrowthRecordListBean.ResultBean> listBeans) {
                        mView.onPublishSucess(listBeans);
                    }

                })
        );

    }

    /**
     * Uses the same keys and join order as publishChild, but the ID comes from getUserStuSerID,
     * the name from getStuName and the photo from getStuPhoto.
     */
    public void publishStu(List<GrowthRecordStuBean> data, String contents, String picUrl, String pictureType, String picWidth, String picHeight, boolean isAllowShare, String tag) {
        StringBuilder userIDStr = new StringBuilder();
        StringBuilder userNameStr = new StringBuilder();
        StringBuilder userPhotoStr = new StringBuilder();
        StringBuilder schSerIDStr = new StringBuilder();
        StringBuilder classIDStr = new StringBuilder();
        StringBuilder classNameStr = new StringBuilder();
        StringBuilder schNameStr = new StringBuilder();

        for (int i = 0; i < data.size(); i++) {
            GrowthRecordStuBean bean = data.get(i);
            StringUtils.addStringWithDivision(userIDStr, ",", String.valueOf(bean.getUserStuSerID()));
            StringUtils.addStringWithDivision(userNameStr, ",", bean.getStuName());
            StringUtils.addStringWithDivision(schSerIDStr, ",", bean.getSchSerID());
            StringUtils.addStringWithDivision(classIDStr, ",", bean.getClassID());
            StringUtils.addStringWithDivision(classNameStr, ",", bean.getSubClassName());
            StringUtils.addStringWithDivision(schNameStr, ",", bean.getSchName());
            // Same first-entry photo rule as publishChild: an empty first photo becomes a space,
            // which the trim() below strips from the ends.
            if (i == 0 && TextUtils.isEmpty(bean.getStuPhoto())) {
                userPhotoStr.append(" ");
            } else {
                StringUtils.addStringWithDivision(userPhotoStr, ",", bean.getStuPhoto());
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("UserID", userIDStr.toString());
        map.put("UserName", userNameStr.toString());
        map.put("UserPhoto", userPhotoStr.toString().trim());
        map.put("SchSerID", schSerIDStr.toString());
        map.put("ClassName", classNameStr.toString());
        map.put("ClassID", classIDStr.toString());
        map.put("SchName", schNameStr.toString());
        map.put("Contents", contents);
        map.put("ImgUrl", picUrl);
        map.put("FileType", pictureType);
        map.put("ImgWidth", picWidth);
        map.put("ImgHeight", picHeight);
        map.put("IsShare", isAllowShare ? "1" : "0");
        map.put("Mobilename", Build.MODEL);
        map.put("Tag", tag);
        // Adds the publisher as the logged-in user's id from UserUtil, with a fixed PubUType of
        // "1". User base info must therefore be present when this runs.
        map.put("PubUserID", String.valueOf(UserUtil.getUserBaseInfo().getId()));
        map.put("PubUType", "1");
        addSubscribe(
                mDataManager.addGrowthRecord(map)
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<GrowthRecordListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GrowthRecordListBean.ResultBean>>(mView){
                    @Override
                    public void onNext(List<GrowthRecordListBean.ResultBean> listBeans) {
                        mView.onPublishSucess(listBeans);
                    }

                })
        );

    }

    /**
     * 上传资源
     */
    public void uploadFile(final List<LocalMedia> data) {

        // Builds one multipart part per picked item, in the order of data, each under the form
        // field name "file" with the file's own name. data is final so the anonymous subscriber
        // can read it later to collect sizes.
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (LocalMedia localMedia : data) {
            File file = new File(MyUtil.getLocalMediaPath(localMedia));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            parts.add(part);
        }
        String uploadType = "3";
        addSubscribe(
                mDataManager.uploadFile(uploadType, parts)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error){
                    @Override
                    public void onNext(List<String> stringList) {
                        // The returned URLs are joined with "|", while the sizes use ",". Widths
                        // and heights are read from the local media list rather than the response,
                        // so their count and order follow data.
                        StringBuilder builder = new StringBuilder();
                        for (String urlString : stringList) {
                            StringUtils.addStringWithDivision(builder, "|", String.valueOf(urlString));
                        }
                        StringBuilder logWidths = new StringBuilder();
                        StringBuilder logHeights = new StringBuilder();
                        for (LocalMedia localMedia : data) {
                            StringUtils.addStringWithDivision(logWidths, ",", String.valueOf(localMedia.getWidth()));
                            StringUtils.addStringWithDivision(logHeights, ",", String.valueOf(localMedia.getHeight()));
                        }
                        // builder + "" turns the URL builder into a String, and the view receives
                        // URLs, widths and heights as three separate strings.
                        mView.uploadFileSuccess(builder + "", logWidths.toString(), logHeights.toString());
                    }
                })
        );

    }

    /**
     * Hands the loaded tags straight to the view. Like the other fetches, it relies on the DESTROY
     * binding instead of addSubscribe.
     */
    @SuppressLint("CheckResult")
    public void getTagList() {

        mDataManager.getTagList()
                .compose(RxUtil.<List<TagBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<TagBean>>handleMyResult())
                .compose(getActivityLifecycleProvider().<List<TagBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<TagBean>>(mView){
                    @Override
                    public void onNext(List<TagBean> tagBeans) {
                        mView.onGetTagList(tagBeans);
                    }
                });
    }
}
