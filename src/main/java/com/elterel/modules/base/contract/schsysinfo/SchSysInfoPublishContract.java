/*
 * Defines the publish screen: the presenter fetches selectable grades, uploads picked media,
 * checks whether SMS is offered for an id and submits the form, while the view receives the grade
 * list, the changed and real file names with the path, the SMS visibility and the published items.
 */
package com.elterel.modules.base.contract.schsysinfo;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.GradeBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 学校消息 发布
 */

public interface SchSysInfoPublishContract {
    interface Presenter extends BasePresenter<View> {
        void getGradeList();

        /**
         * Several neighbouring parameters are plain Strings, including the image width and height
         * and the type, so callers must keep this exact argument order, because the compiler
         * cannot catch two swapped String values.
         */
        void publish(boolean isChecked, List<GradeBean> chosen, int items, String content, String imgU, String button, String title, String imgWidth, String imgHeight, String type, boolean isToTop);

        void uploadFile(List<LocalMedia> selectList, String from);

        void isOpenSms(String id);
    }
    interface View extends BaseView {
        void setSelectList(List<GradeBean> list);

        void uploadFileSuccess(String changeFileName,String realFileName,String path);

        void setSmsVisibility(boolean visible);

        void onPublishSucess(List<SchSysInfoListBean.ResultBean> data);
    }
}
