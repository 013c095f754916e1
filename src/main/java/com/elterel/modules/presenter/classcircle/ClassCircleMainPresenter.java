/*
 * Drives the class circle feed screen: it loads pages of posts, likes, comments, replies, deletes
 * posts and comments, loads and sets the background image, uploads a picture and fetches a share
 * link. Each operation builds a string parameter map, sends it through DataManager, runs the reply
 * through the same RxUtil transformers and a lifecycle binding, and hands the result to one
 * callback on the view. getListData sets mUserId, which addLike, addComment and replyComment send
 * as UserID, so they need a prior getListData call with a non-null entry. mListTime is the paging
 * cursor shared between refresh and load-more calls, and isMyUserid falls back to the list filled
 * by the setters while no user id is known.
 */
package com.elterel.modules.presenter.classcircle;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classcircle.ClassCircleMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ClassCircleMainPresenter extends RxPresenter<ClassCircleMainContract.View> implements ClassCircleMainContract.Presenter {
    /**
     * Sent as PageSize and also passed to the view with the returned count, so the view can
     * compare the two.
     */
    private static final int NUM_OF_PAGE = 10;
    private DataManager mDataManager;
    /**
     * Paging cursor: reset to an empty string on refresh, then set to the CreateTime of the last
     * post of each non-empty page and sent as "time" on the next load.
     */
    private String mListTime = "";
    /**
     * Null until getListData receives a non-null entry; from then on it holds that entry's user
     * id.
     */
    private String mUserId;
    /**
     * Only ever appended to and never cleared, so calling the setters again adds duplicates rather
     * than replacing entries.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    @Inject
    public ClassCircleMainPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Class entries go in before student entries; a null list makes ArrayList.addAll throw.
     */
    public void setClassAndStuBeanList(List<ClassAndStuBean> classBeanList, List<ClassAndStuBean> stuBeanList) {
        mClassAndStuBeanList.addAll(classBeanList);
        mClassAndStuBeanList.addAll(stuBeanList);
    }

    public void setClassAndStuBeanList(List<ClassAndStuBean> list) {
        mClassAndStuBeanList.addAll(list);
    }

    @Override
    public void getListData(ClassAndStuBean classAndStuBean, final boolean isRefresh) {
        // With no entry the view is shown empty and no request is made; mUserId and the cursor
        // keep their old values.
        if (classAndStuBean == null) {
            mView.stateEmpty();
            return;
        }
        mUserId = classAndStuBean.getUserID();
        String schSerID = classAndStuBean.getSchSerID();
        String classID = classAndStuBean.getClassID();
        classAndStuBean.getUserTypeSign();
        final int type;
        // The subscriber gets 100 for a refresh and 101 for a load-more; the value is only passed
        // into CommonSubscriber here.
        if (isRefresh) {
            // Clearing the cursor before building the map makes a refresh ask for the first page
            // again rather than the page after the last one loaded.
            mListTime = "";
            type = 100;
        } else {
            type = 101;
        }
        Map<String, String> params = new HashMap<>();
        params.put("schserid", schSerID);
        params.put("classid", classID);
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        params.put("time", mListTime);
        mDataManager.fetchClassCircleListInfo(params)
                .compose(RxUtil.<ClassCircleListBean>rxSchedulerHelper())
                .compose(RxUtil.<ClassCircleListBean>handleMyResult())
                .compose(this.<ClassCircleListBean>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<ClassCircleListBean>(mView, type, true) {

                    // Takes the time of the last post in the page as the next cursor, then hands
                    // the page to showContent on refresh or showMoreContent on load-more.
                    public void onNext(ClassCircleListBean listBean) {
                        final List<ClassCircleListBean.ResultEntity> result = listBean.getResult();
                        int size;
                        // A null result counts as zero posts, but the null list itself is still
                        // passed to the view.
                        if (result == null) {
                            size = 0;
                        } else {
                            size = result.size();
                        }
                        if (size > 0) {
                            // The cursor moves only when posts arrive: a page of 10 whose last
                            // post has CreateTime T makes the next load-more send time=T, while an
                            // empty page leaves the cursor so a later call sends the same time
                            // again.
                            mListTime = result.get(result.size() - 1).getCreateTime();
                        }
                        // isRefresh is the value captured when the request was made, not at the
                        // time the response arrives.
                        if (isRefresh) {
                            mView.showContent(result, size, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(result, size, NUM_OF_PAGE);
                        }
                    }
                });
    }

    @Override
    public void addLike(String sendUserID, String schSerID, String classId, String staticID, String tableName, final int position) {
        Map<String, String> params = new HashMap<>();
        // Uses the id stored by getListData; if that has not run, the map holds a null UserID.
        params.put("UserID", mUserId);
        params.put("SendUserID", sendUserID);//被点赞的人
        params.put("SchSerID", schSerID);//想要在那个学校点赞
        params.put("ClassID", classId);
        params.put("StaticID", staticID);//点赞的动态
        params.put("TableName", tableName);
        mDataManager.praiseClassCircle(params).compose(RxUtil.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.PraiseEntity>>(mView) {

                    public void onNext(List<ClassCircleListBean.ResultEntity.PraiseEntity> praiseEntityList) {
                        // The server returns the whole praise list; the position is echoed back so
                        // the view can update that one row.
                        mView.onLikeChange(praiseEntityList, position);
                    }
                });

    }

    @Override
    public void unLike(int position, String id) {

    }

    @Override
    public void addComment(final List<ClassCircleListBean.ResultEntity> list, final int position, String contents) {
        // The post is looked up by position before the request; a position outside the list throws
        // before anything is sent.
        final ClassCircleListBean.ResultEntity resultEntity = list.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("StaticID", "" + resultEntity.getSerID());
        params.put("UserID", mUserId);
        params.put("SendUserID", resultEntity.getUserID());
        params.put("SendUserName", resultEntity.getUserName());
        params.put("Contents", contents);
        // A top-level comment uses ParentID "0" and TypeID "1", while replyComment sends the
        // parent comment's SerID and TypeID "2".
        params.put("ParentID", "0");
        params.put("SchSerID", resultEntity.getSchSerID());
        params.put("ClassID", resultEntity.getClassID());
        params.put("SendUserType", resultEntity.getUserType());
        params.put("TypeID", "1");
        params.put("TableName", resultEntity.getTableName());
        //添加评论
        mDataManager.classCircleCommentCreate(params).compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.CommentEntity>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {

                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntityList) {
                        // Builds a new list instead of changing the post's own comment list: with
                        // 3 existing comments the view receives 4, the last one being the first
                        // entry returned by the server.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> comment = list.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> entityList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(comment)) {
                            entityList.addAll(comment);
                        }
                        entityList.add(commentEntityList.get(0));
                        mView.onCommentChange(position, entityList);
                    }
                });


    }

    @Override
    public void deleteComment(final List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeanList, String serid, String userid, String classID, String schserid, String tableName, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);//评论ID
        params.put("userid", userid);//自己
        params.put("SchSerID", schserid);
        params.put("ClassID", classID);
        params.put("TableName", tableName);
        System.out.println(params);
        mDataManager.deleteClassCircleComment(params).compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView) {

                    public void onNext(List<String> s) {
                        System.out.println(s);
                        // An empty id list means nothing to remove, so the view is not told of any
                        // change.
                        if (s.size() == 0) {
                            return;
                        }
                        // Copying keeps the caller's list untouched; a null or empty input gives
                        // an empty copy.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> resultCommentBean = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeanList)) {
                            resultCommentBean.addAll(commentBeanList);
                        }
                        // Each returned id removes at most one comment whose SerID, as a string,
                        // equals it: ids "12" and "15" against comments 12, 13 and 15 leave only
                        // 13.
                        for (String pid : s) {
                            for (Iterator<ClassCircleListBean.ResultEntity.CommentEntity>
                                 iterator = resultCommentBean.iterator();
                                 iterator.hasNext(); ) {
                                ClassCircleListBean.ResultEntity.CommentEntity commentEntity = iterator.next();
                                if (TextUtils.equals(String.valueOf(commentEntity.getSerID()), pid)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        mView.onCommentChange(position, resultCommentBean);
                    }
                });

    }

    @Override
    public void deleteMoments(String serid, String userid, String classID, String schserid, String tableName, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("userid", userid);//自己
        params.put("ClassID", classID);
        params.put("SchSerID", schserid);
        params.put("TableName", tableName);
        mDataManager.deleteClassCircle(params).compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {

                    public void onNext(String s) {
                        // The response text is not read; the view only learns which position to
                        // drop.
                        mView.onDeleteMomentsInfo(position);
                    }
                });
    }

    /**
     * 判断是否为自己
     *
     * @return true为自己 false非
     */
    public boolean isMyUserid(String userID) {
        // Without a stored user id the value is matched against every user id in
        // mClassAndStuBeanList, so any of them counts as the user's own; in that branch a null
        // userID throws, while the second branch compares with TextUtils.equals, which accepts
        // null.
        if (TextUtils.isEmpty(mUserId)) {//代表在没有数据的界面
            for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
                if (userID.equals(classAndStuBean.getUserID())) {
                    return true;
                }
            }
            return false;
        } else {
            return TextUtils.equals(userID, mUserId);
        }
    }

    public void showCommentBox(@Nullable View clickAnchorView, int position, String uid, @Nullable CommentWidget commentWidget) {
        // The call is forwarded only while a view is attached.
        if (mView != null) {
            mView.showCommentBox(clickAnchorView, position, uid, commentWidget);
        }
    }

    public void replyComment(final List<ClassCircleListBean.ResultEntity> list, ClassCircleListBean.ResultEntity.CommentEntity bean, final int position, String commentText, String tableName) {
        Map<String, String> params = new HashMap<>();
        // The post id, parent id and target user all come from the comment being answered, and the
        // table name is passed in by the caller.
        params.put("StaticID", "" + bean.getStaticID());
        params.put("UserID", mUserId);
        params.put("SendUserID", bean.getUserID());
        params.put("SendUserName", bean.getUserName());
        params.put("Contents", commentText);
        params.put("ParentID", "" + bean.getSerID());//给谁回复
        params.put("SchSerID", bean.getSchSerID());
        params.put("ClassID", bean.getClassID());
        params.put("SendUserType", bean.getUserType());
        params.put("TypeID", "2");
        params.put("TableName", tableName);
        //添加回复
        mDataManager.classCircleCommentCreate(params).compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.CommentEntity>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {

                    // Merges the reply in the same way as addComment: the existing comments of the
                    // post at position plus the first returned entry.
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntityList) {
                        List<ClassCircleListBean.ResultEntity.CommentEntity> comment = list.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> entityList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(comment)) {
                            entityList.addAll(comment);
                        }
                        entityList.add(commentEntityList.get(0));
                        mView.onCommentChange(position, entityList);
                    }
                });
    }

    public void getCirlceBg() {
        mDataManager.getCircleBg()
                .compose(RxUtil.<List<CircleBgBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<CircleBgBean>>handleMyResult())
                .compose(this.<List<CircleBgBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<CircleBgBean>>(mView) {

                    public void onNext(List<CircleBgBean> strings) {
                        // Only the first background in the returned list is shown.
                        mView.showBg(strings.get(0));
                    }
                });
    }

    //添加用户自定义图片
    public void addCirlceBg(int upload, String url, String mimeType) {
        // Unlike getCirlceBg, this subscription is also registered through addSubscribe.
        addSubscribe(mDataManager.addCircleBg(upload, url, mimeType)
                .compose(RxUtil.<List<CircleBgBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<CircleBgBean>>handleMyResult())
                .compose(this.<List<CircleBgBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<CircleBgBean>>(mView) {

                    public void onNext(List<CircleBgBean> strings) {
                        mView.showBg(strings.get(0));
                    }
                }));
    }


    public void uploadFile(List<LocalMedia> list) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        // Only the first selected item is sent, as a single multipart part named "file"; an empty
        // list throws here before any request.
        File file = new File(MyUtil.getLocalMediaPath(list.get(0)));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        partList.add(part);
        addSubscribe(mDataManager.uploadFile("1", partList)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(ClassCircleMainPresenter.this.<List<String>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {

                    public void onNext(List<String> strings) {
                        // The first returned URL is passed to the view.
                        mView.onUploadFileSucceed(strings.get(0));
                    }
                }));
    }

    @SuppressLint("CheckResult")
    public void getShareUrl(String serId, String tableName, String classId) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serId);
        params.put("TableName", tableName);
        params.put("classid", classId);//动态班级ID
        mDataManager.getShareUrl(params)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {

                    public void onNext(String url) {
                        // The URL returned for the post is handed to the view to share.
                        mView.onShare(url);
                    }
                });
    }
}
