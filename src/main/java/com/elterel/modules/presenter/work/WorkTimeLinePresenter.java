/*
 * Fetches timeline records for a task and class and passes them to the view's onGetStuRecord. It
 * implements WorkStuInfoMyContract and binds the request to an activity lifecycle rather than a
 * fragment, stopping it at ActivityEvent.DESTROY.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkStuInfoMyContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

public class WorkTimeLinePresenter extends RxPresenter<WorkStuInfoMyContract.View> implements WorkStuInfoMyContract.Presenter{
    private DataManager mDataManager;

    @Inject
    public WorkTimeLinePresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWorkStuRecord(int workId, int classId) {
        // The ids are passed through unchanged. Scheduling and result handling come before the
        // activity lifecycle binding. The returned subscriber is discarded, so the DESTROY binding
        // is what ends a pending request.
        mDataManager.getWorkStuRecord(workId, classId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(this.getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkTimeLineBean>>(mView) {
                    @Override
                    public void onNext(List<WorkTimeLineBean> homeWorkStuRecordBeans) {
                        // The list is forwarded to the view as received.
                        mView.onGetStuRecord(homeWorkStuRecordBeans);
                    }
                });
    }
}
