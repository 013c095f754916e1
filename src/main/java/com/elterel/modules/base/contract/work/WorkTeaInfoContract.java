/*
 * Declares the teacher work item screen, where one presenter call by work and class id yields one
 * detail bean on the View.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkTeaDetailBean;

/**
 * 老师端 点击item
 */

public interface WorkTeaInfoContract {
    interface Presenter extends BasePresenter<View> {
        void getWorkInfo(int workId, int classId);
    }

    interface View extends BaseView {

        void onGetWorkInfo(WorkTeaDetailBean bean);
    }
}
