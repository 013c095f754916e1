/*
 * Declares the activity-task list screen. Its presenter loads tasks for one ClassAndStuBean
 * between a start time string and an end time string. The view has separate entry points for a
 * first page and for appended pages, plus callbacks for delete, read and unread counts.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;

public interface ActivityTaskListContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * The isRefresh flag is the only argument that separates reloading from paging.
         */
        void getListData(ClassAndStuBean classAndStudent, String time,String endTime, boolean isRefresh);
    }

    interface View extends BaseView {
        void showContent(ActivityTaskListBean api, int totalResult);

        void showMoreContent(ActivityTaskListBean api, int totalResult);
        //删除
        void onDelete(int id);

        //已阅
        void onRead(int id);
        //获取未读条数
        void onGetUnreadNumb(int numb);

        void onClearUnread();
    }
}
