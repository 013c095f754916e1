/*
 * Declares the class-teacher contact list. The Presenter adds nothing to BasePresenter, and the
 * view receives one list of TeaOfClassBean.
 */
package com.elterel.modules.base.contract.publics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.TeaOfClassBean;

import java.util.List;

/**
 * 通讯录-班级老师列表
 */

public interface TeaOfClassContract {
    interface Presenter extends BasePresenter<View> {
    }

    interface View extends BaseView {
        void showContent(List<TeaOfClassBean> classTeacherList);
    }
}
