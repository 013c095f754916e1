/*
 * Drives a growth-record feed. Pages load by the creation time of the last item shown. Likes,
 * comments, replies and deletions go to the server, and the results return to the view as fresh
 * lists or row positions; the adapter's own lists are never changed in place. Every call passes
 * through RxUtil's scheduler and result transformers and is bound to the activity's DESTROY event.
 * getListData sets mUserId, which addLike, addComment and replyComment send as the acting user, so
 * they rely on a list having been loaded. setClassAndStuBeanList feeds isMyUserid for the case
 * where no user has been loaded yet.
 */
package com.elterel.modules.presenter.growthrecord;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.CircleBgBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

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

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthRecordMainPresenter extends RxPresenter<GrowthRecordMainContract.View>
        implements GrowthRecordMainContract.Presenter {

    private DataManager mDataManager;

    /**
     * Cursor for load-more. It is empty after a refresh, then holds the CreateTime of the last
     * item of the latest non-empty page.
     */
    private String mListTime = "";//最后一条数据的创建时间，用于加载更多
    private static final int NUM_OF_PAGE = 10;

    private String mUserId;
    /**
     * Only appended to: setClassAndStuBeanList never clears it, so repeated calls add duplicates.
     * That changes the cost of isMyUserid's scan but not its result.
     */
    private ArrayList<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    @Inject
    public GrowthRecordMainPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Parents are added before students, and both lists must be non-null.
     */
    public void setClassAndStuBeanList(List<ClassAndStuBean> parents, List<ClassAndStuBean> students) {
        mClassAndStuBeanList.addAll(parents);
        mClassAndStuBeanList.addAll(students);
    }

    @Override
    public void getListData(ClassAndStuBean classAndStuBean, final boolean isRefresh) {
        if (classAndStuBean == null) {
            mView.stateEmpty();
            return;
        }
        // Overwritten on every load, including load-more, before the request is sent, so it
        // changes even if the request later fails.
        mUserId = classAndStuBean.getUserID();//查看谁的成长记录
        String schSerId = classAndStuBean.getSchSerID();
        String classId = classAndStuBean.getClassID();
        String userType = classAndStuBean.getUserTypeSign();//查看成长记录用户的类型
        // 100: 刷新, 101: 加载更多
        final int loadingType;
        if (isRefresh) {
            // A refresh sends an empty time; a load-more reuses whatever cursor the last page
            // left.
            mListTime = "";
            loadingType = 100;
        } else {
            loadingType = 101;
        }
        Map<String, String> param = new HashMap<>();
        param.put("schserid", schSerId);
        param.put("classid", classId);
        param.put("PageSize", String.valueOf(NUM_OF_PAGE));
        param.put("time", mListTime);
        mDataManager.getGrowthRecordList(param)
                .compose(RxUtil.<GrowthRecordListBean>rxSchedulerHelper())
                .compose(RxUtil.<GrowthRecordListBean>handleMyResult())
                .compose(this.<GrowthRecordListBean>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<GrowthRecordListBean>(mView, loadingType,true) {
                    @Override
                    public void onNext(GrowthRecordListBean data) {
                        List<GrowthRecordListBean.ResultBean> list = data.getResult();
                        // A null result counts as 0 items, and an empty page leaves mListTime as
                        // it was, so the next load-more sends the same cursor. For example, a page
                        // of 10 whose last item has CreateTime T sets the cursor to T; a following
                        // page of 0 keeps T.
                        int listSize = list == null ? 0 : list.size();
                        if (listSize > 0) {
                            mListTime = list.get(list.size() - 1).getCreateTime();
                        }
                        if (isRefresh) {
                            // The list passed here may be null. The view gets the actual size
                            // along with the page size.
                            mView.showContent(list, listSize, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(list, listSize, NUM_OF_PAGE);
                        }
                    }

                });
    }


    @Override
    public void addLike(String sendUserId, String schSerId, String classId, String staticId, String tableName, final int position) {
        Map<String, String> param = new HashMap<>();
        // mUserId is whatever the last getListData set; before any load it is null, and the
        // HashMap stores that null.
        param.put("UserID", mUserId);//赞者
        param.put("SendUserID", sendUserId);//被赞者
        param.put("SchSerID", schSerId);
        param.put("ClassID", classId);
        param.put("StaticID", staticId);//动态ID
        param.put("TableName", tableName);
        mDataManager.createGrowthRecordPraise(param)
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean.PraiseBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean.PraiseBean>>handleMyResult())
                .compose(this.<List<GrowthRecordListBean.ResultBean.PraiseBean>>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GrowthRecordListBean.ResultBean.PraiseBean>>(mView) {

                    @Override
                    public void onNext(List<GrowthRecordListBean.ResultBean.PraiseBean> data) {
                        // The server's full praise list for the row is passed with the position
                        // given at call time.
                        mView.onLikeChange(data, position);
                    }

                });
    }

    @Override
    public void unLike(int position, String serId) {
        // 取消赞未实现
    }

    @Override
    public void addComment(List<GrowthRecordListBean.ResultBean> resultBeanList, int listPosition, String content) {
        // The row is read at call time to build the request, and read again at the same position
        // when the response arrives.
        GrowthRecordListBean.ResultBean item = resultBeanList.get(listPosition);
        Map map = new HashMap<String, String>();
        map.put("StaticID", item.getSerID() + ""); // 动态ID
        map.put("UserID", mUserId); // 发送者 -- 当前账户的userID
        map.put("SendUserID", item.getUserID()); // 接受者 -- 发布者ID
        map.put("SendUserName", item.getUserName()); // 接受者名称 -- 发布者用户名
        map.put("Contents", content); // 评论内容
        map.put("ParentID", "0"); // 父层ID
        map.put("SchSerID", item.getSchSerID()); // 学校ID
        map.put("ClassID", item.getClassID()); // 班级ID
        map.put("SendUserType", item.getUserType()); // 发送者类型
        map.put("TypeID", "1"); // 评论类型0：班级点评 1:评论
        map.put("TableName", item.getTableName());
        mDataManager.createGrowthRecordComment(map)
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean.CommentBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean.CommentBean>>handleMyResult())
                .compose(this.<List<GrowthRecordListBean.ResultBean.CommentBean>>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GrowthRecordListBean.ResultBean.CommentBean>>(mView) {
                    @Override
                    public void onNext(List<GrowthRecordListBean.ResultBean.CommentBean> data) {
                        // The row's existing comments are copied into a new list and the first
                        // returned comment is appended. The view gets a new list while the row's
                        // own list stays untouched. The response must hold at least one comment.
                        List<GrowthRecordListBean.ResultBean.CommentBean> commentBeanList = resultBeanList.get(listPosition).getComment();
                        List<GrowthRecordListBean.ResultBean.CommentBean> copiedCommentBeanList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeanList)) {
                            copiedCommentBeanList.addAll(commentBeanList);
                        }

                        //在末尾添加新评论
                        copiedCommentBeanList.add(data.get(0));
                        mView.onCommentChange(listPosition, copiedCommentBeanList);
                    }

                });
    }

    @Override
    public void deleteComment(List<GrowthRecordListBean.ResultBean.CommentBean> commentBeanList, String id, String userId, String classId, String schSerId, String tableName, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("serid", id);  //评论ID
        map.put("userid", userId); // 当前账户的userID
        map.put("SchSerID", schSerId);
        map.put("ClassID", classId);
        map.put("TableName", tableName);
        mDataManager.deleteGrowthRecordComment(map)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView) {
                    @Override
                    public void onNext(List<String> data) {
                        //不删除任何评论
                        if (data.size() == 0) {
                            return;
                        }

                        // 删除一条或多条评论
                        List<GrowthRecordListBean.ResultBean.CommentBean> copiedCommentBeanList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeanList)) {
                            copiedCommentBeanList.addAll(commentBeanList);
                        }
                        // Each returned id removes at most one comment whose SerID matches as a
                        // string. For example, ids ["12","15"] over comments 12, 13 and 15 leave
                        // only 13. An id with no match removes nothing.
                        for (String s: data) {
                            Iterator<GrowthRecordListBean.ResultBean.CommentBean> iterator = copiedCommentBeanList.iterator();
                            while (iterator.hasNext()) {
                                GrowthRecordListBean.ResultBean.CommentBean innerBean = iterator.next();
                                if (TextUtils.equals(String.valueOf(innerBean.getSerID()), s)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        // The reduced copy is passed to the view; the caller's commentBeanList is
                        // not modified.
                        mView.onCommentChange(position, copiedCommentBeanList);
                    }
                });


    }

    @Override
    public void deleteRecord(String id, String userId,String classId,String shcSerId,String tableName, final int position) {
        JSONObject param = new JSONObject();
        try {
            param.put("serid", id);
            param.put("userid", userId);
            param.put("ClassID",classId);
            param.put("SchSerID",shcSerId);
            param.put("TableName",tableName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("serid", id);   //动态ID
        map.put("userid", userId); // 发送者 -- 当前账户的userID
        map.put("ClassID",classId);
        map.put("SchSerID",shcSerId);
        map.put("TableName", tableName);
        System.out.println(param);
        mDataManager.deleteGrowthRecord(map)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String data) {
                        // The response string is not used; the view removes the row at the
                        // position given at call time.
                        mView.onDeleteRecord(position);
                    }
                });

    }

    public boolean isMyUserid(String userID) {
        // Before any list is loaded, mUserId is empty and the check accepts any user id from
        // setClassAndStuBeanList. After a load, only the user being viewed counts. For example,
        // while viewing A, isMyUserid(B) is false even if B is in the parent or student list.
        if (TextUtils.isEmpty(mUserId))  {
            //遍历ClassAndStuBeanList,寻找userID
            for (ClassAndStuBean item: mClassAndStuBeanList) {
                // userID must be non-null on this branch, because equals is called on it.
                if (userID.equals(item.getUserID())) {
                    return true;
                }
            }
            return false;
        } else {
            if (TextUtils.equals(userID, mUserId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void showCommentBox(@Nullable View listItemView, int position, String type, @Nullable CommentWidget commentWidget) {
        // Forwards the call unchanged while a view is attached; otherwise the call is dropped.
        if (mView != null) {
            mView.showCommentBox(listItemView,position,type,commentWidget);
        }
    }

    public void replyComment(final List<GrowthRecordListBean.ResultBean> listAdapterData, GrowthRecordListBean.ResultBean.CommentBean item, final int listPosition, String content, String tableName) {
        Map map = new HashMap<String, String>();
        // The reply keeps the parent comment's StaticID and puts that comment's SerID in ParentID.
        // The receiver is the comment's author, and the table name comes from the caller rather
        // than the comment.
        map.put("StaticID", item.getStaticID() + ""); // 动态ID
        map.put("UserID", mUserId); // 发送者 -- 当前账户的userID
        map.put("SendUserID", item.getUserID()); // 接受者 -- 发布者ID
        map.put("SendUserName", item.getUserName()); // 接受者名称 -- 发布者用户名
        map.put("Contents", content); // 评论内容
        map.put("ParentID", item.getSerID() + ""); // 父层ID
        map.put("SchSerID", item.getSchSerID()); // 学校ID
        map.put("ClassID", item.getClassID()); // 班级ID
        map.put("SendUserType", item.getUserType()); // 发送者类型
        map.put("TypeID", "2"); // 评论类型0：班级点评 1:评论 2：回复
        map.put("TableName", tableName);
        mDataManager.createGrowthRecordComment(map)
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean.CommentBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<GrowthRecordListBean.ResultBean.CommentBean>>handleMyResult())
                .compose(this.<List<GrowthRecordListBean.ResultBean.CommentBean>>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<GrowthRecordListBean.ResultBean.CommentBean>>(mView) {
                    @Override
                    public void onNext(List<GrowthRecordListBean.ResultBean.CommentBean> data) {
                        // Same copy-and-append as addComment, reading listAdapterData at
                        // listPosition when the response arrives.
                        List<GrowthRecordListBean.ResultBean.CommentBean> commentBeanList = listAdapterData.get(listPosition).getComment();
                        List<GrowthRecordListBean.ResultBean.CommentBean> copiedCommentBeanList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeanList)) {
                            copiedCommentBeanList.addAll(commentBeanList);
                        }
                        //在末尾添加新评论
                        copiedCommentBeanList.add(data.get(0));
                        mView.onCommentChange(listPosition, copiedCommentBeanList);
                    }

                });
    }

    /**
     * Only the first returned background is shown. This subscription relies on the DESTROY binding
     * alone, as it is not passed to addSubscribe.
     */
    public void getBg() {
        mDataManager.getCircleBg()
                .compose(RxUtil.<List<CircleBgBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<CircleBgBean>>handleMyResult())
                .compose(this.<List<CircleBgBean>>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<CircleBgBean>>(mView) {
                    @Override
                    public void onNext(List<CircleBgBean> data) {
                        mView.showBg(data.get(0));
                    }
                });
    }

    public void addBg(int IsNewType, String mediaTitle, String mediaPath) {
        Disposable disposable = mDataManager.addCircleBg(IsNewType,mediaTitle,mediaPath)
                .compose(RxUtil.<List<CircleBgBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<CircleBgBean>>handleMyResult())
                .compose(this.<List<CircleBgBean>>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<CircleBgBean>>(mView) {
                    @Override
                    public void onNext(List<CircleBgBean> data) {
                        mView.showBg(data.get(0));
                    }
                });

        // Registered through addSubscribe in addition to the DESTROY binding, so the base
        // presenter can dispose it too.
        addSubscribe(disposable);
    }

    public void uploadFile(List<LocalMedia> selectList) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Only the first selected item is uploaded, so selectList must not be empty.
        File file = new File(MyUtil.getLocalMediaPath(selectList.get(0)));
        // The file is sent as a single multipart part named "file", under the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        parts.add(part);

        Disposable disposable = mDataManager.uploadFile("3",parts)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error) {

                    @Override
                    public void onNext(List<String> data) {
                        mView.onUploadFileSucceed(data.get(0));
                    }
                });

        addSubscribe(disposable);
    }

    @SuppressLint("CheckResult")
    public void getShareUrl(String staticId, String tableName, String classId) {
        Map<String, String> param = new HashMap<>();
        param.put("serid",staticId);
        param.put("TableName",tableName);
        param.put("classid",classId);
        // The returned url string goes straight to the view's onShare.
        mDataManager.getShareUrl(param)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String url) {
                        mView.onShare(url);
                    }

                });
    }

}
