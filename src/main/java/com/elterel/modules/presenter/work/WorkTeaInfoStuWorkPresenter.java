package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkTeaInfoStuWorkContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * Presenter for the student work list under a work item. Its view callbacks are bound to the
 * fragment lifecycle.
 */
public class WorkTeaInfoStuWorkPresenter extends RxPresenter<WorkTeaInfoStuWorkContract.View> implements WorkTeaInfoStuWorkContract.Presenter{
    private DataManager mDataManager;

    @Inject
    public WorkTeaInfoStuWorkPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * The students' works come with the work's detail (WorkTeaDetailBean.getAnswerRecord, handed
     * to the fragment), so there is nothing to fetch here.
     */
    @Override
    public void getListData(boolean showDialog) {
    }

    /**
     * Fetches the student record timeline for a work item and class. The DESTROY binding stops
     * delivery once the fragment is destroyed. CheckResult is suppressed because the subscriber is
     * not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getWorkStuRecord(int workId, int classId) {
        mDataManager.getWorkStuRecord(workId, classId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(this.getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkTimeLineBean>>(mView) {
                    @Override
                    public void onNext(List<WorkTimeLineBean> homeWorkStuRecordBeans) {
                        mView.onGetStuRecord(homeWorkStuRecordBeans);
                    }
                });
    }
}
