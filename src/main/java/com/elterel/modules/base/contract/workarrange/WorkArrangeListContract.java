package com.elterel.modules.base.contract.workarrange;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;

import java.util.List;

public interface WorkArrangeListContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * role is the type filter ("" for all), key the search text; loadType 100 first page, 101
         * later dates, 102 earlier dates.
         */
        void getWorkPlanData(String role, String key, int loadType);

        void deleteWorkPlanById(int id, int position);

        //获取标签
        void getWorkPlanType();

        //获取提醒列表
        void getWorkPlanRemindList();
    }

    interface View extends BaseView {

        /**
         * Each result carries the date window it covers.
         */
        void showContent(List<WorkPlanBean> list, String startDate, String endDate);

        void showLoadContent(List<WorkPlanBean> list, String startDate, String endDate);

        void showUpFetchContent(List<WorkPlanBean> list, String startDate, String endDate);

        void onDelete(int id, int position);

        void onGetWorkPlanType(List<String> typeString);

        void onSetReminds(List<AlarmBean> saveReminders);
    }
}
