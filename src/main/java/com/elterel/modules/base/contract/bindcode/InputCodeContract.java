/*
 * Fetches the service phone number and the students linked to an invitation code. Each result has
 * its own view callback.
 */
package com.elterel.modules.base.contract.bindcode;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.BindStuListBean;

public interface InputCodeContract {

    interface Presenter extends BasePresenter<View> {

        //获取客服电话
        void getServiceTel();

        //根据邀请码获取学生
        void getBindStuList(String code);
    }

    interface View extends BaseView {

        /**
         * Answers getServiceTel.
         */
        void setServiceTel(String tel);

        /**
         * Answers getBindStuList with the students found for the code.
         */
        void onBindStuList(BindStuListBean bean);
    }
}
