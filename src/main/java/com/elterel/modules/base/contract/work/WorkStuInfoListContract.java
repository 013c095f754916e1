/*
 * Declares comment and praise actions on work items: the adds hand the new bean to the View, while
 * the deletes carry the item position and the comment or praise position, so the View learns the
 * group and child row to remove.
 */
package com.elterel.modules.base.contract.work;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.WorkCommentBean;
import com.elterel.modules.model.bean.WorkPraiseBean;

public interface WorkStuInfoListContract {
    interface Presenter extends BasePresenter<View> {
        void addWorkComment(String userId, int zuoyeId, String content);

        void addWorkPraise(String userId, int zuoyeId);

        void deleteWorkComment(String userId, int id, int itemPos, int commentPos);

        void deleteWorkPraise(String userId, int id, int itemPos, int praisePos);
    }

    interface View extends BaseView {

        void onCommentAdd(WorkCommentBean bean);

        void onPraiseAdd(WorkPraiseBean bean);

        void onCommentDelete(int groupPosition, int childPosition);

        void onPraiseDelete(int groupPosition, int childPosition);
    }
}
