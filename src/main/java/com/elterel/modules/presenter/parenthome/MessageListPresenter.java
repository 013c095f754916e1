/*
 * Loads the home page tab list and passes it whole to the view. The request is bound to the
 * fragment lifecycle and stops delivering at DESTROY.
 */
package com.elterel.modules.presenter.parenthome;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.parenthome.MessageListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.MessageListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

public class MessageListPresenter extends RxPresenter<MessageListContract.View>
        implements MessageListContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public MessageListPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    @SuppressLint("CheckResult")
    public void getListData() {
        // Takes no parameters and keeps no paging state, so each call fetches the full list again.
        // showContent gets the list unchanged. Errors fall to CommonSubscriber's own handling,
        // since only onNext is overridden.
        mDataManager.getHomePageTabList()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<MessageListBean>>(mView) {
                    @Override
                    public void onNext(List<MessageListBean> listBeanList) {
                        mView.showContent(listBeanList);
                    }
                });
    }
}
