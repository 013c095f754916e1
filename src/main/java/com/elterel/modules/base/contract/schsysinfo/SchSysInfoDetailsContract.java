/*
 * Declares the presenter and view for the detail screen: the presenter loads a message's detail
 * and the grade-and-child list, and the results reach the screen through the two View callbacks.
 */
package com.elterel.modules.base.contract.schsysinfo;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.SchSysInfoListBean;

/**
 * 学校消息 详情
 */

public interface SchSysInfoDetailsContract {
    interface Presenter extends BasePresenter<View> {
        void getGradeAndChildList();

        void getSchSysInfoDetail(int type);
    }

    interface View extends BaseView {

        void showDetail(SchSysInfoListBean.ResultBean entity);

        void onGetGradeAndStuList(String str);
    }
}
