/*
 * Drives the detail screen for an activity or small task. Each method builds a parameter map,
 * picks an Activity or SmallTask endpoint path from a type flag, sends the request through
 * DataManager and passes the result to the contract view. Every request runs through the same
 * scheduler, result-unwrapping and lifecycle transformers, so its stream ends when the activity is
 * destroyed. Shared state links the calls: currentPage drives reply paging, mCanRead from the
 * read-permission call sets the Orders parameter, and mUserId or the loaded class-and-student list
 * decide isMyUserid. Comment callbacks build new lists and give them to the view together with the
 * row position.
 */
package com.elterel.modules.presenter.activitytask;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskDetailContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ActivityTaskDetailPresenter extends RxPresenter<ActivityTaskDetailContract.View>
        implements ActivityTaskDetailContract.Presenter {

    /**
     * Page size sent as PageSize and also handed to the view with each page of replies.
     */
    private static final int NUM_OF_PAGE = 10;
    private DataManager mDataManager;
    /**
     * Zero-based index of the next reply page; a refresh resets it, and it advances only after a
     * page arrives.
     */
    private int currentPage = 0;
    /**
     * When this is non-empty, isMyUserid compares against this id alone and ignores the class and
     * student list.
     */
    private String mUserId;
    /**
     * Filled by getClassAndChildList from the cache or the network; entries are appended without
     * clearing, so repeated loads add the same users again.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();
    /**
     * Set by getClassActivityReadAnthority; it stays false until that response arrives, so
     * getListData sends Orders "0" until then.
     */
    private boolean mCanRead = false;

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    private ActivityTaskListBean.ResultBean mBean;

    public void setBean(ActivityTaskListBean.ResultBean mBean) {
        this.mBean = mBean;
    }

    public boolean ismCanRead() {
        return mCanRead;
    }

    /**
     * DataManager is the only dependency; ActivityTaskDetailPresenter_Factory calls this
     * constructor.
     */
    @Inject
    public ActivityTaskDetailPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * Fetches the task's content details; type "1" selects the Activity endpoint and any other
     * value the SmallTask one, and a null type throws before any request is made.
     */
    public void getConDetails(String schSerid, String serid, String classid, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", schSerid);
        map.put("SerID", serid);
        map.put("classid", classid);

        String url = "";
        if (type.equals("1")) {
            url = "Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/ConDetails";
        } else {
            url = "SmallTask/api/HSch_SmallTask/HomeSch_TaskActivity/ConDetails";
        }
        mDataManager.getClassActivityConDetails(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ActivityTaskListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ActivityTaskListBean.ResultBean> resultBeanList) {

                        // Only the first result is shown; an empty list leaves the view unchanged.
                        if (!resultBeanList.isEmpty())
                            mView.showDetail(resultBeanList.get(0));

                    }
                });
    }

    /**
     * Loads one page of replies. Example: a refresh resets currentPage to 0 and sends PageIndex 0;
     * once that page arrives currentPage is 1, so the next non-refresh call sends PageIndex 1.
     */
    public void getListData(String schSerid, int serid, String classid, String schSerID, String
            MtypesId, boolean isRefresh, String Mtypes) {
        int showType;
        if (isRefresh) {
            currentPage = 0;
            showType = 100;
        } else {
            showType = 101;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", schSerid);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("PageIndex", String.valueOf(currentPage));
        map.put("SerID", String.valueOf(serid));
        map.put("classid", classid);
        map.put("schserid", schSerID);
        map.put("types", MtypesId);
        map.put("MTypes", Mtypes);
        // Reads mCanRead at call time, so "1" is sent only if the read-permission response arrived
        // before this call.
        map.put("Orders", mCanRead ? "1" : "0");

        System.out.println(Mtypes);

        String url = "";
        // Mtypes "1" selects the Activity endpoint and any other value the SmallTask one.
        if (Mtypes.equals("1")) {
            url = "Activity/api/HSch_TaskActivity/HomeSch_TActComment/TActCommentList";
        } else {
            url = "SmallTask/api/HSch_SmallTask/HomeSch_TActComment/TActCommentList";
        }

        mDataManager.getClassActivityReplyList(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<ActivityTaskReplyListBean>(mView, showType,
                        true) {
                    @Override
                    public void onNext(ActivityTaskReplyListBean listBean) {
                        // The page index grows only on success, so a failed load-more asks for the
                        // same page on the next call.
                        currentPage++;
                        // isRefresh is captured per request, so each response goes to showContent
                        // or showMoreContent according to the mode of its own call.
                        if (isRefresh) {
                            mView.showContent(listBean, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(listBean, NUM_OF_PAGE);
                        }
                    }
                });

    }


    /**
     * Posts a like on a reply; mtypes "1" selects the Activity endpoint and any other value the
     * SmallTask one.
     */
    @SuppressLint("CheckResult")
    public void addLike(String sendUserId, String userId, String schSerid, String classid, String staticId, int
            position, String mtypes) {
        Map<String, String> map = new HashMap<>();
        map.put("UserID", userId);
        map.put("SendUserID", sendUserId);
        map.put("SchSerID", schSerid);
        map.put("ClassID", classid);
        map.put("StaticID", staticId);


        String url = "";
        if (mtypes.equals("1")) {
            url = "Activity/api/HSch_TaskActivity/HomeSch_TActComment/PraiseCreate";
        } else {
            url = "SmallTask/api/HSch_SmallTask/HomeSch_TActComment/PraiseCreate";
        }

        mDataManager.praiseClassActivityReply(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity
                        .PraiseEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.PraiseEntity>
                                               praiseEntities) {
                        // The position is passed back unchanged so the view updates the row that
                        // was liked.
                        mView.onLikeAdd(praiseEntities, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An ApiException with code 1029 is handled as the like being withdrawn:
                        // the view removes the like at position and no error is reported. Any
                        // other failure goes to CommonSubscriber's own error handling.
                        if (e instanceof ApiException) {
                            if (((ApiException) e).getCode() == 1029) {
                                Log.d("ActivityTaskDetailPrese", "取消点赞");
                                mView.onLikeDelete(position);
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * Deletes a reply; types is sent as MTypes and also chooses the path, "1" for Activity and
     * anything else for SmallTask.
     */
    public void deleteHomeWorkReply(String serId, String userId, String classId, String schSerId,
                                    final int position, String types) {
        Map<String, String> map = new HashMap<>();
        map.put("serid", serId);
        map.put("userid", userId);
        map.put("ClassID", classId);
        map.put("SchSerID", schSerId);
        map.put("MTypes", types);


        String url = "";
        if (types.equals("1")) {
            url = "Activity/api/HSch_TaskActivity/HomeSch_TActComment/TActCommentDel";
        } else {
            url = "SmallTask/api/HSch_SmallTask/HomeSch_TActComment/TActCommentDel";
        }

        mDataManager.deleteClassActivityReply(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // The response string is ignored; success alone makes the view remove the
                        // row at position.
                        mView.onDeleteReply(position);
                    }
                });
    }

    @Override
    public void showCommentBox(@Nullable View bindView, int commentType,
                               String sendUserName, @Nullable CommentWidget commentWidget) {
        // Does nothing when no view is attached.
        if (mView != null) {
            mView.showCommentBox(bindView, commentType, sendUserName, commentWidget);
        }
    }

    /**
     * Posts a top-level comment on the reply at position. ParentID "0" and TypeID "1" set it apart
     * from replyComment, which sends the parent comment's SerID and TypeID "2". The target user,
     * school and class come from the reply itself, while the caller's StaticID argument is sent as
     * UserID.
     */
    @Override
    public void addComment(final List<ActivityTaskReplyListBean.ResultBean> mDataList, final int
            position, String content, String StaticID, String Mtypes) {
        ActivityTaskReplyListBean.ResultBean bean = mDataList.get(position);
        Map<String, String> map = new HashMap<>();
        map.put("StaticID", String.valueOf(bean.getSerID()));
        map.put("UserID", StaticID);
        map.put("SendUserID", bean.getUserID());
        map.put("SendUserName", bean.getUserName());
        map.put("Contents", content);
        map.put("ParentID", "0");
        map.put("SchSerID", bean.getSchSerID());
        map.put("ClassID", bean.getClassID());
        map.put("SendUserType", bean.getUserType());
        map.put("TypeID", "1");


        String url = "";
        if (Mtypes.equals("1")) {
            url = "Activity/api/HSch_TaskActivity/HomeSch_TActComment/CommentCreate";
        } else {
            url = "SmallTask/api/HSch_SmallTask/HomeSch_TActComment/CommentCreate";
        }
        mDataManager.createClassActivityReplyComment(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity
                        .CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntities) {
                        // position is looked up in mDataList again when the response arrives, so
                        // the list must keep the same order while the request is pending.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> comment =
                                mDataList.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> data2 = new
                                ArrayList<>();
                        // Copies the row's existing comments into a new list and appends the first
                        // returned comment, leaving the row's own list untouched. Example: a row
                        // with 2 comments gives the view a 3-entry list. The response must hold at
                        // least one comment.
                        if (!MyUtil.isListEmpty(comment)) {
                            data2.addAll(comment);
                        }
                        data2.add(commentEntities.get(0));
                        mView.onCommentChange(data2, position);
                    }
                });
    }

    /**
     * Replies to an existing comment: StaticID, the target user, school and class all come from
     * commentBean, ParentID is its SerID and TypeID is "2". The updated list belongs to the row at
     * sendUserPosition.
     */
    @Override
    public void replyComment(final List<ActivityTaskReplyListBean.ResultBean> mDataList,
                             ClassCircleListBean.ResultEntity.CommentEntity commentBean,
                             final int sendUserPosition, String content, String StaticID, String Mtypes) {
        Map<String, String> map = new HashMap<>();
        map.put("StaticID", String.valueOf(commentBean.getStaticID()));
        map.put("UserID", StaticID);
        map.put("SendUserID", commentBean.getUserID());
        map.put("SendUserName", commentBean.getUserName());
        map.put("Contents", content);
        map.put("ParentID", String.valueOf(commentBean.getSerID()));
        map.put("SchSerID", commentBean.getSchSerID());
        map.put("ClassID", commentBean.getClassID());
        map.put("SendUserType", commentBean.getUserType());
        map.put("TypeID", "2");

        String url = "";
        if (Mtypes.equals("1")) {
            url = "Activity/api/HSch_TaskActivity/HomeSch_TActComment/CommentCreate";
        } else {
            url = "SmallTask/api/HSch_SmallTask/HomeSch_TActComment/CommentCreate";
        }
        mDataManager.createClassActivityReplyComment(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity
                        .CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> commentEntities) {
                        // Uses the same copy-and-append step as addComment, so the nested reply
                        // goes to the end of the row's flat comment list.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> comment =
                                mDataList.get(sendUserPosition).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> data2 = new
                                ArrayList<>();
                        if (!MyUtil.isListEmpty(comment)) {
                            data2.addAll(comment);
                        }
                        data2.add(commentEntities.get(0));
                        mView.onCommentChange(data2, sendUserPosition);
                    }
                });
    }

    /**
     * Deletes a comment, then rebuilds the row's comment list from the ids the server reports as
     * deleted.
     */
    @Override
    @SuppressLint("CheckResult")
    public void deleteComment(final List<ClassCircleListBean.ResultEntity.CommentEntity>
                                      commentBeanList, String serid, String userid, String
                                      classid, String schserid, String mType, final int
                                      methodPosition) {
        Map<String, String> map = new HashMap<>();
        map.put("serid", serid);
        map.put("userid", userid);
        map.put("SchSerID", schserid);
        map.put("ClassID", classid);
        map.put("MTypes", mType);

        String url = "";
        if (mType.equals("1")) {
            url = "Activity/api/HSch_TaskActivity/HomeSch_TActComment/CommentDelete";
        } else {
            url = "SmallTask/api/HSch_SmallTask/HomeSch_TActComment/CommentDelete";
        }
        mDataManager.deleteActivityReplyComment(url, map).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView) {
                    @Override
                    public void onNext(List<String> datas) {
                        // An empty id list leaves the view untouched.
                        if (datas.size() == 0) {
                            return;
                        }
                        // Works on a copy, so commentBeanList itself is not changed.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeans = new
                                ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeanList)) {
                            commentBeans.addAll(commentBeanList);
                        }
                        // Each returned id removes at most one comment, the first whose SerID
                        // matches it as a string. Example: SerIDs 5, 7 and 9 with the response
                        // ["7"] leave 5 and 9; an id with no match removes nothing.
                        for (String s : datas) {
                            Iterator<ClassCircleListBean.ResultEntity.CommentEntity>
                                    iterator = commentBeans.iterator();
                            while (iterator.hasNext()) {
                                ClassCircleListBean.ResultEntity.CommentEntity bean = iterator.next();
                                if (TextUtils.equals(String.valueOf(bean.getSerID()), s)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        mView.onCommentChange(commentBeans, methodPosition);
                    }
                });
    }

    /**
     * The arguments are sent by position as userid, serid, classid and types, whatever their
     * parameter names say, and the raw response string goes to showAddReply.
     */
    public void getReplyAnthority(final String id, final String userId, final String schSerId,
                                  String url) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", id);
        map.put("serid", userId);
        map.put("classid", schSerId);
        map.put("types", url);
        mDataManager.getHomeActivityReplyAnthority(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.showAddReply(s);
                    }
                });
    }

    /**
     * Loads the combined teacher and student list that isMyUserid scans.
     */
    @Override
    public void getClassAndChildList() {
        // If a cached list exists it is used at once and no request is made.
        ClassAndStuListBean bean = mDataManager.getClassAndStuListCache();
        if (bean != null) {
            mClassAndStuBeanList.addAll(bean.getTea());
            mClassAndStuBeanList.addAll(bean.getStu());
            mView.onGetClassAndChildList();
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean classAndStuListBean) {
                            // Storing the result in the cache first means later calls take the
                            // branch above.
                            mDataManager.putClassAndStuListCache(classAndStuListBean);
                            mClassAndStuBeanList.addAll(classAndStuListBean.getTea());
                            mClassAndStuBeanList.addAll(classAndStuListBean.getStu());
                            mView.onGetClassAndChildList();
                        }


                    });
        }
    }

    @Override
    public boolean isMyUserid(String userId) {
        // With mUserId set, only an exact match counts; userId must not be null here, because
        // equals is called on it.
        if (StringUtils.isNotEmpty(mUserId)) {
            if (userId.equals(mUserId)) {
                return true;
            } else {
                return false;
            }
        }
        // Without mUserId, the result is true when any teacher or student entry has this id, and
        // false while the list is still empty.
        for (ClassAndStuBean bean : mClassAndStuBeanList) {
            if (userId.equals(bean.getUserID())) {
                return true;
            }
        }
        return false;
    }



    @Override
    public void getClassActivityReadAnthority(String SerID, String userid) {
        mDataManager.getClassActivityReadAnthority(SerID, userid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // Only the exact string "1" grants read permission; null or any other
                        // value sets false before the view is notified.
                        mCanRead = TextUtils.equals(s, "1");
                        mView.onReadAnthority();
                    }
                });
    }

    /**
     * Marks the reply as read for userid; on success the view updates the row at position.
     */
    @Override
    public void addClassActivityRead(String SerID, String userid, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("SerID", SerID);
        map.put("userid", userid);
        mDataManager.addClassActivityReplyRead(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onAddRead(position);
                    }
                });
    }

    /**
     * Submits a score. Unlike the other calls, here type2 == 3 selects the Activity endpoint, and
     * any other value selects SmallTask.
     */
    @Override
    public void addRate(int SerID, int rate, int type, int type2) {
        // Values are sent as strings: for example, SerID 12 and rate 4 are sent as "12" and "4".
        Map map = new HashMap();
        map.put("SerID", "" + SerID);
        map.put("score", "" + rate);
        String url = "";
        if (type2 == 3) {
            url = "Activity/api/HSch_TaskActivity/homesch_TActComment/scoreCreate";
        } else {
            url = "SmallTask/api/HSch_SmallTask/homesch_TActComment/scoreCreate";
        }


        System.out.println(map);
        mDataManager.addRate(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        System.out.println(s);
                        // The view receives the type and rate that were submitted, not values
                        // taken from the response string.
                        mView.onSetScore(type, rate);
                    }
                });
    }


}
