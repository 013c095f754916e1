/*
 * Feeds a work-plan list that grows in both directions by date and also deletes plans, loads plan
 * types and fetches reminders. mStartDate and mEndDate track the date range already shown. An
 * initial load (100) resets that range, a load-more (101) asks for plans after mEndDate, and an
 * up-fetch (102) asks for plans before mStartDate. Each reply widens the range on its own side
 * only. A 100 load must finish first: until then both fields are null, and a 101 or 102 load would
 * put null into the request map.
 */
package com.elterel.modules.presenter.workarrange;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.workarrange.WorkArrangeListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.model.bean.WorkPlanListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class WorkArrangeListPresenter extends RxPresenter<WorkArrangeListContract.View>
        implements WorkArrangeListContract.Presenter {

    private DataManager mDataManager;
    /**
     * Earliest date shown so far; set by loads 100 and 102 from the server's start_date.
     */
    private String mStartDate;
    /**
     * Latest date shown so far; set by loads 100 and 101 from the server's end_date.
     */
    private String mEndDate;

    @Inject
    public WorkArrangeListPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }


    // loadType: 100 = initial content, 101 = load more, 102 = pull up-fetch
    @SuppressLint("CheckResult")
    @Override
    public void getWorkPlanData(String role, String key, final int loadType) {
        Map<String, String> requestParamsMap = new HashMap<>();
        // Example: a 100 load sends empty bounds and gets back start S0 and end E0. A later 101
        // load sends startDate=E0 and endDate="", and its reply end E1 replaces mEndDate while
        // mStartDate stays S0. Any other loadType puts no date keys into the map.
        if (loadType == 100) {
            requestParamsMap.put("startDate", "");
            requestParamsMap.put("endDate", "");
        } else if (loadType == 101) {
            requestParamsMap.put("startDate", mEndDate);
            requestParamsMap.put("endDate", "");
        } else if (loadType == 102) {
            requestParamsMap.put("startDate", "");
            requestParamsMap.put("endDate", mStartDate);
        }
        // Role and keyword filters are sent on every load type, so paging keeps the current
        // filter.
        requestParamsMap.put("workType", role);
        requestParamsMap.put("keywords", key);

        mDataManager.searchWorkPlanList(requestParamsMap)
                .compose(RxUtil.<WorkPlanListBean>rxSchedulerHelper())
                .compose(RxUtil.<WorkPlanListBean>handleWorkPlanResult())
                .compose(this.<WorkPlanListBean>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkPlanListBean>(mView, loadType, true) {

                    @Override
                    public void onNext(WorkPlanListBean data) {
                        List<WorkPlanBean> models = data.getWorkList();
                        // The fields are updated before the view is called, so the next page
                        // request already sees the widened range.
                        if (loadType == 100) {
                            mStartDate = data.getStart_date();
                            mEndDate = data.getEnd_date();
                        } else if (loadType == 101) {
                            mEndDate = data.getEnd_date();
                        } else if (loadType == 102) {
                            mStartDate = data.getStart_date();
                        }
                        // For a loadType other than 100, 101 or 102, nothing is stored and no view
                        // method runs, so the reply is dropped.
                        if (loadType == 100) {
                            mView.showContent(models, mStartDate, mEndDate);
                        } else if (loadType == 101) {
                            // The view gets this page's own start date together with the overall
                            // end date, not the stored mStartDate.
                            mView.showLoadContent(models, data.getStart_date(), mEndDate);
                        } else if (loadType == 102) {
                            // The view gets the stored overall start date together with this
                            // page's own end date.
                            mView.showUpFetchContent(models, mStartDate, data.getEnd_date());
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteWorkPlanById(int id, final int position) {
        mDataManager.deleteWorkPlanById(String.valueOf(id))
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleWorkPlanResult())
                .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {

                    @Override
                    public void onNext(String data) {
                        // The reply text is unused; the id and position come from the caller.
                        mView.onDelete(id, position);
                    }
                });
    }

    @Override
    public void getWorkPlanType() {
        // Runs the same request pipeline as the other loads; the type list goes to the view as
        // received.
        mDataManager.getWorkPlanType()
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleWorkPlanResult())
                .compose(this.<List<String>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, true) {

                    @Override
                    public void onNext(List<String> list) {
                        mView.onGetWorkPlanType(list);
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
                        // The reminders are handed on unchanged.
                        mView.onSetReminds(data);
                    }
                });
    }

}
