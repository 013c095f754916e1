/*
 * Issues two class-level requests for a fragment, both bound to the fragment's DESTROY event.
 * remindWork sends a reminder request and shows a toast when a result arrives. getPhone fetches a
 * list of WorkRemindBean and passes it to the view's onGetPhone. Neither method keeps its
 * subscription.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkTeaInfoUncommittedContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkRemindBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

public class WorkTeaInfoUncommittedPresenter extends RxPresenter<WorkTeaInfoUncommittedContract.View> implements WorkTeaInfoUncommittedContract.Presenter{
    private DataManager mDataManager;

    @Inject
    public WorkTeaInfoUncommittedPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void remindWork(String classId) {
        // The class id is sent as a string together with a fixed second argument of 1. The String
        // the call yields is not read.
        mDataManager.remindWork(classId, 1)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(this.getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // The toast is raised from onNext, so it appears only if a value gets past
                        // the result transformer. The view itself is not called on success.
                        ToastUtil.show("提醒成功");
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getPhone(String classId) {
        mDataManager.getPhone(classId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(this.getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkRemindBean>>(mView) {
                    @Override
                    public void onNext(List<WorkRemindBean> workRemindBeans) {
                        // The list is forwarded as received, with no filtering or copying.
                        mView.onGetPhone(workRemindBeans);
                    }
                });
    }
}
