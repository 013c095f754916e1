/*
 * Backs the class notice publishing screen: it loads teacher-side class entries for picking
 * recipients, asks whether SMS sending is enabled for a school, uploads picked media, and posts
 * the notice. uploadFile reports the joined file ids and image sizes to the view. publish forwards
 * its isProgressStr, imgWidth and imgHeight arguments unchanged as ImgUrl, ImgWidth and ImgHeight.
 * The class list lives in a DataManager cache that the read statistics presenter also reads and
 * fills.
 */
package com.elterel.modules.presenter.classinform;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classinform.ClassInformPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassInformListBean.ResultBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ClassInformPublishPresenter extends RxPresenter<ClassInformPublishContract.View> implements ClassInformPublishContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public ClassInformPublishPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * Serves the cached class and student list when DataManager holds one. Otherwise it fetches
     * the list and stores it, so later callers skip the request. Only teacher entries reach the
     * view.
     */
    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListCache = mDataManager.getClassAndStuListCache();
        if (classAndStuListCache != null) {
            mView.setSelectList(classAndStuListCache.getTea());
        }else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.<ClassAndStuListBean>rxSchedulerHelper())
                    .compose(RxUtil.<ClassAndStuListBean>handleMyResult())
                    .compose(this.<ClassAndStuListBean>getActivityLifecycleProvider().<ClassAndStuListBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mView.setSelectList(classAndStuListBean.getTea());
                        }
                    });
        }

    }

    public void isOpenSms(String schSerId) {
        mDataManager.isOpenSms(schSerId, "2002")
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String result) {
                        // The SMS option is shown only when the server answers exactly "1"; any
                        // other value, or null, hides it.
                        mView.setSmsVisibility(TextUtils.equals(result, "1"));
                    }
                });
    }

    @Override
    public void publish(boolean needSendSMS, boolean signToNo, List<ClassAndStuBean> list, String contentText, String isProgressStr, String title, String imgWidth, String imgHeight) {
        // All recipient fields are built in the same pass over list, so they follow the same entry
        // order.
        StringBuilder userIDSBuilder = new StringBuilder();
        StringBuilder userNameSBuilder = new StringBuilder();
        StringBuilder userTypeSBuilder = new StringBuilder();
        StringBuilder schSerIDSBuilder = new StringBuilder();
        StringBuilder classIDSBuilder = new StringBuilder();
        StringBuilder classNameSBuilder = new StringBuilder();
        StringBuilder schNameSBuilder = new StringBuilder();
        StringBuilder userPhotoSBuilder = new StringBuilder();

        // An empty list sends every recipient field as an empty string.
        for (int i = 0; i < list.size(); i++) {
            ClassAndStuBean classAndStuBean = list.get(i);
            StringUtils.addStringWithDivision(userIDSBuilder, ",", classAndStuBean.getUserID());
            StringUtils.addStringWithDivision(userNameSBuilder, ",", classAndStuBean.getUserName());
            StringUtils.addStringWithDivision(userTypeSBuilder, ",", classAndStuBean.getUserType());
            StringUtils.addStringWithDivision(schSerIDSBuilder, ",", classAndStuBean.getSchSerID());
            StringUtils.addStringWithDivision(classIDSBuilder, ",", classAndStuBean.getClassID());
            StringUtils.addStringWithDivision(classNameSBuilder, ",", classAndStuBean.getSubClassName());
            StringUtils.addStringWithDivision(schNameSBuilder, ",", classAndStuBean.getSchName());
            // A missing first photo is written as a single space instead of being skipped, so the
            // builder is already non-empty when the next entry's photo is added. The trim applied
            // when the map is filled strips that space again.
            if (i == 0 && TextUtils.isEmpty(classAndStuBean.getUserPhoto())) {
                userPhotoSBuilder.append(" ");
            }else {
                StringUtils.addStringWithDivision(userPhotoSBuilder, ",", classAndStuBean.getUserPhoto());
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("UserID", userIDSBuilder.toString());
        map.put("title", title);
        map.put("Contents", contentText);
        map.put("SchSerID", schSerIDSBuilder.toString());
        map.put("ClassID", classIDSBuilder.toString());
        map.put("UserName", userNameSBuilder.toString());
        map.put("ClassName", classNameSBuilder.toString());
        map.put("ImgUrl", isProgressStr);
        map.put("FileType", "1");//图片类型传1,视频传2,文件传3
        map.put("UserPhoto", userPhotoSBuilder.toString().trim());
        map.put("ImgWidth", imgWidth);
        map.put("ImgHeight", imgHeight);
        map.put("SchName", schNameSBuilder.toString());
        map.put("Sign", signToNo ? "1" : "0");

        System.out.println(map);
        // needSendSMS travels as a separate "1" or "0" argument rather than as a map field. The
        // subscription is also passed to addSubscribe on top of the lifecycle binding.
        addSubscribe(mDataManager.addClassInform(needSendSMS ? "1" : "0", map)
                .compose(RxUtil.<List<ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ResultBean>>handleMyResult())
                .compose(this.<List<ResultBean>>getActivityLifecycleProvider().<List<ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ResultBean> s) {
                        System.out.println(s);
                        // The server's returned notice list goes to the view unchanged.
                        mView.onPublishSucess(s);
                    }
                }));
    }

    /**
     * files is final because the subscriber reads it again after the upload to collect each item's
     * width and height.
     */
    public void uploadFile(final List<LocalMedia> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (LocalMedia localMedia : files) {
            File file = new File(MyUtil.getLocalMediaPath(localMedia));
            // Each item is resolved to a local path through MyUtil and sent as a form part named
            // file, using the file's own name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            parts.add(part);
        }
        addSubscribe(mDataManager.uploadFile("2", parts)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getActivityLifecycleProvider().<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> list) {
                        // File ids from the reply are joined with "|" in the order the server
                        // returns them, while widths and heights below are joined with ",".
                        StringBuilder fids = new StringBuilder();
                        for (String next : list) {
                            StringUtils.addStringWithDivision(fids, "|", String.valueOf(next));
                        }
                        StringBuilder imgWidthSB = new StringBuilder();
                        StringBuilder imgHeightSB = new StringBuilder();
                        // Sizes come from the local media list, not from the server reply, so they
                        // line up with the ids only when the server returns one id per file in the
                        // same order.
                        for (LocalMedia localMedia : files) {
                            StringUtils.addStringWithDivision(imgWidthSB, ",", String.valueOf(localMedia.getWidth()));
                            StringUtils.addStringWithDivision(imgHeightSB, ",", String.valueOf(localMedia.getHeight()));
                        }
                        mView.uploadFileSuccess(String.valueOf(fids), imgWidthSB.toString(), imgHeightSB.toString());
                    }
                }));
    }
}
