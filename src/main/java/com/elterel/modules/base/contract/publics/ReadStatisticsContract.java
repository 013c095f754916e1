/*
 * Loads who has read a class notice or a homework item. Both requests fill the same detail view.
 */
package com.elterel.modules.base.contract.publics;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ReadDetailsBean;

/**
 * 阅读统计：家校通知、作业
 */

public interface ReadStatisticsContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Takes the same two ids as the homework request; the answer comes through showContent.
         */
        void getClassInformReadData(String SchSerID, String MesID);

        /**
         * Shares showContent with the notice request.
         */
        void getHomeworkReadData(String SchSerID, String MesID);
    }

    interface View extends BaseView {
        /**
         * Receives the read details for either request.
         */
        void showContent(ReadDetailsBean entry);

        //班级成员已取得
        void onGetClassAndChild();
    }
}
