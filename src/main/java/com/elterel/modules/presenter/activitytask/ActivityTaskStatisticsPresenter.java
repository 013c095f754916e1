/*
 * Presenter that asks the server for activity or task statistics for one user and class over a
 * period. It shows the first returned entry, or null when the list is empty. The two methods
 * differ only in endpoint and parameters.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskStatisticsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ActivityTaskStatisticsPresenter extends RxPresenter<ActivityTaskStatisticsContract.View> implements ActivityTaskStatisticsContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public ActivityTaskStatisticsPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * The user id is sent under the key "serid". datetype goes out as DayType and date as "date",
     * alongside the StartTime and EndTime range. The CommonSubscriber is built with true, as in
     * the task statistics call.
     */
    public void getActStats(String UserID, String schSerID, String classID, int datetype, String date, String firstDay, String lastDay) {
        Map<String, String> map = new HashMap<>();
        map.put("serid",UserID);
        map.put("schserid",schSerID);
        map.put("classid",classID);
        map.put("DayType",String.valueOf(datetype));
        map.put("date",String.valueOf(date));
        map.put("StartTime",firstDay);
        map.put("EndTime",lastDay);
        mDataManager.getActStats(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ActivityTaskStatisticsBean>>(mView,true){
                    @Override
                    public void onNext(List<ActivityTaskStatisticsBean> activityTaskStatisticsBeen) {
                        // Only the first element is shown, and an empty list makes the view
                        // receive null rather than an empty state.
                        if (activityTaskStatisticsBeen.size() > 0) {
                            mView.showContent(activityTaskStatisticsBeen.get(0));
                        } else {
                            mView.showContent(null);
                        }
                    }
                });
    }

    /**
     * Unlike getActStats, this sends no DayType or date, only the user under "serid", the school,
     * the class and the StartTime/EndTime range.
     */
    public void getTaskStats(String UserID, String schSerID, String classID, String firstDay, String lastDay) {
        Map<String, String> map = new HashMap<>();
        map.put("serid",String.valueOf(UserID));
        map.put("schserid",schSerID);
        map.put("classid",classID);
        map.put("StartTime",firstDay);
        map.put("EndTime",lastDay);
        mDataManager.getTaskStats(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ActivityTaskStatisticsBean>>(mView,true){
                    @Override
                    public void onNext(List<ActivityTaskStatisticsBean> taskStatisticsBeen) {
                        // The result is handled exactly as in getActStats: the first entry, or
                        // null for an empty list.
                        if (taskStatisticsBeen.size() > 0) {
                            mView.showContent(taskStatisticsBeen.get(0));
                        } else {
                            mView.showContent(null);
                        }
                    }
                });
    }
}
