/*
 * Lists the bound students and cancels a follow. The view gets the list back, and after a cancel
 * it also gets the position that changed.
 */
package com.elterel.modules.base.contract.bindcode;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.BindManageListBean;

import java.util.List;

public interface BindManageContract {

    interface Presenter extends BasePresenter<View> {

        void getListData();

        //取消关注
        void cancelAttention(String stuUserId, String famSerId, int pos);
    }

    interface View extends BaseView {

        void showContent(List<BindManageListBean> list);

        /**
         * Hands back the updated list together with the position passed to cancelAttention, so the
         * view can update that row.
         */
        void onCancelAttention(List<BindManageListBean> list, int position);
    }
}
