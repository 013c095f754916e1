/*
 * Pairs a view and presenter for a paged list of per-person statistics details. Two loaders feed
 * the same two view callbacks: one filters by type code, school, class and user, and the other by
 * leave types, school and classes.
 */
package com.elterel.modules.base.contract.statistics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.StatisticsDetailListBean;

import java.util.List;

/**
 * 按条件人员对应的统计详情（推送通知、圈子、小助手：小活动、小任务、请假）
 */
public interface StatisticsDetailListContract {

    interface View extends BaseView {
        /**
         * @param list     本页数据
         * @param rowsCount 本页条数
         * @param pageSize 每页条数
         */
        void showContent(List<StatisticsDetailListBean> list, int rowsCount, int pageSize);

        void showMoreContent(List<StatisticsDetailListBean> list, int rowsCount, int pageSize);
    }

    interface Presenter extends BasePresenter<View> {

        void getListData(String typeCode, String schId, String classID, String userId, boolean isRefresh);

        /**
         * Unlike getListData, this takes no user id.
         */
        void getLeaveListData(String types, String schId, String classesId, boolean isRefresh);
    }
}
