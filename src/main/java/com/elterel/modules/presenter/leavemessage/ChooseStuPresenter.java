/*
 * Loads the student list for one class and hands it to the view. The request goes through the
 * shared RxUtil transforms and is bound to the fragment's lifecycle, so RxLifecycle ends it at
 * STOP.
 */
package com.elterel.modules.presenter.leavemessage;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.leavemessage.ChooseStuContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

public class ChooseStuPresenter extends RxPresenter<ChooseStuContract.View> implements ChooseStuContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public ChooseStuPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }
    //Fragment的生命周期。
    @SuppressLint("CheckResult")
    @Override
    public void  getRecipesData(String classId) {
       // Each call starts its own request and discards the returned subscription, so earlier calls
       // are not cancelled here. A response that arrives after the fragment stops is dropped. Only
       // onNext is overridden, so errors are left to CommonSubscriber's own handling.
       mDataManager.getClassStuList(classId)
               .compose(RxUtil.rxSchedulerHelper())
               .compose(RxUtil.handleWorkPlanResult())
               .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.STOP))
               .subscribeWith(new CommonSubscriber<List<MessageClassStuBean>>(mView) {
                   @Override
                   public void onNext(List<MessageClassStuBean> listBeanList) {
                       mView.showContent(listBeanList);
                   }
               });
    }


}
