package com.elterel.modules.base.contract.courseteacher;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.CourseTeacherListBean;

/**
 * 课程老师列表
 */
public interface CourseTeacherListContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * Loads by school and class id (the statistics screen); the subject-teacher screen loads by
         * its own selection instead and keeps this empty body.
         */
        default void getListData(String schserId, String classId, boolean isRefresh) {
        }
    }

    interface View extends BaseView {
        /**
         * pageTotal is the number of items a full page holds.
         */
        void showContent(CourseTeacherListBean data, int pageTotal);

        void showMoreContent(CourseTeacherListBean data, int pageTotal);
    }
}
