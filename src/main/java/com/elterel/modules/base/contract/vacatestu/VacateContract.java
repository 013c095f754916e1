/*
 * Pairs a view and presenter for a child's leave records, paged. getListData takes the child and a
 * refresh flag, and the view receives the response bean together with the page size.
 */
package com.elterel.modules.base.contract.vacatestu;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.VacateListBean;

/**
 * 请假记录列表
 */
public interface VacateContract {

    interface Presenter extends BasePresenter<View> {
        void getListData(ClassAndStuBean child, boolean isRefresh);
    }

    interface View extends BaseView {
        /**
         * pageSize is the number of items a full page holds.
         */
        void showContent(VacateListBean bean, int pageSize);

        void showMoreContent(VacateListBean bean, int pageSize);
    }
}
