/*
 * Declares the parent home feed. Its getListData signature is the same as in
 * HomeTodoNoticeContract. Its view's onCommentChange takes the id first and the list second, the
 * reverse order of ActivityTaskDetailContract. Its showCommentBox marks the Android view
 * @Nullable, so implementations must accept a missing anchor.
 */
package com.elterel.modules.base.contract.parenthome;

import android.support.annotation.Nullable;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.widget.commentwidget.CommentWidget;

import java.util.List;
import java.util.Map;

public interface ParentHomeContract {
    interface Presenter extends BasePresenter<View> {

        void getListData(boolean isExpand, int page, String type, Map<String, Object> map);
    }

    interface View extends BaseView {

        /**
         * The page number comes back with the results, so the view knows which page the list
         * belongs to.
         */
        void showContent(List<HomePageListBean.ResultBean> resultList, int totalNumb, int page);

        void showMoreContent(List<HomePageListBean.ResultBean> resultList, int totalCount, int hasReNumb);

        void refresh();

        void loadData();

        /**
         * 点赞/取消点赞
         *
         * @param praiseList
         * @param id         通知列表id
         */
        void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseList, int id);


        /**
         * 评论/回复
         *
         * @param commentList
         * @param id          通知列表id
         */
        void onCommentChange(int id, List<ClassCircleListBean.ResultEntity.CommentEntity> commentList);

        /**
         * 显示评论框
         *
         * @param view
         * @param replyId
         * @param replyName
         */
        void showCommentBox(@Nullable android.view.View view, int replyId, String replyName, CommentWidget commentWidget);

        /**
         * 已阅
         *
         * @param id 列表id
         */
        void onRead(int id);

        //获取分享id
        void onShare(String education);
    }
}
