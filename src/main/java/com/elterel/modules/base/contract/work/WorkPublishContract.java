package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.TeaSubjectBean;

import java.util.List;

/**
 * 老师端 发布作业
 */

public interface WorkPublishContract {
    interface Presenter extends BasePresenter<View> {

    }

    interface View extends BaseView {

        /**
         * Success carries no data. Subjects arrive through their own callback.
         */
        void onPublishSuccess();

        void onGetSubject(List<TeaSubjectBean> bean);
    }
}
