/*
 * Declares the home to-do notice screen. Presenter calls carry the page, and for item actions an
 * index, so results can be matched to a page. Completion has two overloads: one takes an int type,
 * the other a reason string plus an int state. The view's onCompleteHomeTodoNotice returns the
 * page with the updated bean.
 */
package com.elterel.modules.base.contract.parenthome;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.HomeTodoNoticeBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface HomeTodoNoticeContract {
    interface Presenter extends BasePresenter<View> {
        void getListData(boolean isExpand, int page, String type, Map<String, Object> map);

        void completeHomeTodoNotice(String id, int type, int index, int page);

        void completeHomeTodoNotice(String id, String reason, int state, int index, int page);

        void findHomeTodoNoticeById(int id, int page);

        /**
         * The file comes with the same index, page, type and reason values that the completion
         * overloads use.
         */
        void uploadFile(File file, final int index, final int page, int type, String reason);
    }

    interface View extends BaseView {
        void showContent(List<HomeTodoNoticeBean> list, int totalNumb, int page);

        void showMoreContent(List<HomeTodoNoticeBean> list, int totalCount, int hasReNumb);

        void refresh();

        void loadData();

        void onCompleteHomeTodoNotice(int page, HomeTodoNoticeBean bean);
    }
}
