/*
 * Presenter for a class inform detail screen: it loads the class and student membership list,
 * answers whether an id belongs to the current user or one of their children, fetches one detail
 * record, uploads a file and submits a sign request. getClassAndChildList fills the membership
 * lists, from DataManager's cache when one is held and otherwise from the network. isMyUserid and
 * isMyChild therefore see entries only after onGetClassAndStuList has fired. Every network chain
 * is bound to the activity's DESTROY event and delivers to a CommonSubscriber given the view.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classinform.ClassInformdetailsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ClassInformdetailsPresenter extends RxPresenter<ClassInformdetailsContract.View> implements ClassInformdetailsContract.Presenter {
    private DataManager mDataManager;
    /**
     * Teacher entries followed by student entries; isMyUserid scans all of them when no user id is
     * set.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();
    /**
     * Student entries only, consulted by isMyChild.
     */
    private List<ClassAndStuBean> mStuBeanList = new ArrayList<>();
    /**
     * When non-empty, isMyUserid compares against this id alone and ignores both lists.
     */
    private String mUserId;

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    @Inject
    public ClassInformdetailsPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * Both branches append to the lists and then notify the view. The fetched result is written to
     * the cache first, so a later call takes the cache branch without a request.
     */
    public void getClassAndChildList() {
        ClassAndStuListBean classAndStuListBean = mDataManager.getClassAndStuListCache();
        if (classAndStuListBean != null) {
            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
            mStuBeanList.addAll(classAndStuListBean.getStu());
            mView.onGetClassAndStuList();
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
                            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
                            mStuBeanList.addAll(classAndStuListBean.getStu());
                            mView.onGetClassAndStuList();
                        }
                    });
        }
    }

    /**
     * Example: with mUserId "42", id "42" gives true and any other id gives false, even if that id
     * appears in the lists. With mUserId empty, id matches if any teacher or student entry has
     * that UserID. id must not be null, since equals is called on it.
     */
    public boolean isMyUserid(String id) {

        if (StringUtils.isNotEmpty(mUserId)){
            if (id.equals(mUserId)){
                return true;
            }else{
                return false;
            }
        }

        for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
            if (id.equals(classAndStuBean.getUserID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches only against student entries, so an id found only among teacher entries returns
     * false.
     */
    public boolean isMyChild(String id) {
        for (ClassAndStuBean classAndStuBean : mStuBeanList) {
            if (id.equals(classAndStuBean.getUserID())) {
                return true;
            }
        }
        return false;
    }

    public void getClassFormDetail(int id, final String ischild, String stuid) {
        mDataManager.getClassInformDetails(id+"", ischild, stuid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassInformListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ClassInformListBean.ResultBean> list) {
                        // An empty result leaves the view untouched; when several records come
                        // back, only the first is shown.
                        if (!list.isEmpty())
                            mView.showDetail(list.get(0));
                    }

                });
    }

    /**
     * The file is sent as a single multipart part named file, carrying the file's own name. The
     * disposable is kept through addSubscribe, and CommonSubscriber is given leu_hint_upload_error
     * as its message resource.
     */
    public void uploadFile(File file) {
        List<MultipartBody.Part> fileParts = new ArrayList<>();
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file);
        fileParts.add(MultipartBody.Part.createFormData("file", file.getName(), requestFile));
        Disposable d = mDataManager.uploadFile("2", fileParts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<String> list) {
                        // Only the first returned string is passed on to uploadSign.
                        mView.uploadSign(list.get(0));
                    }
                });
        addSubscribe(d);
    }

    /**
     * signImage is final so the callback can hand it to signSuccess; the string the server returns
     * is ignored.
     */
    public void classInformSign(int id, final String signImage, String teacherId, String ischild) {
        mDataManager.classInfomSign(id+"",signImage,teacherId,ischild)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.signSuccess(signImage);
                    }
                });

    }
}
