/*
 * Defines taking part in an activity or task. The presenter uploads the picked media and publishes
 * the reply; the view hears of each step through its own callback.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 参与活动、任务：文字加图片、视频或录音
 */
public interface ActivityTaskTakePartInContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * All twelve fields go as strings; the file's kind and length travel in fileType and
         * fileTimes.
         */
        void publish(String mesId, String userId, String userName, String sendUserId, String contents,
                     String classId, String schSerId, String imgUrl, String fileType, String activityId,
                     String fileTimes, String type);

        /**
         * Takes the picture-library entries picked on the screen; the result arrives in
         * uploadFileSuccess.
         */
        void uploadFile(List<LocalMedia> list);
    }

    interface View extends BaseView {

        /**
         * Hands the view the reply list once publishing succeeds.
         */
        void onPublishSucess(List<ActivityTaskReplyListBean.ResultBean> list);

        /**
         * @param fileName 上传后的文件地址，多个以“|”分隔
         */
        void uploadFileSuccess(String fileName);
    }
}
