/*
 * Declares a paged user list: getListData takes the filtering ids plus isRefresh, and the view has
 * two callbacks of identical shape, one for a replacement page and one for more rows, each
 * carrying the page count and total count.
 */
package com.elterel.modules.base.contract.statistics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.StatisticsDetailListBean;

import java.util.List;

/**
 * 阅读统计详情(发送)-使用人列表
 */

public interface StatisticsUserDetailListContract {
    interface View extends BaseView {
        void showContent(List<StatisticsDetailListBean> list, int pageCount, int count);
        void showMoreContent(List<StatisticsDetailListBean> list, int pageCount, int count);
    }
    interface Presenter extends BasePresenter<View>{
        void getListData(String stuId, String teaId, String type, String categoryId, boolean isRefresh);
    }
}
