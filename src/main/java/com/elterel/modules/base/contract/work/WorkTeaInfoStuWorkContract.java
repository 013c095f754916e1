/*
 * Declares the teacher's view of student work: getListData takes a flag for showing a dialog, and
 * getWorkStuRecord by work and class id feeds onGetStuRecord.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkTimeLineBean;

import java.util.List;

/**
 * 老师端 查看作业
 */

public interface WorkTeaInfoStuWorkContract {
    interface Presenter extends BasePresenter<View> {
        void getListData(boolean showDialog);

        void getWorkStuRecord(int workId, int classId);
    }

    interface View extends BaseView {

        void onGetStuRecord(List<WorkTimeLineBean> list);
    }
}
