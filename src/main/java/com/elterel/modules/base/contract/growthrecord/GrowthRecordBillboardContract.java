package com.elterel.modules.base.contract.growthrecord;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;

import java.util.List;

/**
 * 成长记录-排行榜
 */
public interface GrowthRecordBillboardContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * The ranking of all the user's classes is fetched once (by user id); the class shown is
         * classid.
         */
        void getListData(String userId, String classid);
    }

    interface View extends BaseView {
        /**
         * bean holds the ranking below the top three, topList the top three (at most).
         */
        void showContent(GrowthRecordBillboardBean bean, List<GrowthRecordBillboardBean.StuRankBean> topList);
    }
}
