/*
 * Declares the two halves of an activity-task detail screen. The Presenter is bound to the nested
 * View through BasePresenter<View>. Presenter operations take ids, mostly as strings, and for
 * comment work they also take the list being shown plus a position. View callbacks receive beans,
 * lists or plain int ids. Comments and likes use ClassCircleListBean types, while replies use
 * ActivityTaskReplyListBean, so this contract ties the detail screen to both bean families.
 */
package com.elterel.modules.base.contract.activitytask;

import com.elterel.modules.base.BasePresenter;
import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.widget.commentwidget.CommentWidget;

import java.util.List;

public interface ActivityTaskDetailContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * The Android widget type is written fully qualified because, inside this contract, the
         * simple name View resolves to the nested View interface rather than android.view.View.
         */
        void showCommentBox(android.view.View bindView, int commentType, String sendUserName, CommentWidget commentWidget);

        /**
         * Receives the whole displayed reply list plus a position in it, with StaticID and Mtypes
         * passed as strings.
         */
        void addComment(List<ActivityTaskReplyListBean.ResultBean> mDataList, int position, String content, String StaticID, String Mtypes);

        /**
         * Takes two kinds of data: the reply list from ActivityTaskReplyListBean and the comment
         * being answered from ClassCircleListBean.
         */
        void replyComment(List<ActivityTaskReplyListBean.ResultBean> mDataList, ClassCircleListBean.ResultEntity.CommentEntity commentBean, int sendUserPosition, String content, String StaticID, String Mtypes);

        /**
         * Every id here is a string, and only methodPosition is an int.
         */
        void deleteComment(List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeanList, String serid, String userid, String classid, String schserid, String mType, int methodPosition);

        void getClassAndChildList();

        boolean isMyUserid(String userId);

        void getClassActivityReadAnthority(String SerID, String userid);

        void addClassActivityRead(String SerID, String userid, int position);

        /**
         * Unlike the other presenter calls, every argument here is an int, including SerID.
         */
        void addRate(int SerID, int rate, int type, int type2);
    }

    interface View extends BaseView {

        void onGetClassAndChildList();

        void showDetail(ActivityTaskListBean.ResultBean result);

        void onReadAnthority();

        void showContent(ActivityTaskReplyListBean replyListBean, int totalCount);

        /**
         * Both showContent and showMoreContent get the whole bean; only the meaning of the second
         * int differs, a total count versus a remaining count.
         */
        void showMoreContent(ActivityTaskReplyListBean replyListBean, int hasMoreCount);

        void showAddReply(String content);

        void onDeleteReply(int deleteId);

        /**
         * Adding a like delivers the full praise list, while onLikeDelete receives only the id.
         */
        void onLikeAdd(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseList, int id);

        void onLikeDelete(int id);

        /**
         * 显示评论框
         *
         * @param view
         * @param replyId
         * @param replyName
         */
        void showCommentBox(android.view.View view, int replyId, String replyName, CommentWidget commentWidget);


        /**
         * 评论/回复
         *
         * @param commentList
         * @param id          通知列表id
         */
        void onCommentChange(List<ClassCircleListBean.ResultEntity.CommentEntity> commentList, int id);

        //打分
        void onSetScore(int score, int id);

        /**
         * 已阅
         *
         * @param id 列表id
         */
        void onAddRead(int id);
    }

}
