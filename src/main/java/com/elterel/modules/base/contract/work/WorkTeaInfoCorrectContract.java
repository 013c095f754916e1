/*
 * Declares reminding one student's user and fetching phone data; getPhone delivers its remind
 * beans to onGetPhone, while remindWork has no View callback of its own.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkRemindBean;

import java.util.List;

/**
 * 老师端 去批改
 */

public interface WorkTeaInfoCorrectContract {
    interface Presenter extends BasePresenter<View> {
        void remindWork(String userId);

        void getPhone(String userId);
    }

    interface View extends BaseView {

        void onGetPhone(List<WorkRemindBean> list);
    }
}
