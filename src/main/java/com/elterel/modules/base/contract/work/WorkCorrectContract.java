/*
 * Declares the teacher correction screen: the presenter loads correction details for a class and
 * user, submits a correction with a status and file paths, marks excellent work and manages quick
 * comments, and each outcome goes to a matching View callback.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkCorrectComment;
import com.elterel.modules.model.bean.WorkCorrectDetailBean;

import java.util.List;

/**
 * 老师端 作业批改
 */

public interface WorkCorrectContract {
    interface Presenter extends BasePresenter<View> {
        void getData(int classId, int userId);

        void addCorrect(WorkCorrectDetailBean bean, int status, int classId, List<String> paths);

        void saveWorkExcellent(int excellentId);

        void getCorrectQuickComment();

        void addCorrectQuickComment(String content);

        void deleteCorrectQuickComment(int commentId, int pos);

        /**
         * Along with the comment id, itemPos and dataPos are passed so that onDeleteCorrectComment
         * can name the group and child row affected; isAgain is an int flag forwarded as given.
         */
        void deleteCorrectComment(int commentId, int isAgain, int itemPos, int dataPos);
    }

    interface View extends BaseView {

        void showContent(List<WorkCorrectDetailBean> list);

        void onDeleteCorrectComment(int groupPosition, int childPosition);

        void onCorrectSuccess();

        void onGetCorrectQuickComment(List<WorkCorrectComment> list);

        void onAddCorrectQuickComment(WorkCorrectComment bean);

        void onDeleteCorrectQuickComment(int groupPosition);
    }
}
