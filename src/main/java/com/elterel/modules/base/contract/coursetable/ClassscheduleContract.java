/*
 * Joins a presenter that adds nothing to BasePresenter with the timetable view, which gets the
 * entries to list and the upload permission.
 */
package com.elterel.modules.base.contract.coursetable;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassscheduleBean;

import java.util.List;

/**
 * 班级课表
 */
public interface ClassscheduleContract {
    interface Presenter extends BasePresenter<View> {
    }

    interface View extends BaseView {
        void showContent(List<ClassscheduleBean> list);

        /**
         * Gets the single entry just published, not a fresh list.
         */
        void onPublishSucess(ClassscheduleBean bean);

        /**
         * Whether the user may upload the class's timetable.
         */
        void onIsPublish(boolean isPublish);
    }
}
