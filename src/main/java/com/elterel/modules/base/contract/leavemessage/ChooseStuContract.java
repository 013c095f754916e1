/*
 * Loads the members of one class so the user can pick recipients for a message.
 */
package com.elterel.modules.base.contract.leavemessage;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.MessageClassStuBean;

import java.util.List;

/**
 * 留言 选择班级中的学生
 */
public interface ChooseStuContract {

    /**
     * The class to load is named only by its id.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * Loads the members of the class classId.
         */
        void getRecipesData(String classId);
    }

    interface View extends BaseView {
        /**
         * Gets the loaded members; the same bean type serves for classes and students.
         */
        void showContent(List<MessageClassStuBean> result);
    }
}
