/*
 * Declares the teacher work list: the presenter loads classes and students for the filter, fetches
 * pages of work for a chosen class bean and search bean, loads subjects and deletes an item, while
 * the view gets first and further pages, the selector lists, the subjects and the deleted row.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.TeaSubjectBean;
import com.elterel.modules.model.bean.WorkListBean;
import com.elterel.modules.model.bean.WorkSearchBean;

import java.util.List;

/**
 * 老师端 作业通知列表
 */

public interface WorkListContract {
    interface Presenter extends BasePresenter<View> {
        void getClassAndStuList();

        void getListData(NewClassAndStuBean bean, WorkSearchBean searchBean, boolean isRefresh);

        void getSubjects(String stuId);

        /**
         * The position is passed through so that onDeleteItem can remove that row from the shown
         * list.
         */
        void deleteWork(int workId, int position);
    }

    interface View extends BaseView {

        void showContent(WorkListBean bean, int pageCount);

        void showSelect(List<NewClassAndStuBean> classList, List<NewClassAndStuBean> stuList);

        void showMoreContent(WorkListBean bean, int pageCount);

        void onDeleteItem(int position);

        void onGetSubject(List<TeaSubjectBean> bean);
    }
}
