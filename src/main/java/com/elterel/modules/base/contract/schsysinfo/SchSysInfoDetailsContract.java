package com.elterel.modules.base.contract.schsysinfo;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.SchSysInfoListBean;

/**
 * 学校消息 详情
 */

public interface SchSysInfoDetailsContract {
    /**
     * Presenter adds nothing to BasePresenter; it is tied to this View only through the type
     * argument.
     */
    interface Presenter extends BasePresenter<View> {}

    interface View extends BaseView {

        void showDetail(SchSysInfoListBean.ResultBean entity);

        /**
         * The grade and student list arrives as one string, not as parsed beans.
         */
        void onGetGradeAndStuList(String str);
    }
}
