/*
 * Pairs a view and presenter for publishing or editing a work plan. publish and updateWorkPlan
 * take the same plan fields, with update adding the id. The view has one success callback,
 * onPublishSucess, gets the uploaded files as one joined address string, and gets the tag types
 * back as strings.
 */
package com.elterel.modules.base.contract.workarrange;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;

import java.util.List;

public interface WorkArrangePublishContract {

    interface Presenter extends BasePresenter<View> {

        //发布日程
        void publish(String title, String time, String endTime, String alart, String table,
                     String address, String userId, String receive_user, String isNoAllDay, String jsonFile);

        //上传图片
        void uploadFile(List<String> filePaths);

        /**
         * cancelUpload has no view callback of its own.
         */
        void cancelUpload();

        //修改日程
        void updateWorkPlan(String id, String title, String time, String endTime, String alart, String table,
                            String address, String userId, String receive_user, String isNoAllDay, String jsonFile);

        //获取标签
        void getWorkPlanType();
    }

    interface View extends BaseView {

        void onPublishSucess();

        /**
         * The uploaded files' addresses, joined with "|".
         */
        void uploadFileSuccess(String fileId);

        void onGetWorkPlanType(List<String> list);
    }
}
