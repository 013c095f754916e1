/*
 * Drives the class-circle feed. The presenter loads pages and handles likes, comments and post
 * deletion; the view receives the results. Each change names the post by its list position, so
 * both sides must refer to the same list order.
 */
package com.elterel.modules.base.contract.classcircle;

import android.support.annotation.Nullable;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.widget.commentwidget.CommentWidget;

import java.util.List;

/**
 * 班级圈首页
 */
public interface ClassCircleMainContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Loads the posts of the chosen class or child; a refresh starts again at the newest.
         */
        void getListData(ClassAndStuBean classAndStuBean, boolean isRefresh);

        /**
         * The trailing position tells onLikeChange which post's praise list to replace.
         */
        void addLike(String sendUserID, String schSerID, String classId, String staticID, String tableName, int position);

        /**
         * Removes the like with id; the result reaches the post at position through onLikeChange.
         */
        void unLike(int position, String id);

        /**
         * Takes the whole post list plus the index rather than a single post. The new comments
         * come back through onCommentChange.
         */
        void addComment(List<ClassCircleListBean.ResultEntity> list, int position, String contents);

        /**
         * Passes the post's current comments along with the comment's ids; position names the post
         * in the feed.
         */
        void deleteComment(List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeanList, String serid, String userid, String classID, String schserid, String tableName, int position);

        /**
         * On success the view drops the post at position through onDeleteMomentsInfo.
         */
        void deleteMoments(String serid, String userid, String classID, String schserid, String tableName, int position);
    }

    interface View extends BaseView {
        /**
         * pageNum is the number of posts that came back, pageTotal the page size asked for.
         */
        void showContent(List<ClassCircleListBean.ResultEntity> data, int pageNum, int pageTotal);

        /**
         * Carries the same two counts as showContent, for an appended page.
         */
        void showMoreContent(List<ClassCircleListBean.ResultEntity> data, int pageNum, int pageTotal);

        /**
         * Replaces the praise list of the post at position.
         */
        void onLikeChange(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseEntities, int position);

        /**
         * The post's whole new comment list.
         */
        void onCommentChange(int position, List<ClassCircleListBean.ResultEntity.CommentEntity> commentList);

        /**
         * The anchor and the widget may both be null; position and serId say which post the
         * comment is for.
         */
        void showCommentBox(@Nullable android.view.View anchorView, int position, String serId, @Nullable CommentWidget commentWidget);

        /**
         * Removes the post at position from the view's list.
         */
        void onDeleteMomentsInfo(int position);

        void showBg(CircleBgBean circleBgBean);

        void onUploadFileSucceed(String filePath);

        void onShare(String shareUrl);
    }
}
