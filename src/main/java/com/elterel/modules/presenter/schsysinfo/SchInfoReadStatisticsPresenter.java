/*
 * Requests the read statistics of one school notice and hands the returned bean to the bound view.
 * getSchoolInformReadDetails packs the notice, school and recipient IDs into a parameter map and
 * runs the DataManager request through RxUtil's scheduler and result transformers. It binds the
 * request to the hosting activity's lifecycle and calls showContent with the result.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchInfoReadStatisticsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.SchInfoReadDetailsBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 通知已读统计界面Presenter
 */
public class SchInfoReadStatisticsPresenter extends
        RxPresenter<SchInfoReadStatisticsContract.View> implements
        SchInfoReadStatisticsContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public SchInfoReadStatisticsPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getSchoolInformReadDetails(String serId, String schSerId, String sendUser) {
        // The map keys are the request parameter names and keep their mixed casing exactly as
        // written.
        Map<String,String> map=new HashMap<>();
        map.put("serid",serId);
        map.put("schserid",schSerId);
        map.put("SendToUser",sendUser);
        // MTypes is fixed to "1" on every call, and callers have no way to pass another value.
        map.put("MTypes","1");
        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so onNext cannot
        // reach a view that is already gone.
        mDataManager.getSchoolInformReadDetails(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<SchInfoReadDetailsBean>handleMyResult())
                .compose(this.<SchInfoReadDetailsBean>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<SchInfoReadDetailsBean>(mView) {
                    @Override
                    public void onNext(SchInfoReadDetailsBean schInfoReadDetailsBean) {
                        mView.showContent(schInfoReadDetailsBean);
                    }
                });
    }

}
