/*
 * Loads the teachers of one class for an activity screen: getListData sends the school and class
 * IDs with the current user's ID and hands the returned list to the view's showContent. The
 * request ends when the activity reaches DESTROY, so no callback runs after that.
 */
package com.elterel.modules.presenter.parenthome;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.publics.TeaOfClassContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.TeaOfClassBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.UserUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TeaOfClassPresenter extends RxPresenter<TeaOfClassContract.View> implements TeaOfClassContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public TeaOfClassPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }


    /**
     * CheckResult is suppressed because the Disposable returned by subscribeWith is dropped; the
     * lifecycle binding ends the request instead.
     */
    @SuppressLint("CheckResult")
    public void getListData(String schSerId, String classId) {
        Map<String, String> params = new HashMap<>();
        params.put("schserid", schSerId);
        params.put("classid", classId);
        // The user ID is read from UserUtil at call time, so each request uses whatever base info
        // it holds at that moment.
        params.put("userid",String.valueOf(UserUtil.getUserBaseInfo().getId()));
        mDataManager.getTeaByClassId(params).compose(RxUtil.<List<TeaOfClassBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<TeaOfClassBean>>handleMyResult())
                .compose(this.<List<TeaOfClassBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<TeaOfClassBean>>(mView, true) {
                    @Override
                    public void onNext(List<TeaOfClassBean> teaOfClassBeans) {
                        mView.showContent(teaOfClassBeans);
                    }
                });
    }
}
