/*
 * Drives the parent home feed screen: it pages feed items from the server with a time cursor,
 * keeps the first page in a per-key cache, and sends read markers, likes, comments, replies,
 * comment deletions and share-link requests. Each request goes through DataManager, the same two
 * RxUtil transformers, a binding that ends it at fragment DESTROY, and a CommonSubscriber whose
 * onNext reports back to the view, usually with the row position the caller passed in. State kept
 * between calls is the paging cursor, which each load-more continues from, and the teacher/student
 * list that isMyUserid searches once getClassAndChildList has filled it.
 */
package com.elterel.modules.presenter.parenthome;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.parenthome.ParentHomeContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.model.bean.HomePageListBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ParentHomePresenter extends RxPresenter<ParentHomeContract.View> implements ParentHomeContract.Presenter {

    private DataManager mDataManager;
    /**
     * Page size sent as PageSize with each feed request and passed to the view alongside each
     * result's item count.
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Paging cursor: the create time of the last item of the most recent non-empty page, sent as
     * "time"; a refresh resets it to the empty string before its request.
     */
    private String mListTime = "";
    /**
     * Filled by getClassAndChildList and searched by isMyUserid; until the cache read or network
     * response adds entries, isMyUserid returns false.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();


    @Inject
    public ParentHomePresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }


    /**
     * A refresh resets the cursor, replaces the view's content and caches the page under cachKey,
     * while a load-more sends the current cursor and appends the page. Example: a refresh returns
     * 10 items whose last has create time T, so the next load-more sends time=T; if that page
     * comes back empty the cursor stays at T and a further load-more sends T again.
     */
    @Override
    public void getListData(boolean isRefresh, final int cachKey, String url, Map<String, Object> params) {
        // The subscriber receives 100 for a refresh and 101 for a load-more.
        int type = 100;
        if (isRefresh) {
            mListTime = "";
        } else {
            type = 101;
        }
        // Final copy so the anonymous subscriber can still read the refresh flag when the response
        // arrives.
        final boolean ifPull = isRefresh;
        // The caller's map itself is modified: PageSize and time are added to it before it is
        // sent.
        params.put("PageSize", NUM_OF_PAGE);
        params.put("time", mListTime);
        // Bound until the fragment reaches DESTROY, so no view callback runs after that point.
        mDataManager.getMessageList(url + "#url_ignore", params)
                .compose(RxUtil.<HomePageListBean>rxSchedulerHelper())
                .compose(RxUtil.<HomePageListBean>handleMyResult())
                .compose(this.<HomePageListBean>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<HomePageListBean>(mView, type, true) {
                    @Override
                    public void onNext(HomePageListBean bean) {
                        List<HomePageListBean.ResultBean> beanList = bean.getResult();
                        // A null result list counts as zero items, so the cursor is left as it was
                        // and the view is told 0.
                        int size = (beanList == null ? 0 : beanList.size());
                        if (size > 0) {
                            mListTime = beanList.get(beanList.size() - 1).getCreateTime();
                        }
                        // Only refresh results are cached, so the entry under cachKey holds the
                        // latest first page; load-more pages go to the view only.
                        if (ifPull) {
                            mDataManager.putParentHomeListCache(bean, cachKey);
                            mView.showContent(beanList, size, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(beanList, size, NUM_OF_PAGE);
                        }
                    }
                });
    }

    /**
     * Shows the cached page for cachKey at once and then asks the view to refresh; with nothing
     * cached it asks the view to load instead. The stored object is cast to HomePageListBean, so
     * another type stored under the same key raises ClassCastException.
     */
    public void getCacheData(int cachKey) {
        HomePageListBean bean = (HomePageListBean) mDataManager.getParentHomeListCache(cachKey);
        if (bean != null) {
            List<HomePageListBean.ResultBean> beanList = bean.getResult();
            int size = (beanList == null ? 0 : beanList.size());
            mView.showContent(beanList, size, NUM_OF_PAGE);
            mView.refresh();
        } else {
            mView.loadData();
        }
    }

    /**
     * Marks a homework item read on the server and, on success, hands the row position back
     * through onRead.
     */
    public void addHomeWorkRead(String serId, String schSerId, String classId, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serId);
        params.put("userid", "");
        params.put("schserid", schSerId);
        params.put("classid", classId);
        System.out.println(params);
        mDataManager.addHomeWorkRead(params)
                .compose(RxUtil.<List<HomeWorkListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<HomeWorkListBean.ResultBean>>handleMyResult())
                .compose(this.<List<HomeWorkListBean.ResultBean>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> resultBeen) {
                        mView.onRead(position);
                    }
                });
    }

    /**
     * Same request shape as addHomeWorkRead, for a class notice, also reporting the row through
     * onRead.
     */
    public void addClassInformRead(String serId, String schSerId, String classId, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serId);
        params.put("userid", "");
        params.put("schserid", schSerId);
        params.put("classid", classId);
        mDataManager.addClassInformRead(params)
                .compose(RxUtil.<List<ClassInformListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassInformListBean.ResultBean>>handleMyResult())
                .compose(this.<List<ClassInformListBean.ResultBean>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassInformListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ClassInformListBean.ResultBean> resultBeen) {
                        mView.onRead(position);
                    }
                });

    }

    /**
     * Type "1" selects the activity endpoint and any other value the small-task endpoint; a null
     * type throws NullPointerException before any request. Its onNext does nothing with the
     * response.
     */
    public void addActivityTaskRead(String serId, String schSerId, String classId, String type, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serId);
        params.put("userid", "");
        params.put("schserid", schSerId);
        params.put("classid", classId);
        String url;
        if (type.equals("1")) {
            url = "Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/AddRead";
        } else {
            url = "SmallTask/api/HSch_SmallTask/HomeSch_TaskActivity/AddRead";
        }
        mDataManager.addClassActivityRead(url, params)
                .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ActivityTaskListBean.ResultBean>>handleMyResult())
                .compose(this.<List<ActivityTaskListBean.ResultBean>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ActivityTaskListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ActivityTaskListBean.ResultBean> resultBeen) {
                    }
                });
    }

    /**
     * Type "1" picks the school-notice endpoint and anything else the system-notice one; the row
     * position returns to the view through onRead.
     */
    public void addSchSysInformRead(String serId, String type, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serId);
        params.put("userid", "");
        String url;
        if (type.equals("1")) {
            url = "SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/AddRead";
        } else {
            url = "SysNotice/api/HSch_SysNotice/HomeSch_SysNotice/AddRead";
        }
        mDataManager.addSchoolSysRead(url, params)
                .compose(RxUtil.<List<SchSysInfoListBean.ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<SchSysInfoListBean.ResultBean>>handleMyResult())
                .compose(this.<List<SchSysInfoListBean.ResultBean>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<SchSysInfoListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<SchSysInfoListBean.ResultBean> resultBeen) {
                        mView.onRead(position);
                    }
                });
    }


    /**
     * Takes the teacher entries and then the student entries from the cache when present,
     * otherwise from the network, caching the fetched bean first. Entries are appended and never
     * cleared here, so each call adds them again. On the network path the list has not grown yet
     * when this method returns.
     */
    public void getClassAndChildList() {
        ClassAndStuListBean bean = mDataManager.getClassAndStuListCache();
        if (bean != null) {
            mClassAndStuBeanList.addAll(bean.getTea());
            mClassAndStuBeanList.addAll(bean.getStu());
        } else {
            mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.<ClassAndStuListBean>rxSchedulerHelper())
                    .compose(RxUtil.<ClassAndStuListBean>handleMyResult())
                    .compose(this.<ClassAndStuListBean>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<ClassAndStuListBean>(mView) {
                        @Override
                        public void onNext(ClassAndStuListBean bean) {
                            mDataManager.putClassAndStuListCache(bean);
                            mClassAndStuBeanList.addAll(bean.getTea());
                            mClassAndStuBeanList.addAll(bean.getStu());
                        }
                    });
        }
    }

    /**
     * Passes the praise list returned by the server, with the row position, to the view's
     * onLikeChange.
     */
    public void addLike(String sendUserId, final String schSerId, String classId, String staticId, String tableName, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", "");
        params.put("SendUserID", sendUserId);
        params.put("SchSerID", schSerId);
        params.put("ClassID", classId);
        params.put("StaticID", staticId);
        params.put("TableName", tableName);
        mDataManager.praiseClassCircle(params)
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.PraiseEntity>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.PraiseEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.PraiseEntity> likeList) {
                        mView.onLikeChange(likeList, position);
                    }
                });
    }

    /**
     * Posts a top-level comment on the item at position using that item's ID, author, school,
     * class, user type and table name; ParentID "0" and TypeID "1" set it apart from replyComment,
     * which sends the parent comment's ID and TypeID "2".
     */
    public void addComment(final List<HomePageListBean.ResultBean> mData, final int position, String commentStr) {
        final HomePageListBean.ResultBean bean = mData.get(position);
        Map params = new HashMap<>();
        params.put("StaticID", "" + bean.getSerid());
        params.put("UserID", "");
        params.put("SendUserID", bean.getUserid());
        params.put("SendUserName", bean.getUserName());
        params.put("Contents", commentStr);
        params.put("ParentID", "0");
        params.put("SchSerID", bean.getSchserid());
        params.put("ClassID", bean.getClassid());
        params.put("SendUserType", bean.getUserType());
        params.put("TypeID", "1");
        params.put("TableName", bean.getTableName());
        mDataManager.classCircleCommentCreate(params)
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.CommentEntity>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> commentList) {
                        // The item is looked up again when the response arrives and its comments
                        // are copied into a new list, leaving the item's own list unmodified.
                        // Example: comments [A, B] and a response [C] give the view [A, B, C].
                        List<ClassCircleListBean.ResultEntity.CommentEntity> beanList = mData.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> localCommentList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(beanList)) {
                            localCommentList.addAll(beanList);
                        }
                        localCommentList.add(commentList.get(0));
                        mView.onCommentChange(position, localCommentList);
                    }
                });
    }

    /**
     * Gives the view the caller's comment list minus the comments whose IDs the server returns.
     */
    public void deleteComment(final List<ClassCircleListBean.ResultEntity.CommentEntity> commentBeanList, String serId,
                              String userId, String classId, String schSerId, String tableName, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serId);
        params.put("userid", userId);
        params.put("SchSerID", schSerId);
        params.put("ClassID", classId);
        params.put("TableName", tableName);
        mDataManager.deleteClassCircleComment(params)
                .compose(RxUtil.<List<String>>rxSchedulerHelper())
                .compose(RxUtil.<List<String>>handleMyResult())
                .compose(this.<List<String>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<String>>(mView) {
                    @Override
                    public void onNext(List<String> beanList) {
                        // An empty response leaves the view untouched.
                        if (beanList.size() == 0) {
                            return;
                        }
                        //对服务器返回的每个ID，从本地集合中移除一条对应的评论
                        List<ClassCircleListBean.ResultEntity.CommentEntity> localCommentList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(commentBeanList)) {
                            localCommentList.addAll(commentBeanList);
                        }
                        // Each ID removes at most one comment, the first whose serID matches as a
                        // string; an ID with no match changes nothing. Example: serIDs 5, 7, 9 and
                        // a response ["7"] give the view 5, 9.
                        for (String id : beanList) {
                            Iterator iterator = localCommentList.iterator();
                            while (iterator.hasNext()) {
                                ClassCircleListBean.ResultEntity.CommentEntity commentEntity
                                        = (ClassCircleListBean.ResultEntity.CommentEntity) iterator.next();
                                if (TextUtils.equals(String.valueOf(commentEntity.getSerID()), id)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        mView.onCommentChange(position, localCommentList);
                    }
                });
    }

    /**
     * Answer depends on getClassAndChildList having filled the list; a null userId throws
     * NullPointerException unless the list is empty.
     */
    public boolean isMyUserid(String userId) {
        for (ClassAndStuBean bean : mClassAndStuBeanList) {
            if (userId.equals(bean.getUserID())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Forwards only while a view is attached; view and widget may be null and are passed through
     * as given.
     */
    public void showCommentBox(@Nullable View view, int position, String replyUserId2, @Nullable CommentWidget widget) {
        if (mView != null) {
            mView.showCommentBox(view, position, replyUserId2, widget);
        }
    }

    /**
     * Replies to an existing comment, taking static ID, author, school, class and user type from
     * it and sending its serID as ParentID.
     */
    public void replyComment(final List<HomePageListBean.ResultBean> mData, ClassCircleListBean.ResultEntity.CommentEntity entity, final int position, String replyEtStr, String tableName) {
        Map params = new HashMap<>();
        params.put("StaticID", "" + entity.getStaticID());
        params.put("UserID", "");
        params.put("SendUserID", entity.getUserID());
        params.put("SendUserName", entity.getUserName());
        params.put("Contents", replyEtStr);
        params.put("ParentID", "" + entity.getSerID());
        params.put("SchSerID", entity.getSchSerID());
        params.put("ClassID", entity.getClassID());
        params.put("SendUserType", entity.getUserType());
        params.put("TypeID", "2");
        params.put("TableName", tableName);
        mDataManager.classCircleCommentCreate(params)
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>rxSchedulerHelper())
                .compose(RxUtil.<List<ClassCircleListBean.ResultEntity.CommentEntity>>handleMyResult())
                .compose(this.<List<ClassCircleListBean.ResultEntity.CommentEntity>>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ClassCircleListBean.ResultEntity.CommentEntity>>(mView) {
                    @Override
                    public void onNext(List<ClassCircleListBean.ResultEntity.CommentEntity> commentList) {
                        // Example: item comments [A, B] and a reply to B returning R give the view
                        // [A, B, R]; the reply goes at the end, not beside B.
                        List<ClassCircleListBean.ResultEntity.CommentEntity> beanList = mData.get(position).getComment();
                        List<ClassCircleListBean.ResultEntity.CommentEntity> localCommentList = new ArrayList<>();
                        if (!MyUtil.isListEmpty(beanList)) {
                            localCommentList.addAll(beanList);
                        }
                        localCommentList.add(commentList.get(0));
                        mView.onCommentChange(position, localCommentList);
                    }
                });
    }

    /**
     * Passes the returned share string to the view's onShare.
     */
    public void getShareUrl(String serId, String tableName, String classId) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serId);
        params.put("TableName", tableName);
        params.put("classid", classId);
        mDataManager.getShareUrl(params)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onShare(s);
                    }
                });
    }
}
