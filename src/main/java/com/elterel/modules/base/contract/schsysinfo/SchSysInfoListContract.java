/*
 * Lists school or system messages. It adds a grade/parent filter, marks items read, deletes them
 * and checks who may publish. Results for single rows name their list position.
 */
package com.elterel.modules.base.contract.schsysinfo;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;

import java.util.List;

/**
 * 学校消息/系统消息 列表
 */

public interface SchSysInfoListContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * The answer comes through showSelect.
         */
        void getGradeAndStuList();

        /**
         * Takes the page number explicitly. isRefresh decides whether showContent or
         * showMoreContent answers; type separates school messages from system ones.
         */
        void getListData(int page, String userId, String schSerId, String needStuId, String searchKey, String type, boolean isRefresh);

        /**
         * On success onDelete(position) removes the row.
         */
        void deleteGradeInform(String id, int position);

        /**
         * onRead(position) marks the row read.
         */
        void addSchSysInformRead(String infoId, String type, int position);

        /**
         * The answer arrives as showPublish.
         */
        void getReplyAnthority(String id, String type);
    }

    interface View extends BaseView {
        /**
         * Also receives total and pageIndex, so the view can tell when the last page is reached.
         */
        void showContent(List<SchSysInfoListBean.ResultBean> bean, int total, int pageIndex);

        void showMoreContent(List<SchSysInfoListBean.ResultBean> bean, int total, int pageIndex);

        //已阅
        void onRead(int position);

        //删除
        void onDelete(int position);

        //是否可发布
        void showPublish(boolean has);

        //年级/家长筛选
        void showSelect(GradeAndStuListBean.TeaBean bean, List<GradeAndStuListBean.FamBean> famBeans);
    }
}
