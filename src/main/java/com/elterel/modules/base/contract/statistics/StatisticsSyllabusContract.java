/*
 * Pairs a view and presenter for one class's timetable images: the presenter loads them by class
 * id and schserId, and the view gets the whole list through showContent, with no paging.
 */
package com.elterel.modules.base.contract.statistics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassscheduleBean;

import java.util.List;

/**
 * 班级课程表图片
 */
public interface StatisticsSyllabusContract {

    interface View extends BaseView {

        void showContent(List<ClassscheduleBean> list);
    }

    interface Presenter extends BasePresenter<View> {

        void getListData(String classId, String schserId);
    }
}
