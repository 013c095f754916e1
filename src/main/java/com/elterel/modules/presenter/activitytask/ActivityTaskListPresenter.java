/*
 * Presenter for a paged list of class activities or small tasks: it loads pages for the class and
 * user in a ClassAndStuBean, and also deletes items, marks them read, and reads or clears unread
 * counts. getListData records the selected user id, type sign and name in fields, and
 * addClassActivityRead, getUnreadNum and isMyUserid read those fields later, so their results
 * depend on whether getListData has run. The filter setters and currentPage also persist between
 * calls and shape the next list request. Every request goes through RxUtil's scheduler and result
 * transformers, is bound to the activity's DESTROY event, and reports back through the contract's
 * View.
 */
package com.elterel.modules.presenter.activitytask;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.UserUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ActivityTaskListPresenter extends RxPresenter<ActivityTaskListContract.View> implements ActivityTaskListContract.Presenter {
    private DataManager mDataManager;
    /**
     * Sent as PageIndex. It is reset to 0 on refresh and only advanced after a page arrives, so a
     * failed load-more asks for the same index again.
     */
    private int currentPage = 0;//列表接口异步加载时页索引，从0开始
    /**
     * The three filters below are sent with every list request. Each setter empties the other two,
     * so at most one of them is non-empty at a time, and the rest are sent as empty strings.
     */
    private String mReadType = "";
    private String mScreenTime = "";
    private String mScreenUserId = "";
    private String mUserName;
    private String mUserId;
    private String mTypes;

    /**
     * Teachers and students supplied by the view; isMyUserid searches this list when no user id
     * has been recorded yet.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    /**
     * Sent as PageSize and passed to the view along with each page.
     */
    private static final int NUM_OF_PAGE = 10;

    @Inject
    public ActivityTaskListPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * 只设置了类型才会查询类型相关的消息 即查询已读或未读
     */
    public void setReadType(String readType) {
        mScreenTime = "";
        mScreenUserId = "";
        mReadType = readType;
    }

    /**
     * 以下参数同上，只设置相对应参数会生效，所以每次设置要将其他参数置为默认值
     */
    public void setScreenTime(String screenTime) {
        mReadType = "";
        mScreenUserId = "";
        mScreenTime = screenTime;
    }

    public void setScreenUserId(String screenUserId) {
        mReadType = "";
        mScreenTime = "";
        mScreenUserId = screenUserId;
    }

    /**
     * Appends both lists to whatever is already held, without clearing first, so a second call
     * keeps the earlier entries and repeats any that appear in both calls.
     */
    public void setClassAndStuBeanList(List<ClassAndStuBean> teacherList, List<ClassAndStuBean> students) {
        mClassAndStuBeanList.addAll(teacherList);
        mClassAndStuBeanList.addAll(students);
    }

    public List<ClassAndStuBean> getClassAndStuBeanList() {
        return mClassAndStuBeanList == null ? new ArrayList<>() : mClassAndStuBeanList;
    }

    public String getmUserName() {
        return mUserName == null ? "" : mUserName;
    }

    public String getmUserId() {
        return mUserId == null ? "" : mUserId;
    }

    public String getmTypes() {
        return mTypes == null ? "" : mTypes;
    }

    /**
     * A null selection shows the empty state and sends nothing, leaving the stored user fields
     * unchanged. Otherwise the user id, type sign and name are recorded first, so later calls act
     * on this selection even if the request fails.
     */
    @Override
    public void getListData(ClassAndStuBean data, String keyWord, String mModuleType, final boolean isRef) {
        if (data == null) {
            mView.stateEmpty();
            return;
        }
        mUserId = data.getUserID();
        String schId = data.getSchSerID();
        String classId = data.getClassID();
        mTypes = data.getUserTypeSign();
        // The user name is kept only for the "SignAllChildren" type sign; every other sign stores
        // an empty name.
        if (TextUtils.equals(mTypes, "SignAllChildren")) {
            mUserName = data.getUserName();
        } else {
            mUserName = "";
        }

        final int loadingcode;
        // A refresh rewinds to page 0 and uses loading code 100, while load-more keeps the current
        // page and uses 101. Both codes go to CommonSubscriber together with true.
        if (isRef) {
            currentPage = 0;
            loadingcode = 100;
        } else {
            loadingcode = 101;
        }

        Map<String, String> map = new HashMap<>();
        map.put("schserid", schId);
        map.put("classid", classId);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("PageIndex", String.valueOf(currentPage));
        map.put("KeyWord", keyWord);
        map.put("ReadType",mReadType);
        map.put("ScreenTime",mScreenTime);
        map.put("ScreenUserId",mScreenUserId);
        String pathActivity = "Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/Lists";
        String pathSmallTask = "SmallTask/api/HSch_SmallTask/HomeSch_TaskActivity/Lists";
        // Module type "1" selects the Activity endpoint and any other value selects SmallTask.
        // mModuleType must not be null, because equals is called on it.
        String path = mModuleType.equals("1") ? pathActivity: pathSmallTask;
        mDataManager.getClassActivityList(path, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<ActivityTaskListBean>(mView,loadingcode,true){
                    @Override
                    public void onNext(ActivityTaskListBean activityList) {
                        // Advancing only on success gives PageIndex 0, then 1, then 2 over a
                        // refresh and two load-mores. A refresh resets the count to 0 and replaces
                        // the list contents, while other pages are appended.
                        currentPage++;
                        if (isRef) {
                            mView.showContent(activityList,NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(activityList, NUM_OF_PAGE);
                        }
                    }
                });
    }

    /**
     * The position is passed through untouched, so the view removes that row only after the server
     * confirms the delete. As in the list request, module "1" selects Activity and anything else
     * selects SmallTask.
     */
    public void deleteClassActivity(String mesID, String userID, String ClassID, String SchSerID, String mModuleType, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("serid",mesID);
        map.put("userid",userID);
        map.put("ClassID",ClassID);
        map.put("SchSerID",SchSerID);

        String pathActivity = "Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/Delete";
        String pathSmallTask = "SmallTask/api/HSch_SmallTask/HomeSch_TaskActivity/Delete";
        String path = mModuleType.equals("1") ? pathActivity: pathSmallTask;
        mDataManager.deleteClassActivity(path,map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView){
                    @Override
                    public void onNext(String s) {

                        mView.onDelete(position);
                    }
                });
    }

    /**
     * The reader sent is mUserId, so getListData must run first for the read to be recorded
     * against the selected user. types both fills MTypes and picks the endpoint, with "1" for
     * Activity and anything else for SmallTask. Nothing is reported back to the view.
     */
    public void addClassActivityRead(String SerID, String SchSerID, String ClassID,String types) {
        Map<String, String> map = new HashMap<>();
        map.put("serid",SerID);
        map.put("userid",mUserId);
        map.put("schserid",SchSerID);
        map.put("classid",ClassID);
        map.put("MTypes",types);

        String pathActivity = "Activity/api/HSch_TaskActivity/HomeSch_TaskActivity/AddRead";
        String pathSmallTask = "SmallTask/api/HSch_SmallTask/HomeSch_TaskActivity/AddRead";
        String path = types.equals("1") ? pathActivity: pathSmallTask;
        mDataManager.addClassActivityRead(path,map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ActivityTaskListBean.ResultBean>>(mView){
                    @Override
                    public void onNext(List<ActivityTaskListBean.ResultBean> result) {

                    }
                });
    }

    /**
     * mSign "1" requests the activity count and "2" the task count; any other value, or a null
     * selection, sends no request at all.
     */
    @SuppressLint("CheckResult")
    public void getUnreadNum(ClassAndStuBean data, String mSign) {
        if (data == null) {
            return;
        }
        String classId = data.getClassID();
        String userTypeSign = data.getUserTypeSign();
        Map<String,String> map = new HashMap<>();
        // This falls back to the logged-in user's id when no user was recorded, either because
        // getListData has not run yet or because it stored an empty id.
        map.put("userid", TextUtils.isEmpty(mUserId)?String.valueOf(UserUtil.getUserBaseInfo().getId()):mUserId);
        map.put("classid",classId);
        map.put("types",userTypeSign);
        Flowable unreadInt = null;
        if (TextUtils.equals(mSign, "1")) {
            unreadInt = mDataManager.getUnreadActivityNum(map);
        } else if (TextUtils.equals(mSign, "2")) {
            unreadInt = mDataManager.getUnreadTaskNum(map);
        }
        if(unreadInt != null){
            unreadInt.compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<Integer>(mView){
                        @Override
                        public void onNext(Integer integer) {
                            mView.onGetUnreadNumb(integer);
                        }
                    });
        }
    }

    /**
     * Unlike getUnreadNum, this always clears for the logged-in user's id rather than the selected
     * user. It chooses between activity and task by the same "1"/"2" sign.
     */
    @SuppressLint("CheckResult")
    public void clearUnread(String mSign) {
        Flowable unreadInt = null;
        if (TextUtils.equals(mSign, "1")) {
            unreadInt = mDataManager.clearUnreadActivity(String.valueOf(UserUtil.getUserBaseInfo().getId()));
        } else if (TextUtils.equals(mSign, "2")) {
            unreadInt = mDataManager.clearUnreadTask(String.valueOf(UserUtil.getUserBaseInfo().getId()));
        }
        if(unreadInt != null){
            unreadInt.compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<String>(mView){
                        @Override
                        public void onNext(String s) {
                            mView.onClearUnread();
                        }
                    });
        }
    }

    /**
     * This uses the logged-in user's id together with the class and message ids. The success
     * callback does nothing, so the view is not told when it finishes.
     */
    @SuppressLint("CheckResult")
    public void clearReadComment(String mesId, String classId, String mSign) {
        Map<String,String> map = new HashMap<>();
        map.put("userid",String.valueOf(UserUtil.getUserBaseInfo().getId()));
        map.put("ClassID",classId);
        map.put("MesID",mesId);
        Flowable commentUnread = null;
        if (TextUtils.equals(mSign, "1")) {
            commentUnread = mDataManager.clearReadCommentActivity(map);
        } else if (TextUtils.equals(mSign, "2")) {
            commentUnread = mDataManager.clearReadCommentTask(map);
        }
        if(commentUnread != null){
            commentUnread.compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<String>(mView){
                        @Override
                        public void onNext(String s) {
                        }
                    });
        }
    }

    /**
     * With no recorded user, any id found in the teacher/student list counts as the user's own;
     * for example "42" matches if any entry has UserID "42". In that branch userid must be
     * non-null. Once a user is recorded, only an exact match with mUserId counts.
     */
    public boolean isMyUserid(String userid) {
        if (TextUtils.isEmpty(mUserId)) {
            for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
                if (userid.equals(classAndStuBean.getUserID())) {
                    return true;
                }
            }
            return false;
        } else {
            return TextUtils.equals(userid, mUserId);
        }
    }
}
