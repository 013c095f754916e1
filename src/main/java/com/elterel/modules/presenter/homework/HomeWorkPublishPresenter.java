/*
 * Backs the homework publish screen: it supplies the teacher part of the class list, the subject
 * list and whether SMS sending is available. It also uploads picked media and publishes an entry
 * to the selected classes. uploadFile hands the view a pipe-joined path string plus comma-joined
 * width and height strings. publish forwards any strings it receives unchanged as ImgUrl, ImgWidth
 * and ImgHeight. Every request goes through the RxUtil scheduler and result transformers, is bound
 * to the activity's DESTROY event, and reports via CommonSubscriber. publish and uploadFile also
 * register their subscriptions with addSubscribe.
 */
package com.elterel.modules.presenter.homework;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.homework.HomeWorkPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.SubjectBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HomeWorkPublishPresenter extends RxPresenter<HomeWorkPublishContract.View>
        implements HomeWorkPublishContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public HomeWorkPublishPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * 获取班级和家长列表
     */
    public void getClassAndChildList() {
        // A cache hit answers synchronously with no request. In both branches only the teacher
        // entries reach the view.
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mView.setSelectList(classAndStuListBean.getTea());
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean response) {
                            // The full response, student entries included, is cached, so later
                            // cache reads on this or the detail screen skip the fetch.
                            mDataManager.putClassAndStuListCache(response);
                            mView.setSelectList(response.getTea());
                        }
                    });
        }
    }


    public void getSubject(String appid) {
        mDataManager.getSubject(appid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<SubjectBean>>(mView) {
                    @Override
                    public void onNext(List<SubjectBean> list) {
                        mView.onGetSubject(list);
                    }
                });
    }

    public void isOpenSms(String appId) {
        mDataManager.isOpenSms(appId, "2004")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String result) {
                        // Only the exact string 1 shows the SMS option; any other value, including
                        // null, hides it.
                        mView.setSmsVisibility(TextUtils.equals(result, "1"));
                    }
                });
    }


    /**
     * One loop feeds six builders, each getting one value per selected item through
     * StringUtils.addStringWithDivision with a comma. Each resulting string therefore follows the
     * order of selectList.
     */
    @Override
    public void publish(boolean isSendMsg, List<ClassAndStuBean> selectList, String content, String imgUrl, String imgWidth, String imgHeight,String subject) {
        StringBuilder userID = new StringBuilder();
        StringBuilder userName = new StringBuilder();
        StringBuilder schSerID = new StringBuilder();
        StringBuilder classID = new StringBuilder();
        StringBuilder subClassName = new StringBuilder();
        StringBuilder schName = new StringBuilder();
        for (ClassAndStuBean classAndStuBean : selectList) {
            StringUtils.addStringWithDivision(userID, ",", classAndStuBean.getUserID());
            StringUtils.addStringWithDivision(userName, ",", classAndStuBean.getUserName());
            StringUtils.addStringWithDivision(schSerID, ",", classAndStuBean.getSchSerID());
            StringUtils.addStringWithDivision(classID, ",", classAndStuBean.getClassID());
            StringUtils.addStringWithDivision(subClassName, ",", classAndStuBean.getSubClassName());
            StringUtils.addStringWithDivision(schName, ",", classAndStuBean.getSchName());
        }

        Map params = new HashMap();
        params.put("UserID", userID.toString());
        params.put("Contents", content);
        params.put("SchSerID", schSerID.toString());
        params.put("ClassID", classID.toString());
        params.put("UserName", userName.toString());
        // Filled from each item's sub-class name, not from a top-level class name.
        params.put("ClassName", subClassName.toString());//子班级名称
        params.put("ImgUrl", imgUrl);
        params.put("FileType", "1");
        params.put("ImgWidth", imgWidth);
        params.put("ImgHeight", imgHeight);
        params.put("SchName", schName.toString());
        params.put("Subject", subject);

        // The SMS choice travels as the string 1 or 0 beside the parameter map.
        addSubscribe((Disposable) mDataManager.addHomeWork(isSendMsg ? "1" : "0", params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView) {

                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> response) {
                        mView.onPublishSucess(response);
                    }

                })
        );
    }

    public void uploadFile(List<LocalMedia> list) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        for (LocalMedia localMedia : list) {
            // Each picked item becomes one multipart part under the same form name, file, in list
            // order; the file name is taken from the local path.
            File file = new File(MyUtil.getLocalMediaPath(localMedia));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            partList.add(filePart);
        }
        addSubscribe((Disposable) mDataManager.uploadFile("4", partList)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {

                    @Override
                    public void onNext(List<String> response) {
                        // Returned paths are joined with a pipe, while widths and heights use
                        // commas. The sizes are read from the local media list, not from the
                        // response.
                        StringBuilder filePath = new StringBuilder();
                        for (String path : response) {
                            StringUtils.addStringWithDivision(filePath, "|", String.valueOf(path));
                        }
                        StringBuilder imgWidth = new StringBuilder();
                        StringBuilder imgHeight = new StringBuilder();
                        for (LocalMedia localMedia : list) {
                            StringUtils.addStringWithDivision(imgWidth, ",", String.valueOf(localMedia.getWidth()));
                            StringUtils.addStringWithDivision(imgHeight, ",", String.valueOf(localMedia.getHeight()));
                        }
                        mView.uploadFileSuccess(String.valueOf(filePath), imgWidth.toString(), imgHeight.toString());
                    }
                }));
    }
}
