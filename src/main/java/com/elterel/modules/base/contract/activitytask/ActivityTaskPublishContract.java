/*
 * Declares the activity-task publish screen. A single publish call carries everything: a push
 * flag, the selected classes or students, the text fields, start and end times as strings, and the
 * name and URL of a file that was already uploaded. The view receives the published results,
 * whether to show the SMS option, upload results and the selected file list.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;

import java.util.List;

public interface ActivityTaskPublishContract {


    interface Presenter extends BasePresenter<View> {
        void publish(boolean isPush, List<ClassAndStuBean> selectList, String title, String content, String
                startTime, String endTime, String address, String remark, String fileName, String fileUrl);
    }

    interface View extends BaseView {

        void onPublishSucess(List<ActivityTaskListBean.ResultBean> resultList);

        /**
         * 有可以发送短信权限显示短信子项
         *
         * @param isVisibility
         */
        void setSmsVisibility(boolean isVisibility);

        /**
         * The final modifier on an abstract interface parameter does not bind implementers, so an
         * implementation may declare filePath without it.
         */
        void uploadFileSuccess(String originalFileName, String fileUrl, final String filePath);

        void setSelectFileList(List<ClassAndStuBean> fileList);

    }
}
