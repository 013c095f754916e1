/*
 * Defines the statistics screen's two requests: activity participation and task completion. Both
 * answer through the single showContent callback.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;

/**
 * 活动参与情况、任务完成情况统计（含按日的活动日历）
 */
public interface ActivityTaskStatisticsContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * Activity statistics take a date type and a date as well as the firstDay–lastDay range.
         */
        void getActStats(String UserID, String schSerID, String classID, int datetype, String date, String firstDay, String lastDay);

        /**
         * Task statistics use only the firstDay–lastDay range, with no date type.
         */
        void getTaskStats(String UserID, String schSerID, String classID, String firstDay, String lastDay);
    }

    interface View extends BaseView {

        /**
         * @param bean 统计结果；没有记录时为 null
         */
        void showContent(ActivityTaskStatisticsBean bean);
    }
}
