/*
 * Supports the post publishing screen: it loads the classes the user can post to, uploads chosen
 * media, and sends the post. The class list comes from one of two DataManager calls depending on
 * the current role, and both branches hand the view the same tea/stu pair. uploadFile gives the
 * view a "|"-joined URL string and ","-joined widths and heights taken from the local media, and
 * publish sends whatever strings it receives as ImgUrl, ImgWidth and ImgHeight together with
 * comma-joined fields of every selected class. getClassByChild marks each class found for a child
 * as selected before the view sees it.
 */
package com.elterel.modules.presenter.classcircle;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.elterel.bschautho.BschAutho;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classcircle.ClassCirclePublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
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

public class ClassCirclePublishPresenter extends RxPresenter<ClassCirclePublishContract.View> implements ClassCirclePublishContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public ClassCirclePublishPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    public void getClassAndChildList() {
        // Role id 1 uses fetchClassAndStuList2; every other role uses fetchStuClassList. Both
        // results end up in the teacher slot with an empty student list.
        if (BschAutho.Inst.getCurRole().getRoleId() == 1) {//老师获取布置中的所有班级
            mDataManager.fetchClassAndStuList2()
                    .compose(RxUtil.<List<ClassAndStuBean>>rxSchedulerHelper())
                    .compose(RxUtil.<List<ClassAndStuBean>>handleMyResult())
                    .compose(this.<List<ClassAndStuBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<List<ClassAndStuBean>>(mView) {

                        public void onNext(List<ClassAndStuBean> classAndStuBeanList) {
                            // An empty list leaves the view unchanged, so nothing is offered for
                            // selection.
                            if (classAndStuBeanList.size() != 0) {//有可以选择的班级
                                ClassAndStuListBean classAndStuListBean = new ClassAndStuListBean();
                                classAndStuListBean.setTea(classAndStuBeanList);
                                classAndStuListBean.setStu(new ArrayList<ClassAndStuBean>());
                                mView.setSelectList(classAndStuListBean.getTea(), classAndStuListBean.getStu());
                            }

                        }
                    });
        } else {//家长关联孩子的学校获取班级
            mDataManager.fetchStuClassList()
                    .compose(RxUtil.<List<ClassAndStuBean>>rxSchedulerHelper())
                    .compose(RxUtil.<List<ClassAndStuBean>>handleMyResult())
                    .compose(this.<List<ClassAndStuBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<List<ClassAndStuBean>>(mView) {

                        // Same packing as the role 1 branch: the returned classes go in the
                        // teacher slot and the student slot is an empty list.
                        public void onNext(List<ClassAndStuBean> classAndStuBeanList) {
                            if (classAndStuBeanList.size() != 0) {
                                ClassAndStuListBean classAndStuListBean = new ClassAndStuListBean();
                                classAndStuListBean.setTea(classAndStuBeanList);
                                classAndStuListBean.setStu(new ArrayList<ClassAndStuBean>());
                                mView.setSelectList(classAndStuListBean.getTea(), classAndStuListBean.getStu());
                            }
                        }
                    });
        }
    }

    /**
     * 上传文件返回url 然后进行布置
     */
    public void uploadFile(final List<LocalMedia> list) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        // Every selected item becomes its own part named "file", in list order, and all are sent
        // in one request.
        for (LocalMedia localMedia : list) {
            File file = new File(MyUtil.getLocalMediaPath(localMedia));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            partList.add(part);
        }
        addSubscribe(mDataManager.uploadFile("1", partList).compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(ClassCirclePublishPresenter.this.<List<String>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, com.elterel.modules.R.string.leu_hint_upload_error) {

                    public void onNext(List<String> strings) {

                        StringBuilder stringBuilder = new StringBuilder();
                        // The returned URLs are joined in response order with "|" through
                        // StringUtils.addStringWithDivision.
                        for (String string : strings) {
                            StringUtils.addStringWithDivision(stringBuilder, "|", String.valueOf(string));
                        }
                        StringBuilder stringBuilderW = new StringBuilder();
                        StringBuilder stringBuilderH = new StringBuilder();
                        // Widths and heights come from the local media list, not from the server
                        // reply, joined with "," in the same order the parts were added.
                        for (LocalMedia localMedi : list) {
                            StringUtils.addStringWithDivision(stringBuilderW, ",", String.valueOf(localMedi.getWidth()));
                            StringUtils.addStringWithDivision(stringBuilderH, ",", String.valueOf(localMedi.getHeight()));
                        }

                        mView.uploadFileSuccess(String.valueOf(stringBuilder), stringBuilderW.toString(), stringBuilderH.toString());
                    }
                }));
    }


    @Override
    public void publish(List<ClassAndStuBean> list, String contents, String imgUrl, String fileType, String width, String height) {

        // One builder per field; each is joined with "," in list order, so the nth value of every
        // field belongs to the same selected class.
        StringBuilder userIDStr, userNameStr, userTypeStr, schSerIDStr, classIDStr, classNameStr, schNameStr, userPhotoStr;
        classNameStr = new StringBuilder();
        classIDStr = new StringBuilder();
        userIDStr = new StringBuilder();
        schSerIDStr = new StringBuilder();
        userNameStr = new StringBuilder();
        userTypeStr = new StringBuilder();
        schNameStr = new StringBuilder();
        userPhotoStr = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ClassAndStuBean classAndStuBeanList = list.get(i);
            StringUtils.addStringWithDivision(userIDStr, ",", classAndStuBeanList.getUserID());
            StringUtils.addStringWithDivision(userNameStr, ",", classAndStuBeanList.getUserName());
            StringUtils.addStringWithDivision(userTypeStr, ",", classAndStuBeanList.getUserType());
            StringUtils.addStringWithDivision(schSerIDStr, ",", classAndStuBeanList.getSchSerID());
            StringUtils.addStringWithDivision(classIDStr, ",", classAndStuBeanList.getClassID());
            StringUtils.addStringWithDivision(classNameStr, ",", classAndStuBeanList.getSubClassName());
            StringUtils.addStringWithDivision(schNameStr, ",", classAndStuBeanList.getSchName());
            // When the first entry has no photo a single space is put in its place; the trim when
            // the map is built removes it if nothing else follows.
            if (i == 0 && TextUtils.isEmpty(classAndStuBeanList.getUserPhoto())) {//如果没获取到头像组装数据为空则直接赋值空格
                userPhotoStr.append(" ");
            } else {
                StringUtils.addStringWithDivision(userPhotoStr, ",", classAndStuBeanList.getUserPhoto());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userIDStr.toString());
        params.put("UserName", userNameStr.toString());
        params.put("UserType", userTypeStr.toString());
        params.put("SchSerID", schSerIDStr.toString());
        params.put("ClassName", classNameStr.toString());
        params.put("ClassID", classIDStr.toString());
        params.put("SchName", schNameStr.toString());
        params.put("Contents", contents);
        params.put("ImgUrl", imgUrl);
        params.put("FileType", fileType);
        params.put("ImgWidth", width);
        params.put("ImgHeight", height);
        // Trimming drops the placeholder space and any whitespace at the ends of the joined photo
        // string.
        params.put("UserPhoto", userPhotoStr.toString().trim());//发布人的头像地址
        // Build.MODEL is the model name of the device sending the post.
        params.put("Mobilename", Build.MODEL);//发布时的手机型号 例如 GT-19300

        addSubscribe(mDataManager.appendClassCircle(params).compose(RxUtil.<List<ClassCircleListBean.ResultEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity>>(mView) {

                    public void onNext(List<ClassCircleListBean.ResultEntity> resultEntities) {
                        // The entries returned for the new post are passed to the view unchanged.
                        mView.onPublishSucess(resultEntities);
                    }
                }));


    }

    /**
     * 根据孩子id寻找班级
     */
    @SuppressLint("CheckResult")
    public void getClassByChild(String userid) {
        mDataManager.getClassByStuId(userid).compose(RxUtil.<List<ClassAndStuBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassAndStuBean>>handleMyResult())
                .map(new Function<List<ClassAndStuBean>, List<ClassAndStuBean>>() {
                    @Override
                    public List<ClassAndStuBean> apply(List<ClassAndStuBean> classAndStuBeanList) throws Exception {
                        for (ClassAndStuBean classAndStuBean : classAndStuBeanList) {
                            classAndStuBean.setSelect(true);
                        }
                        return classAndStuBeanList;
                    }
                })
                .compose(this.<List<ClassAndStuBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassAndStuBean>>(mView) {

                    public void onNext(List<ClassAndStuBean> classAndStuBeanList) {
                        // The view gets the list with every entry already marked as selected.
                        mView.onGetClassByChild(classAndStuBeanList);
                    }
                });
    }

}
