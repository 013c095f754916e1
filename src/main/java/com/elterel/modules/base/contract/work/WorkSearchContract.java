/*
 * Declares the search screen: search history is the only part returned directly, and it is read,
 * added to and cleared straight through the presenter, while subjects and the teacher list come
 * back through onGetSubject and onGetTea.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.WorkSearchBean;
import com.elterel.modules.model.bean.WorkTeaBean;

import java.util.List;

/**
 * 老师端 作业通知搜索
 */

public interface WorkSearchContract {
    interface Presenter extends BasePresenter<View> {
        List<String> getSearchHistory();

        void putSearchHistory(String content);

        void clearSearchHistory();

        void getWorkSearchBeans(NewClassAndStuBean classAndStuBean);

        void getSubject(List<WorkSearchBean> list);

        void getTeaOfChildList();
    }

    interface View extends BaseView {

        void onGetTea(List<WorkTeaBean> list);

        void onGetSubject(List<WorkSearchBean> list);
    }
}
