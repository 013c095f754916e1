/*
 * Fetches the classes and children to leave a message for. Both lists arrive in one view call.
 */
package com.elterel.modules.base.contract.leavemessage;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.MessageClassStuBean;

import java.util.List;

/**
 * 留言 选择班级或联系人
 */
public interface LeaveMessageContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Takes no arguments; the answer comes through showSelect.
         */
        void getClassChildList();
    }

    interface View extends BaseView {
        /**
         * Gets classes first and students second, both in the same bean type.
         */
        void showSelect(List<MessageClassStuBean> classList, List<MessageClassStuBean> stuList);
    }
}
