/*
 * Presenter that asks DataManager for the participant picker's list and hands the result to its
 * view. The request goes through the shared scheduler transformer, then the work-plan result
 * handler, then a lifecycle binding that ends it at the activity's DESTROY. A CommonSubscriber
 * built with the view receives it.
 */
package com.elterel.modules.presenter.workarrange;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.workarrange.SelectParticipantContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkPlanSelectPersonBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads the organisation's groups with their sub groups and users for the participant picker.
 */
public class SelectParticipantPresenter extends RxPresenter<SelectParticipantContract.View>
        implements SelectParticipantContract.Presenter {

    /**
     * Set once by the injected constructor and used for every request.
     */
    private DataManager mDataManager;

    @Inject
    public SelectParticipantPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * The disposable from subscribeWith is not kept, so the lint check is suppressed; the DESTROY
     * binding ends the stream instead.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getGroupsAndUsers() {
        // The whole tree comes in one reply; a failure shows the screen's error state.
        mDataManager.getGroupsAndUsers()
                .compose(RxUtil.<List<WorkPlanSelectPersonBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<WorkPlanSelectPersonBean>>handleWorkPlanResult())
                .compose(this.<List<WorkPlanSelectPersonBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkPlanSelectPersonBean>>(mView, true) {
                    // Nothing is cached here, so each getGroupsAndUsers call fetches the list
                    // again and replaces what the view shows.
                    @Override
                    public void onNext(List<WorkPlanSelectPersonBean> list) {
                        mView.showContent(list);
                    }
                });
    }
}
