/*
 * Loads one task's detail for an activity screen. getWorkInfo packs the task and class ids into a
 * string map, asks DataManager for the detail, and passes the single result to the view's
 * onGetWorkInfo. The request is bound to the activity lifecycle, so it stops at DESTROY if it is
 * still running.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkTeaInfoContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkTeaDetailBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class WorkTeaInfoPresenter extends RxPresenter<WorkTeaInfoContract.View> implements WorkTeaInfoContract.Presenter{
    private DataManager mDataManager;

    @Inject
    public WorkTeaInfoPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWorkInfo(int workId, int classId) {
        // Both ids become decimal strings under fixed keys; for example, workId 12 and classId 3
        // give the entries id=12 and classId=3.
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(workId));
        map.put("classId", String.valueOf(classId));
        // The scheduler and result transformers are applied before the lifecycle binding. The
        // returned subscriber is discarded, which is why the CheckResult lint warning is
        // suppressed; nothing here can cancel the request except the DESTROY event.
        mDataManager.getWorkTeaTaskDetail(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(this.getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkTeaDetailBean>(mView) {
                    @Override
                    public void onNext(WorkTeaDetailBean homeWorkTeacherInfoBeans) {
                        mView.onGetWorkInfo(homeWorkTeacherInfoBeans);
                    }
                });
    }
}
