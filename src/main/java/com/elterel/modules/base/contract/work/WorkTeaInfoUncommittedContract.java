/*
 * Declares the uncommitted list actions keyed by class id: remindWork has no result callback,
 * while getPhone delivers its remind beans to onGetPhone.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkRemindBean;

import java.util.List;

/**
 * 老师端 未提交
 */

public interface WorkTeaInfoUncommittedContract {
    interface Presenter extends BasePresenter<View> {
        void remindWork(String classId);

        void getPhone(String classId);
    }

    interface View extends BaseView {

        void onGetPhone(List<WorkRemindBean> list);
    }
}
