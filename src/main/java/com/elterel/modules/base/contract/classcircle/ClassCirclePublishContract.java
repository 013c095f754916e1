/*
 * Declares the class-circle publish screen. publish takes the selected targets, text, one photo's
 * URL, name and path, and a responsibilityDate string. The view gets the published entries, upload
 * results, classes for a child, and the selection state.
 */
package com.elterel.modules.base.contract.classcircle;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;

import java.util.List;

public interface ClassCirclePublishContract {


    interface Presenter extends BasePresenter<View> {
        void publish(List<ClassAndStuBean> selectList, String content, String photoUrl, String photoName, String path, String responsibilityDate);
    }

    interface View extends BaseView {

        void onPublishSucess(List<ClassCircleListBean.ResultEntity> resultList);

        void uploadFileSuccess(String originalFileName, String fileUrl, final String filePath);

        void onGetClassByChild(List<ClassAndStuBean> classList);

        /**
         * Both the selected subset and the full class list are passed, so the view can mark
         * selections against the complete list.
         */
        void setSelectList(List<ClassAndStuBean> classSelectList, List<ClassAndStuBean> classList);
    }
}
