/*
 * Pairs a view and presenter for the paged reply list of one activity or task, found by serId; the
 * view has one callback for a fresh list and one for more rows, both given the page's rows and the
 * page size.
 */
package com.elterel.modules.base.contract.statistics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.StatisticsDetailListBean;

import java.util.List;

/**
 * 查看活动、查看任务：一条活动/任务的回复列表
 */
public interface StatisticsActivityTaskContract {

    interface View extends BaseView {

        void showContent(List<StatisticsDetailListBean> list, int rowsCount, int pageSize);

        void showMoreContent(List<StatisticsDetailListBean> list, int rowsCount, int pageSize);
    }

    interface Presenter extends BasePresenter<View> {

        void getListData(int serId, boolean isRefresh);
    }
}
