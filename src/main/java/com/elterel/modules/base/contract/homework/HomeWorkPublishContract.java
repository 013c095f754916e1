/*
 * Publishes homework to the selected classes. The view is fed the choosable classes, the subjects,
 * the upload result and whether the SMS option shows; publish then sends it all in one call.
 */
package com.elterel.modules.base.contract.homework;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.SubjectBean;

import java.util.List;

/**
 * 发布家庭作业
 */
public interface HomeWorkPublishContract {

    /**
     * isSendMsg is sent along with the content, the chosen classes and the subject.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * imgUrl joins the uploaded paths with "|", imgWidth and imgHeight join the sizes with ",".
         */
        void publish(boolean isSendMsg, List<ClassAndStuBean> selectList, String content, String imgUrl,
                     String imgWidth, String imgHeight, String subject);
    }

    interface View extends BaseView {
        /**
         * Gets the published homework entries back.
         */
        void onPublishSucess(List<HomeWorkListBean.ResultBean> homeworkList);

        /**
         * The classes the teacher may publish to.
         */
        void setSelectList(List<ClassAndStuBean> list);

        /**
         * Receives the same three strings publish takes: paths joined by "|" and sizes joined by
         * ",".
         */
        void uploadFileSuccess(String url, String imgWidth, String imgHeight);

        /**
         * Subjects for the subject choice; the chosen one goes into publish as a string.
         */
        void onGetSubject(List<SubjectBean> list);

        /**
         * Says whether the SMS option is on offer, which is the choice that later reaches publish
         * as isSendMsg.
         */
        void setSmsVisibility(boolean isOpenState);
    }
}
