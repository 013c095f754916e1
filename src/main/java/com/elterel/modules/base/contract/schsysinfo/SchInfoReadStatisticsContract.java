/*
 * Loads the read statistics of one school-wide notice.
 */
package com.elterel.modules.base.contract.schsysinfo;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.SchInfoReadDetailsBean;

/**
 * 全校通知 已读统计
 */

public interface SchInfoReadStatisticsContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Takes the notice id, the school id and the sender; the answer comes through showContent.
         */
        void getSchoolInformReadDetails(String serId, String schSerId, String sendUser);
    }

    interface View extends BaseView {
        /**
         * Receives the read details for that notice.
         */
        void showContent(SchInfoReadDetailsBean bean);
    }
}
