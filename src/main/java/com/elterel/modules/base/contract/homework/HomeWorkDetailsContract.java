/*
 * Declares the homework detail screen. The Presenter adds nothing to BasePresenter. The view shows
 * one result, lists classes and children, and receives the edited result after an edit succeeds.
 */
package com.elterel.modules.base.contract.homework;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.HomeWorkListBean;

public interface HomeWorkDetailsContract {
    interface Presenter extends BasePresenter<View> {


    }

    interface View extends BaseView {
        void showDetail(HomeWorkListBean.ResultBean result);
        void onGetClassAndChildList();

        void onEditSuccess(HomeWorkListBean.ResultBean result);
    }
}
