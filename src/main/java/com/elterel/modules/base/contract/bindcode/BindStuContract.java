/*
 * Binds a student by invitation code; the view only learns of success.
 */
package com.elterel.modules.base.contract.bindcode;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;

public interface BindStuContract {

    interface Presenter extends BasePresenter<View> {

        //绑定学生
        void bindStu(String stuUserId, String codeId, String SchSerId, String codeName);
    }

    interface View extends BaseView {

        /**
         * Called only on success; failures are not reported through this contract.
         */
        void onBindSuccess();
    }
}
