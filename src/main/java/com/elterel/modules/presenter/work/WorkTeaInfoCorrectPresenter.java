/*
 * Serves the teacher's correction screen with two requests about one student: sending a reminder
 * and fetching contact numbers. Each runs through the shared scheduler and result helpers, bound
 * to the fragment's destroy event.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkTeaInfoCorrectContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkRemindBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * 作业批改
 */
public class WorkTeaInfoCorrectPresenter extends RxPresenter<WorkTeaInfoCorrectContract.View> implements WorkTeaInfoCorrectContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public WorkTeaInfoCorrectPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void remindWork(String userId) {
        // The second argument is a fixed 2 on every reminder sent from here.
        mDataManager.remindWork(userId, 2)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView){
                    @Override
                    public void onNext(String s) {
                        // Success shows a toast directly instead of calling the view, and the
                        // returned string is not used.
                        ToastUtil.show("提醒成功");
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getPhone(String userId) {
        // The reply is a list of WorkRemindBean passed whole to the view's onGetPhone; an empty
        // list is passed on as is.
        mDataManager.getPhone(userId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkRemindBean>>(mView){
                    @Override
                    public void onNext(List<WorkRemindBean> list) {
                        mView.onGetPhone(list);
                    }
                });
    }

}
