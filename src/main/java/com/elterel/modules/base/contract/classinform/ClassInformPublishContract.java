package com.elterel.modules.base.contract.classinform;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;

import java.util.List;

public interface ClassInformPublishContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * Unlike the activity-task publish call, this takes a sign flag. imgUrl is the "|"-joined
         * upload result; imgWidth and imgHeight are ","-joined, one per image.
         */
        void publish(boolean isSendSms, boolean isSign, List<ClassAndStuBean> selectList, String content, String imgUrl, String title, String imgWidth, String imgHeight);
    }

    interface View extends BaseView {

        void onPublishSucess(List<ClassInformListBean.ResultBean> resultList);

        /**
         * The teacher's classes to choose the recipients from.
         */
        void setSelectList(List<ClassAndStuBean> selectList);

        void setSmsVisibility(boolean isVisibility);

        void uploadFileSuccess(String imgUrl, String imgWidth, String imgHeight);
    }
}
