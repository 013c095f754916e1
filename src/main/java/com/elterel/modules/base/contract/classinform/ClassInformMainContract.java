/*
 * Declares the class-notice list screen. Its presenter loads one page for a ClassAndStuBean and a
 * type string, and the view receives first or appended pages, delete and read events, and
 * unread-count changes.
 */
package com.elterel.modules.base.contract.classinform;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;

public interface ClassInformMainContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * The type filter is a String, not an int code.
         */
        void getListData(ClassAndStuBean listClassAndStudent, String type, boolean isRefresh);
    }

    interface View extends BaseView {
        void showContent(ClassInformListBean api, int totalCount);

        void showMoreContent(ClassInformListBean api, int hasMore);

        void onDelete(int position);

        /**
         * Read and delete both name the item by its list position.
         */
        void onRead(int position);

        //获取未读条数
        void onGetUnreadNumb(int numb);

        //清理未读
        void onClearUnread();
    }


}
