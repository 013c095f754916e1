/*
 * Pairs a view and presenter for choosing participants: one call loads groups with their users,
 * and the view receives them as a list of WorkPlanSelectPersonBean.
 */
package com.elterel.modules.base.contract.workarrange;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkPlanSelectPersonBean;

import java.util.List;

public interface SelectParticipantContract {

    interface Presenter extends BasePresenter<View> {

        //获取分组和组织用户
        void getGroupsAndUsers();
    }

    interface View extends BaseView {

        void showContent(List<WorkPlanSelectPersonBean> personGroups);
    }
}
