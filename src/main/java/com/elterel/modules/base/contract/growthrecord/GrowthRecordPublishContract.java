/*
 * Declares the growth-record publish screen. The Presenter adds no operations. The view receives
 * the published records, upload results, the classes for a child, the selection against the full
 * class list, available tags and the students to choose from.
 */
package com.elterel.modules.base.contract.growthrecord;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.elterel.modules.model.bean.TagBean;

import java.util.List;

public interface GrowthRecordPublishContract {
    interface Presenter extends BasePresenter<View> {

    }

    interface View extends BaseView {
        void onPublishSucess(List<GrowthRecordListBean.ResultBean> resultList);

        void uploadFileSuccess(String originalFileName, String fileUrl, final String filePath);

        void onGetClassByChild(List<ClassAndStuBean> classList);

        void setSelectList(List<ClassAndStuBean> classSelectList, List<ClassAndStuBean> classList);

        void onGetTagList(List<TagBean> tagList);

        void onGetStuList(List<GrowthRecordStuBean> studentList);
    }
}
