/*
 * Fetches the selection data for the leave-message screen and splits it into its teacher and
 * student parts for the view. The request is bound to the activity lifecycle rather than a
 * fragment's, so it keeps delivering until the activity is destroyed.
 */
package com.elterel.modules.presenter.leavemessage;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.leavemessage.LeaveMessageContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.MessageTopBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import javax.inject.Inject;

public class LeaveMessagePresenter extends RxPresenter<LeaveMessageContract.View> implements LeaveMessageContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public LeaveMessagePresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getClassChildList() {
        // No arguments are sent with this request. The single response bean is split so that
        // showSelect gets getTea() and getStu() as two arguments in one call. Errors fall to
        // CommonSubscriber's own handling, since only onNext is overridden.
        mDataManager.getMessageClaStu()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<MessageTopBean>(mView) {
                    @Override
                    public void onNext(MessageTopBean messageTopBean) {
                        mView.showSelect(messageTopBean.getTea(), messageTopBean.getStu());
                    }
                });
    }
}
