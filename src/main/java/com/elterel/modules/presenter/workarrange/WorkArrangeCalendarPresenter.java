/*
 * Drives a calendar view: it loads one period's work plans, deletes a plan, and fetches the
 * reminder list. Each method sends one DataManager request through RxUtil's scheduler and
 * result-handling transformers. It binds that request to the activity's DESTROY event and delivers
 * the unwrapped result to mView through a CommonSubscriber. The presenter holds no state besides
 * the DataManager, so the calls can run in any order and overlap.
 */
package com.elterel.modules.presenter.workarrange;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.workarrange.WorkArrangeCalendarContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.model.bean.WorkPlanMainBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

public class WorkArrangeCalendarPresenter extends RxPresenter<WorkArrangeCalendarContract.View> implements WorkArrangeCalendarContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public WorkArrangeCalendarPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }


    @SuppressLint("CheckResult")
    @Override
    public void getWorkPlanData(String date) {
        // The date string goes to getWorkListByYearMonth unchanged, so its format is whatever the
        // caller and the DataManager agree on.
        mDataManager.getWorkListByYearMonth(date)
                .compose(RxUtil.<WorkPlanMainBean>rxSchedulerHelper())
                .compose(RxUtil.<WorkPlanMainBean>handleWorkPlanResult())
                .compose(this.<WorkPlanMainBean>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkPlanMainBean>(mView, true) {

                    @Override
                    public void onNext(WorkPlanMainBean data) {
                        // The list from the response goes straight to the view without a null or
                        // empty check.
                        List<WorkPlanBean> models = data.getWorkList();
                        mView.showContent(models);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteWorkPlanById(int id, final int position) {
        // The request takes the id as a string, so 42 is sent as "42".
        mDataManager.deleteWorkPlanById(String.valueOf(id))
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleWorkPlanResult())
                .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {

                    @Override
                    public void onNext(String data) {
                        // The server's reply string is ignored; the view gets back the id and list
                        // position it passed in so it can drop that entry.
                        mView.onDeleteSuccess(id, position);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWorkPlanRemindList() {
        mDataManager.getWorkPlanRemindList()
                .compose(RxUtil.<List<AlarmBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<AlarmBean>>handleWorkPlanResult())
                .compose(this.<List<AlarmBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<AlarmBean>>(mView, true) {
                    @Override
                    public void onNext(List<AlarmBean> data) {
                        // The reminder list is forwarded as received, with no filtering or
                        // sorting.
                        mView.onSetReminds(data);
                    }
                });
    }

}
