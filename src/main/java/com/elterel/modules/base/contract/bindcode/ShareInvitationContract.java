/*
 * Loads a class's bound family members and the invitation share link. Each result comes back
 * through its own callback.
 */
package com.elterel.modules.base.contract.bindcode;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.BindFamListBean;

import java.util.List;

public interface ShareInvitationContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * The school, class and user ids pick which list is loaded.
         */
        void getListData(String schSerId, String classId, String userId);

        //获取分享链接
        void getShareInviteUrl();
    }

    interface View extends BaseView {

        void showContent(List<BindFamListBean> list);

        /**
         * Answers getShareInviteUrl with the link to share.
         */
        void onGetAppUrl(String appUrl);
    }
}
