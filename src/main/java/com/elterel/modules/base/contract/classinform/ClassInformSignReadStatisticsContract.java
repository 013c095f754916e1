/*
 * Declares the read and sign statistics view for one notice. The presenter queries by a matchId
 * string and a classId string, and the view receives one ClassInformReadBean.
 */
package com.elterel.modules.base.contract.classinform;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassInformReadBean;

public interface ClassInformSignReadStatisticsContract {
    interface Presenter extends BasePresenter<View> {
        void getClassInformReadSignData(String matchId, String classId);
    }
    interface View extends BaseView {


        void onGetClassAndChild();

        void showContent(ClassInformReadBean classInformReadBean);
    }
}
