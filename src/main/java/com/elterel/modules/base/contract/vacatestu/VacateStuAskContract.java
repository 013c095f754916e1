/*
 * Defines the leave-request form: the presenter loads the class-and-child list, the classes for
 * one child and the leave item types, then submits the chosen students, description, item and time
 * range, while the view receives each list and a success signal.
 */
package com.elterel.modules.base.contract.vacatestu;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.VacateItemsBean;

import java.util.List;

/**
 * 请假列表 发起请假
 */

public interface VacateStuAskContract {
    interface Presenter extends BasePresenter<View> {
        void getClassAndChildList();

        void getClassByChild(String userId);

        void getVacateItems();

        void publish(List<ClassAndStuBean> selectedList, String describe, VacateItemsBean bean, String startTime, String endTime);
    }
    interface View extends BaseView {
        void onVacateItems(List<VacateItemsBean> list);

        void setSelectList(List<ClassAndStuBean> list);

        void onGetClassByChild(List<ClassAndStuBean> list);

        void onPublishSuccess();
    }
}
