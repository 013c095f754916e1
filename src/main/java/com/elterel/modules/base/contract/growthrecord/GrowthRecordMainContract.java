/*
 * Drives the growth-record feed. The presenter loads pages, likes, comments and deletes records,
 * and the view receives each result. Changes name a record by its list position, so both sides
 * must keep the same list order.
 */
package com.elterel.modules.base.contract.growthrecord;

import android.support.annotation.Nullable;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.widget.commentwidget.CommentWidget;

import java.util.List;

/**
 * 成长记录首页
 */
public interface GrowthRecordMainContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Loads the records of the chosen class or child; a refresh starts again at the newest.
         */
        void getListData(ClassAndStuBean classAndStuBean, boolean isRefresh);

        /**
         * The trailing position tells onLikeChange which record's praise list to replace.
         */
        void addLike(String sendUserId, String schSerId, String classId, String staticId, String tableName, int position);

        /**
         * Removes the like with serId; the result reaches the record at position.
         */
        void unLike(int position, String serId);

        /**
         * Takes the whole list and an index, not the record itself; the new comments return
         * through onCommentChange.
         */
        void addComment(List<GrowthRecordListBean.ResultBean> resultBeanList, int listPosition, String content);

        /**
         * Passes the record's current comments along with the comment's ids; position names the
         * record.
         */
        void deleteComment(List<GrowthRecordListBean.ResultBean.CommentBean> commentBeanList, String id, String userId, String classId, String schSerId, String tableName, int position);

        /**
         * On success the view removes the record through onDeleteRecord(position).
         */
        void deleteRecord(String id, String userId, String classId, String shcSerId, String tableName, int position);
    }

    interface View extends BaseView {
        /**
         * pageSize is the number of records that came back, count the page size asked for.
         */
        void showContent(List<GrowthRecordListBean.ResultBean> list, int pageSize, int count);

        /**
         * Carries the same two counts as showContent, for an appended page.
         */
        void showMoreContent(List<GrowthRecordListBean.ResultBean> list, int pageSize, int count);

        /**
         * Replaces the praise list of the record at position.
         */
        void onLikeChange(List<GrowthRecordListBean.ResultBean.PraiseBean> data, int position);

        /**
         * The record's whole new comment list.
         */
        void onCommentChange(int position, List<GrowthRecordListBean.ResultBean.CommentBean> data);

        /**
         * The view and the widget may be null; itemDataPosition and serID name the record.
         */
        void showCommentBox(@Nullable android.view.View v, int itemDataPosition, String serID, @Nullable CommentWidget commentWidget);

        /**
         * Drops the record at position from the view's list.
         */
        void onDeleteRecord(int position);

        void showBg(CircleBgBean data);

        void onUploadFileSucceed(String path);

        void onShare(String url);
    }
}
