/*
 * Declares the teacher's feedback view: the presenter fetches a record by id and user id, and the
 * View receives the timeline entries.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkTimeLineBean;

import java.util.List;

/**
 * 老师端 查看反馈
 */

public interface WorkTeaInfoCheckContract {
    interface Presenter extends BasePresenter<View> {
        void getWorkStuRecord(int id, int userId);
    }

    interface View extends BaseView {

        void onGetStuRecord(List<WorkTimeLineBean> list);
    }
}
