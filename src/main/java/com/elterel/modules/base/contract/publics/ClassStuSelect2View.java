/*
 * Declares callbacks for a multi-select contact picker that covers classes and students, family
 * contacts and teacher contacts. It stands alone and does not extend BaseView.
 */
package com.elterel.modules.base.contract.publics;

import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.FamContactBean;

import java.util.List;

/**
 * 带老师通讯录的多选通讯录view
 */

public interface ClassStuSelect2View {
    void showSelect(List<ClassAndStuBean> classAndStuBeanList);

    /**
     * Errors are reported only as an int token.
     */
    void showError(int errorOrderToken);

    void showFamContact(List<FamContactBean> famContactBeanList);

    void showTeaContact(CourseTeacherListBean courseTeacherListBean);
}
