/*
 * Declares the class-notice publish screen. publish adds an isSign flag next to isPush, and takes
 * a path along with the file name and URL. The view gets the published results, the selection, SMS
 * visibility and upload results.
 */
package com.elterel.modules.base.contract.classinform;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;

import java.util.List;

public interface ClassInformPublishContract {
    interface Presenter extends BasePresenter<View> {
        void publish(boolean isPush, boolean isSign, List<ClassAndStuBean> selectList, String title, String content, String fileName, String fileUrl, String path);
    }

    interface View extends BaseView {

        void onPublishSucess(List<ClassInformListBean.ResultBean> resultList);

        /**
         * This takes only the selected list, unlike the class-circle variant, which also receives
         * the full list.
         */
        void setSelectList(List<ClassAndStuBean> selectList);

        void setSmsVisibility(boolean isVisibility);

        void uploadFileSuccess(String originalFileName, String fileUrl, final String filePath);
    }
}
