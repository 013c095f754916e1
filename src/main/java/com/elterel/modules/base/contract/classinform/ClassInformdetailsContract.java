/*
 * Declares the class-notice detail screen. The Presenter adds nothing to BasePresenter. The view
 * shows the detail bean, lists classes and students, uploads a signature image by URL, and reports
 * when signing succeeds with a creation time string.
 */
package com.elterel.modules.base.contract.classinform;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassInformListBean;

public interface ClassInformdetailsContract {


    interface Presenter extends BasePresenter<View> {

    }

    interface View extends BaseView {
        void showDetail(ClassInformListBean.ResultBean result);
        void onGetClassAndStuList();
        void uploadSign(String imgUrl);
        void signSuccess(String createTime);
    }
}
