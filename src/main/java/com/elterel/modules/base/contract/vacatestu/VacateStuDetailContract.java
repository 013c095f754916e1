/*
 * Pairs a view and presenter for one leave request's detail. A permission check by schserid and
 * classid reports whether approval is allowed, approveVacate acts on one ResultBean, and the
 * view's only approval callback is the one for success.
 */
package com.elterel.modules.base.contract.vacatestu;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.VacateListBean;

/**
 * 请假详情 审核
 */
public interface VacateStuDetailContract {

    interface Presenter extends BasePresenter<View> {
        void vacateCheckPermissions(String schserid, String classid);

        void approveVacate(VacateListBean.ResultBean bean);
    }

    interface View extends BaseView {
        void onCheckPermissions(boolean isApproveVacate);

        void onApproveVacateSuccess();
    }
}
