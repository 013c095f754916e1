/*
 * Declares the work publish screen: the presenter loads subjects, publishes to the selected
 * classes with a title, time, subject id and media, or edits only the time of an existing work,
 * and the view gets the subjects and a success call.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.TeaSubjectBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 老师端 发布作业
 */

public interface WorkPublishContract {
    interface Presenter extends BasePresenter<View> {
        void getSubject();

        void publish(List<NewClassAndStuBean> classList, String title, String time, String subjectId, List<LocalMedia> paths);

        void editWork(int workId, String time);
    }

    interface View extends BaseView {

        void onPublishSuccess();

        void onGetSubject(List<TeaSubjectBean> bean);
    }
}
