/*
 * Callback for the class/student selection presenters. Unlike the contracts, it does not extend
 * BaseView, so errors come through showError instead of the state methods.
 */
package com.elterel.modules.base.contract.publics;

import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.FamContactBean;

import java.util.List;

/**
 * 班级/学生选择view（ClassStuSelectPresenter、ClassStuSelectPresenter2 的回调）
 */

public interface ClassStuSelectView {
    /**
     * 老师所带班级列表与家长的孩子列表
     */
    void showSelect(List<ClassAndStuBean> classList, List<ClassAndStuBean> childList);

    /**
     * 1: 网络未连接; 2: 其他加载失败
     */
    void showError(int errorType);

    /**
     * Family contacts list.
     */
    void showFamContact(List<FamContactBean> famContactList);

    /**
     * Teacher contacts, delivered as the whole course-teacher bean.
     */
    void showTeaContact(CourseTeacherListBean courseTeacherListBean);
}
