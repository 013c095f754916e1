/*
 * Loads a student's record timeline for one homework item and passes the list to the view. The
 * request runs through the shared scheduler and result helpers and is bound to the fragment's
 * destroy event.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkTeaInfoCheckContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * 作业详情：查看题目详情
 */
public class WorkTeaInfoCheckPresenter extends RxPresenter<WorkTeaInfoCheckContract.View> implements WorkTeaInfoCheckContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public WorkTeaInfoCheckPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWorkStuRecord(int id, int userId) {
        // Unlike the map-based requests in the other presenters, both ids go to DataManager
        // directly as ints.
        mDataManager.getWorkStuRecord(id, userId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkTimeLineBean>>(mView){
                    @Override
                    public void onNext(List<WorkTimeLineBean> list) {
                        // The list is handed over unchanged.
                        mView.onGetStuRecord(list);
                    }
                });
    }

}
