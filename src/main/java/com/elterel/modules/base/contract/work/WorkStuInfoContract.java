package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkStuDetailBean;

/**
 * 家长端 点击item
 */

public interface WorkStuInfoContract {
    interface Presenter extends BasePresenter<View> {

    }

    interface View extends BaseView {

        void onGetWorkInfo(WorkStuDetailBean bean);

        void onPublishSuccess();

        /**
         * The removed file is reported by its list position. onPublishSuccess carries no data.
         */
        void onDeleteFileSuccess(int position);
    }
}
