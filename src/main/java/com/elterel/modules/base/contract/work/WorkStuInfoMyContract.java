/*
 * Declares the parent's own submission record: one presenter call with work and class ids, and one
 * View callback with the timeline entries.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkTimeLineBean;

import java.util.List;

/**
 * 家长端 我的提交
 */

public interface WorkStuInfoMyContract {
    interface Presenter extends BasePresenter<View> {
        void getWorkStuRecord(int workId, int classId);
    }

    interface View extends BaseView {

        void onGetStuRecord(List<WorkTimeLineBean> list);
    }
}
