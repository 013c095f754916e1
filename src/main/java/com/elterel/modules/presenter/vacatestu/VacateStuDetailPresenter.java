/*
 * Backs the leave-request detail screen through two separate server calls. vacateCheckPermissions
 * sends a school and class id and reports to the view whether approval is permitted. approveVacate
 * sends one leave record's ids and tells the view when the approval request succeeded. The two
 * calls share only the data manager, and each is bound to the activity's destroy event.
 */
package com.elterel.modules.presenter.vacatestu;

import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.vacatestu.VacateStuDetailContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.VacateItemsBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VacateStuDetailPresenter extends RxPresenter<VacateStuDetailContract.View> implements VacateStuDetailContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public VacateStuDetailPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void vacateCheckPermissions(String schserid, String classid) {
        Map<String, String> paramas = new HashMap<>();
        paramas.put("schserid", schserid);
        paramas.put("classid", classid);

        mDataManager.getVacateCheckPermissions(paramas)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String result) {
                        // Only the exact string "1" grants permission. null or any other value
                        // gives false, because TextUtils.equals handles null.
                        mView.onCheckPermissions(TextUtils.equals(result, "1"));
                    }
                });
    }

    @Override
    public void approveVacate(VacateListBean.ResultBean bean) {
        Map<String, String> params = new HashMap<>();
        // The record's serial id is converted to a string, because every request parameter is a
        // string.
        params.put("serid", String.valueOf(bean.getSerID()));
        params.put("stuid", bean.getStuID());
        params.put("classid", bean.getClassID());

        mDataManager.checkVacateStu(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<VacateItemsBean>>(mView) {
                    @Override
                    public void onNext(List<VacateItemsBean> list) {
                        // The returned list is ignored; any emitted value is treated as a
                        // successful approval.
                        mView.onApproveVacateSuccess();
                    }
                });
    }
}
