/*
 * Fetches timeline records for one task and class and forwards them to the view's onGetStuRecord.
 * The request runs through RxUtil's scheduler and result transformers and is cut off when the
 * owning fragment reaches DESTROY.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkTeaInfoSubmittedContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

public class WorkTeaInfoSubmittedPresenter extends RxPresenter<WorkTeaInfoSubmittedContract.View> implements WorkTeaInfoSubmittedContract.Presenter{
    private DataManager mDataManager;

    @Inject
    public WorkTeaInfoSubmittedPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWorkStuRecord(int workId, int classId) {
        // The transformer order is scheduling, then result handling, then the fragment lifecycle
        // binding. The returned subscriber is discarded, hence the suppressed CheckResult warning.
        mDataManager.getWorkStuRecord(workId, classId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(this.getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkTimeLineBean>>(mView) {
                    @Override
                    public void onNext(List<WorkTimeLineBean> homeWorkStuRecordBeans) {
                        // The received list goes to the view unchanged.
                        mView.onGetStuRecord(homeWorkStuRecordBeans);
                    }
                });
    }
}
