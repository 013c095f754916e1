/*
 * Loads the class schedule for one class and schserId in a single request without paging. The
 * request passes through RxUtil's transformers and is bound to the activity until DESTROY. The
 * resulting list is handed straight to the view.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.statistics.StatisticsSyllabusContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class StatisticsSyllabusPresenter extends RxPresenter<StatisticsSyllabusContract.View> implements StatisticsSyllabusContract.Presenter{

    private DataManager mDataManager;

    @Inject
    public StatisticsSyllabusPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @Override
    public void getListData(String classId, String schserId) {
        Map<String, String> map = new HashMap<>();
        map.put("classid", classId);
        map.put("schserid", schserId);
        // The types value is fixed to "SignAllClass" for every call; only classid and schserid
        // come from the caller.
        map.put("types", "SignAllClass");
        mDataManager.getClassscheduleList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassscheduleBean>>(mView) {
                    @Override
                    public void onNext(List<ClassscheduleBean> classscheduleBean) {
                        mView.showContent(classscheduleBean);

                    }
                });
    }
}
