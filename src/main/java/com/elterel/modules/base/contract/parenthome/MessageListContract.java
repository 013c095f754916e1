/*
 * Declares a message list screen. The presenter's getListData takes no arguments and does no
 * paging, and the view receives one complete list.
 */
package com.elterel.modules.base.contract.parenthome;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.MessageListBean;

import java.util.List;

public interface MessageListContract {
    interface Presenter extends BasePresenter<View> {

        void getListData();
    }

    interface View extends BaseView {

        void showContent(List<MessageListBean> resultList);
    }
}
