/*
 * Pairs a view and presenter for the monthly work-plan calendar: loading a month, deleting a plan
 * and loading reminders, each answered by its own view callback.
 */
package com.elterel.modules.base.contract.workarrange;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;

import java.util.List;

public interface WorkArrangeCalendarContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * Loads the plans of one month; date is "yyyy-MM".
         */
        void getWorkPlanData(String date);

        /**
         * onDeleteSuccess takes the same pair of values as this call, the plan id and the list
         * position.
         */
        void deleteWorkPlanById(int id, int position);

        /**
         * 获取提醒列表
         */
        void getWorkPlanRemindList();
    }

    interface View extends BaseView {

        void showContent(List<WorkPlanBean> mainList);

        void onDeleteSuccess(int planId, int position);

        //设置提醒
        void onSetReminds(List<AlarmBean> alarmBeans);
    }
}
