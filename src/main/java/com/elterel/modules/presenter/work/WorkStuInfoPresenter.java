/*
 * Backs the student's homework screen: loading one task's detail, submitting or revising an answer
 * with attached media, and deleting uploaded files. getWorkInfo and the two delete methods send
 * string maps, while publish and publishRevise build a multipart form of text fields followed by
 * one file part per local attachment. Each request runs through the shared scheduler and result
 * helpers and is bound to the activity's destroy event; the two publish calls also pass their
 * subscription to addSubscribe. Success is reported back through the view's callbacks.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkStuInfoContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkStuDetailBean;
import com.elterel.modules.model.bean.WorkStuPublishBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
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

/**
 * 作业布置：学生端检查作业
 */
public class WorkStuInfoPresenter extends RxPresenter<WorkStuInfoContract.View> implements WorkStuInfoContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public WorkStuInfoPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWorkInfo(int id, String userId) {
        Map<String, String> map = new HashMap<>();
        // Both fields go out as strings; the int id is converted with String.valueOf.
        map.put("id", String.valueOf(id));
        map.put("userId", userId);

        mDataManager.getWorkStuTaskDetail(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkStuDetailBean>(mView) {
                    @Override
                    public void onNext(WorkStuDetailBean bean) {
                        mView.onGetWorkInfo(bean);
                    }
                });
    }

    @Override
    public void publish(String userId, int id, String content, String share, String question, String userQuestionId, List<LocalMedia> dataList) {
        // Text parts are added first in a fixed order and files after them, so the form's field
        // order is the same on every submit.
        List<MultipartBody.Part> parts = new ArrayList<>();

        parts.add(MultipartBody.Part.createFormData("zuoyeId", String.valueOf(id)));
        parts.add(MultipartBody.Part.createFormData("answer", content));
        parts.add(MultipartBody.Part.createFormData("isVisible", share));
        parts.add(MultipartBody.Part.createFormData("userId", userId));
        parts.add(MultipartBody.Part.createFormData("zuoyeQestId", question));
        parts.add(MultipartBody.Part.createFormData("id", userQuestionId));
        for (LocalMedia media : dataList) {
            final String path = MyUtil.getLocalMediaPath(media);
            // The check is a substring test, so any path with "http" anywhere is treated as
            // already on the server and not uploaded. For example, three items where one is a web
            // address give six text parts plus two file parts; an empty list sends just the six
            // text fields.
            if (path.contains("http")) continue;    // 如果是网络路径,则不需要上传,直接跳过
            File file = new File(path);
            // The part takes its content type from the media's MIME type and its file name from
            // the last segment of the local path.
            RequestBody body = RequestBody.create(MediaType.parse(media.getMimeType()), file);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
        }

        addSubscribe(mDataManager.publishTaskAnswer(parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkStuPublishBean>(mView) {
                    @Override
                    public void onNext(WorkStuPublishBean workStuPublishBean) {
                        mView.onPublishSuccess();
                    }
                }));
    }

    @Override
    public void publishRevise(String userId, int id, String content, String share, String question, String userQuestionId, List<LocalMedia> dataList) {
        // Builds the same form as publish but with isVisibleAnswer and userAnswerId in place of
        // isVisible and zuoyeQestId, and sends it to the revise endpoint.
        List<MultipartBody.Part> parts = new ArrayList<>();

        parts.add(MultipartBody.Part.createFormData("zuoyeId", String.valueOf(id)));
        parts.add(MultipartBody.Part.createFormData("answer", content));
        parts.add(MultipartBody.Part.createFormData("isVisibleAnswer", share));
        parts.add(MultipartBody.Part.createFormData("userId", userId));
        parts.add(MultipartBody.Part.createFormData("userAnswerId", question));
        parts.add(MultipartBody.Part.createFormData("id", userQuestionId));
        // Attachments are filtered and added exactly as in publish.
        for (LocalMedia media : dataList) {
            final String path = MyUtil.getLocalMediaPath(media);
            if (path.contains("http")) continue;    // 如果是网络路径,则不需要上传,直接跳过
            File file = new File(path);
            RequestBody body = RequestBody.create(MediaType.parse(media.getMimeType()), file);
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
        }

        addSubscribe(mDataManager.publishTaskAnswerRevise(parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkStuPublishBean>(mView) {
                    @Override
                    public void onNext(WorkStuPublishBean workStuPublishBean) {
                        // Both publish paths make the same view call, so this callback alone does
                        // not tell a first submit from a revision.
                        mView.onPublishSuccess();
                    }
                }));
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteWorkStuFile(int id, int pos) {
        Map<String, String> map = new HashMap<>();
        // Both delete methods send type "1" with the file id; they differ only in the DataManager
        // endpoint they call.
        map.put("type", "1");
        map.put("id", String.valueOf(id));

        mDataManager.deleteWorkStuFile(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {
                        // pos is not sent to the server; it comes back so the view can drop the
                        // matching attachment.
                        mView.onDeleteFileSuccess(pos);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteWorkStuFileAgain(int id, int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("id", String.valueOf(id));

        mDataManager.deleteWorkStuFileAgain(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {
                        mView.onDeleteFileSuccess(pos);
                    }
                });
    }

}
