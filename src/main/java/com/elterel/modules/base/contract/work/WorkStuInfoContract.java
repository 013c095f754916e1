/*
 * Declares the parent-side work item screen: the presenter loads a work for a user, submits or
 * revises an answer with content, share and question fields and media, and deletes uploaded files,
 * reporting back through the View.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkStuDetailBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 家长端 点击item
 */

public interface WorkStuInfoContract {
    interface Presenter extends BasePresenter<View> {
        void getWorkInfo(int id, String userId);

        void publish(String userId, int id, String content, String share, String question, String userQuestionId, List<LocalMedia> dataList);

        void publishRevise(String userId, int id, String content, String share, String question, String userQuestionId, List<LocalMedia> dataList);

        void deleteWorkStuFile(int id, int pos);

        /**
         * Both file delete methods take the list position and end in the same onDeleteFileSuccess
         * callback, so the view cannot tell which of the two was used.
         */
        void deleteWorkStuFileAgain(int id, int pos);
    }

    interface View extends BaseView {

        void onGetWorkInfo(WorkStuDetailBean bean);

        void onPublishSuccess();

        void onDeleteFileSuccess(int position);
    }
}
