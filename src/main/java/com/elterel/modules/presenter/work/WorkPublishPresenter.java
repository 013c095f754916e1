/*
 * Publishes new homework and edits existing homework for the teacher's publish screen, and loads
 * the teacher's subjects for its picker. publish and editWork both send multipart form parts to
 * the same publishTask request and both end in onPublishSuccess; they differ only in the fields
 * they send and the toast shown. Their subscriptions go through addSubscribe, while getSubject's
 * does not. All three are bound to end at the activity's DESTROY event.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkPublishContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.TeaSubjectBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WorkPublishPresenter extends RxPresenter<WorkPublishContract.View>
        implements WorkPublishContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public WorkPublishPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSubject() {
        // The subject list goes to the view unchanged, without the placeholder entry that
        // WorkListPresenter.getSubjects adds.
        mDataManager.getTeaSubject()
                .compose(RxUtil.<List<TeaSubjectBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<TeaSubjectBean>>handleWorkPlanResult())
                .compose(this.<List<TeaSubjectBean>>getActivityLifecycleProvider()
                        .<List<TeaSubjectBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<TeaSubjectBean>>(mView) {
                    @Override
                    public void onNext(List<TeaSubjectBean> subjectBeanList) {
                        mView.onGetSubject(subjectBeanList);
                    }
                });
    }

    @Override
    public void publish(List<NewClassAndStuBean> classList, String title, String time,
                        String subjectId, List<LocalMedia> paths) {

        // Builds the claIds value from every selected class id, using
        // StringUtils.addStringWithDivision with "," as the divider. An empty class list leaves it
        // empty.
        StringBuilder classIds = new StringBuilder();
        for (NewClassAndStuBean bean : classList) {
            StringUtils.addStringWithDivision(classIds, ",", String.valueOf(bean.getClassId()));
        }

        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("name", title));
        parts.add(MultipartBody.Part.createFormData("claIds", classIds.toString()));
        parts.add(MultipartBody.Part.createFormData("endDate", time));
        parts.add(MultipartBody.Part.createFormData("subjectId", subjectId));
        // status is always sent as "1" when publishing.
        parts.add(MultipartBody.Part.createFormData("status", "1"));

        // Each picked media item is resolved to a local path through MyUtil.getLocalMediaPath and
        // attached under the shared "file" field with the item's own MIME type.
        for (LocalMedia media : paths) {
            File file = new File(MyUtil.getLocalMediaPath(media));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse(media.getMimeType()), file));
            parts.add(part);
        }

        addSubscribe((Disposable) mDataManager.publishTask(parts)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleWorkPlanResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String o) {
                        ToastUtil.show("提交成功");
                        mView.onPublishSuccess();
                    }
                }));
    }

    @Override
    public void editWork(int workId, String time) {
        // Editing sends only the id and the new end date, with no files, through the same
        // publishTask request used for publishing.
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("id", String.valueOf(workId)));
        parts.add(MultipartBody.Part.createFormData("endDate", time));

        addSubscribe((Disposable) mDataManager.publishTask(parts)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleWorkPlanResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String o) {
                        ToastUtil.show("编辑成功");
                        mView.onPublishSuccess();
                    }
                }));
    }
}
