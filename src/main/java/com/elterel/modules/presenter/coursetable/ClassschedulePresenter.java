/*
 * Presenter for a class schedule screen: it asks whether a user may publish for a class, loads the
 * schedule list for a class entry and publishes a new schedule picture. Publishing chains two
 * requests. The first uploads the chosen image, and the second sends the returned string as
 * ImgUrl, with the class fields, to addClassschedule, so it runs only after the upload emits. Each
 * chain is bound to the activity's DESTROY event and delivers its result to the view through a
 * CommonSubscriber.
 */
package com.elterel.modules.presenter.coursetable;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.coursetable.ClassscheduleContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.model.bean.ClassscheduleCheckBean;
import com.elterel.modules.model.http.response.MyHttpResponse;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ClassschedulePresenter extends RxPresenter<ClassscheduleContract.View> implements ClassscheduleContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public ClassschedulePresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * Sends UserID and ClassID and reports publishing as allowed only when the first returned
     * entry's Isshow is exactly "1". TextUtils.equals yields false for null or any other value,
     * such as "0".
     */
    @SuppressLint("CheckResult")
    public void getClassschedulePermissions(String userId, String classId) {
        Map<String, String> map = new HashMap<>();
        map.put("UserID", userId);
        map.put("ClassID", classId);
        mDataManager.getClassschedulePermissions(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassscheduleCheckBean>>(mView) {
                    @Override
                    public void onNext(List<ClassscheduleCheckBean> list) {
                        mView.onIsPublish(TextUtils.equals(list.get(0).getIsshow(),"1"));
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getListData(ClassAndStuBean classAndStuBean) {
        // A null class entry shows the empty state and makes no request.
        if (classAndStuBean == null) {
            mView.stateEmpty();
            return;
        }
        //班级课表
        classAndStuBean.getUserTypeSign();
        // This request uses lowercase classid and schserid keys, unlike the capitalised keys in
        // the other two requests.
        Map<String, String> map = new HashMap<>();
        map.put("classid", classAndStuBean.getClassID());
        map.put("schserid", classAndStuBean.getSchSerID());

        mDataManager.getClassscheduleList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassscheduleBean>>(mView) {
                    @Override
                    public void onNext(List<ClassscheduleBean> list) {
                        mView.showContent(list);
                    }
                });
    }

    /**
     * Only the first selected media item is uploaded. Thread switching is written out here:
     * subscribeOn io for both requests, and observeOn main before the subscriber. handleMyResult
     * runs twice, once on the upload response and once on the schedule response. An error from
     * either request reaches the same subscriber, which carries leu_hint_upload_error.
     */
    public void uploadPic(final List<LocalMedia> data, final ClassAndStuBean classAndStuBean) {
        List<MultipartBody.Part> fileParts = new ArrayList<>();
        File file = new File(MyUtil.getLocalMediaPath(data.get(0)));
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file);
        fileParts.add(MultipartBody.Part.createFormData("file", file.getName(), requestFile));
        Disposable disposable = mDataManager.uploadFile("5", fileParts)
                .subscribeOn(Schedulers.io())
                .compose(RxUtil.handleMyResult())
                .flatMap(new Function<List<String>, Flowable<MyHttpResponse<List<ClassscheduleBean>>>>() {
                    @Override
                    public Flowable<MyHttpResponse<List<ClassscheduleBean>>> apply(List<String> list) {
                        Map<String,String> map=new HashMap<>();
                        map.put("ClassID",classAndStuBean.getClassID());
                        map.put("SchSerID",classAndStuBean.getSchSerID());
                        // Example: if the upload yields ["a.jpg"], ImgUrl is "a.jpg"; any further
                        // strings are ignored.
                        map.put("ImgUrl",list.get(0));
                        map.put("UserID",classAndStuBean.getUserID());
                        map.put("ClassName",classAndStuBean.getSubClassName());
                        return mDataManager.addClassschedule(map);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassscheduleBean>>(mView, R.string.leu_hint_upload_error) {
                    @Override
                    public void onNext(List<ClassscheduleBean> classscheduleBean) {
                        // Only the first schedule in the response is passed to onPublishSucess.
                        mView.onPublishSucess(classscheduleBean.get(0));
                    }
                });
        addSubscribe(disposable);

    }
}
