package com.elterel.modules.base.contract.leavemessage;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.LeaveMessageBean;

import java.util.List;

/**
 * 留言消息
 */
public interface MessageContract {

    interface Presenter extends BasePresenter<View> {
        void cancelUploadHttp();

        /**
         * A refresh starts again at the newest page for senderId; otherwise the next older page of
         * the last refreshed sender is loaded.
         */
        void getListData(boolean isRefresh, int senderId);

        /**
         * type: "0" text, "1" voice (time = its length in seconds), "2" pictures, "3" video.
         */
        void publish(List<String> images, String type, String trimString, String time);

        void updateLeaveMsgStatus(int leaveMsgId, int adapterPosition);
    }

    interface View extends BaseView {
        void refresh(int senderId);

        void updateLeaveMsgStatusSuccess(int position);

        void showContent(boolean isRefresh, List<LeaveMessageBean> result, int pageSize);
    }
}
