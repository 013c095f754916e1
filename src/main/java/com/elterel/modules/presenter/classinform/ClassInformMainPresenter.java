/*
 * Drives the class notice list screen: it pages notice lists from DataManager, deletes notices,
 * marks them read, and fetches or clears the unread count, passing each result to the view.
 * getListData stores the selected entry's user id in mUserId, which addClassInformRead,
 * getUnreadNoticeNum and isMyUserid reuse later; the last two fall back to other sources while it
 * is still empty. The three screen filters are exclusive, since each setter blanks the other two
 * before the next getListData sends them. Every request goes through the shared scheduler and
 * result transformers and is bound to the activity's DESTROY event.
 */
package com.elterel.modules.presenter.classinform;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.classinform.ClassInformMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.model.bean.ClassInformListBean.ResultBean;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.UserUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ClassInformMainPresenter extends RxPresenter<ClassInformMainContract.View> implements ClassInformMainContract.Presenter {
    private DataManager mDataManager;
    /**
     * User id of the last entry passed to getListData. It stays null until then, and later
     * requests from this presenter send it as the acting user.
     */
    private String mUserId;

    private static final int NUM_OF_PAGE = 10;//每页的条目数

    /**
     * Zero-based page index sent as PageIndex. It is reset to 0 on refresh and advanced only after
     * a page arrives, so a failed load asks for the same page again.
     */
    private int currentPage = 0;

    /**
     * Filters sent with every list request, where an empty string means the filter is off. The
     * setters below leave at most one of them non-empty.
     */
    private String mReadType = "";
    private String mScreenTime = "";
    private String mScreenUserId = "";

    /**
     * Teacher and student entries the user may view. This class only appends to the list and never
     * clears it, so calling setClassAndStuBeanList twice keeps duplicates.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    @Inject
    public ClassInformMainPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    /**
     * 设置阅读方式
     * @param readType 已阅/未阅
     */
    public void setReadType(String readType) {
        // Clearing the other two filters first makes read type the only active screen; the two
        // setters below follow the same pattern for their own filter.
        mScreenTime = "";
        mScreenUserId = "";
        mReadType = readType;
    }

    /**
     * 设置发布时间
     * @param screenTime 发布时间
     */
    public void setScreenTime(String screenTime) {
        mReadType = "";
        mScreenUserId = "";
        mScreenTime = screenTime;
    }

    /**
     * 设置发布人
     * @param screenUserId 发布人id
     */
    public void setScreenUserId(String screenUserId) {
        mReadType = "";
        mScreenTime = "";
        mScreenUserId = screenUserId;
    }

    /**
     * 设置可查看的班级和学生列表
     * @param teaList 老师
     * @param stuList 学生
     */
    public void setClassAndStuBeanList(List<ClassAndStuBean> teaList, List<ClassAndStuBean> stuList) {
        // Teacher entries are added before student entries. Both lists must be non-null, because
        // addAll throws on null.
        mClassAndStuBeanList.addAll(teaList);
        mClassAndStuBeanList.addAll(stuList);
    }

    /**
     * 获取可查看的班级和学生列表
     */
    public List<ClassAndStuBean> getClassAndStuBeanList() {
        // The field is set at declaration and never reassigned, so this returns the live list
        // rather than a copy, and a caller's changes affect isMyUserid.
        return mClassAndStuBeanList == null ? new ArrayList<ClassAndStuBean>() : mClassAndStuBeanList;
    }

    @Override
    public void getListData(ClassAndStuBean classAndStuBean, String serId, final boolean isRefresh) {
        // With no entry selected, the view shows its empty state and no request is sent, leaving
        // currentPage and mUserId unchanged.
        if (classAndStuBean == null) {
            mView.stateEmpty();
            return;
        }
        mUserId = classAndStuBean.getUserID();
        String schSerId = classAndStuBean.getSchSerID();
        String classId = classAndStuBean.getClassID();
        String userTypeSign = classAndStuBean.getUserTypeSign();
        // Request code handed to CommonSubscriber: 100 for a refresh and 101 for loading a further
        // page.
        final int what;
        if (isRefresh) {
            what = 100;
            currentPage = 0;
        } else {
            what = 101;
        }
        Map<String, String> map = new HashMap<>();
        map.put("schserid", schSerId);
        map.put("classid", classId);
        map.put("userid", mUserId);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        // PageIndex equals the number of pages received since the last refresh. For example, a
        // refresh sends 0 and moves currentPage to 1, a load-more sends 1 and moves it to 2, and
        // the next load-more asks for page 2 with PageSize 10.
        map.put("PageIndex", String.valueOf(currentPage));
        map.put("title", serId);
        map.put("OrderBy", "");
        // All three filters are always sent, with the inactive ones as empty strings.
        map.put("ReadType", mReadType);
        map.put("ScreenTime", mScreenTime);
        map.put("ScreenUserId", mScreenUserId);
        System.out.println(map);
        mDataManager.getClassInformList(map)
                .compose(RxUtil.<ClassInformListBean>rxSchedulerHelper())
                .compose(RxUtil.<ClassInformListBean>handleMyResult())
                .compose(this.<ClassInformListBean>getActivityLifecycleProvider().<ClassInformListBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<ClassInformListBean>(mView, what, true) {
                    @Override
                    public void onNext(ClassInformListBean classInformListBean) {
                        // The page counter advances only on success. isRefresh then picks
                        // showContent or showMoreContent, and both receive the page size.
                        currentPage++;
                        System.out.println(classInformListBean);
                        if(isRefresh){
                            mView.showContent(classInformListBean, NUM_OF_PAGE);
                        }else {
                            mView.showMoreContent(classInformListBean, NUM_OF_PAGE);
                        }
                    }
                });
    }

    /**
     * 删除班级通知
     * @param serId 班级通知serId
     * @param userId userId
     * @param classId classId
     * @param schSerId schSerId
     * @param pos Recycler position
     */
    public void deleteClassInform(String serId, String userId, String classId, String schSerId,final int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("serid", serId);
        map.put("userid", userId);
        map.put("ClassID", classId);
        map.put("SchSerID", schSerId);

        mDataManager.deleteClassInform(map)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // pos is the caller's list position, and it is reported back only after
                        // the server accepts the delete.
                        mView.onDelete(pos);
                    }
                });
    }

    /**
     * 添加班级通知的已阅人
     * @param serId 班级通知serId
     * @param schSerId schSerId
     * @param classId classId
     * @param position Recycler position, marked read on success
     */
    public void addClassInformRead(String serId, String schSerId, String classId, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("serid", serId);
        // Uses mUserId from the last getListData call, which is still null if no list has been
        // loaded.
        map.put("userid", mUserId);
        map.put("schserid", schSerId);
        map.put("classid", classId);
        System.out.println(map);
        mDataManager.addClassInformRead(map)
                .compose(RxUtil.<List<ResultBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<ResultBean>>handleMyResult())
                .compose(this.<List<ResultBean>>getActivityLifecycleProvider().<List<ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<ResultBean>>(mView) {
                    @Override
                    public void onNext(List<ResultBean> s) {
                        // The returned list is ignored; only the position is reported to the view.
                        mView.onRead(position);
                    }
                });
    }

    /**
     * 获取未读通知数
     */
    public void getUnreadNoticeNum(ClassAndStuBean classAndStuBean) {
        if (classAndStuBean == null) {
            return;
        }
        String classId = classAndStuBean.getClassID();
        String userTypeSign = classAndStuBean.getUserTypeSign();
        Map<String, String> map = new HashMap<>();
        // Falls back to the logged-in user's id when no list has been loaded yet or the loaded
        // entry's user id was empty.
        map.put("userid", TextUtils.isEmpty(mUserId) ? String.valueOf(UserUtil.getUserBaseInfo().getId()) : mUserId);
        map.put("classid", classId);
        // types carries the entry's user type sign, which the notice list request reads but does
        // not send.
        map.put("types", userTypeSign);
        mDataManager.getUnreadNoticeNum(map)
                .compose(RxUtil.<Integer>rxSchedulerHelper())
                .compose(RxUtil.<Integer>handleMyResult())
                .compose(this.<Integer>getActivityLifecycleProvider().<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<Integer>(mView) {
                    @Override
                    public void onNext(Integer s) {
                        mView.onGetUnreadNumb(s);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void clearUnreadNotice() {
        // Unlike the other requests here, clearing uses the logged-in user's id and not mUserId.
        mDataManager.clearUnreadNotice(String.valueOf(UserUtil.getUserBaseInfo().getId()))
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onClearUnread();
                    }
                });
    }

    public boolean isMyUserid(String userid) {
        // Before any list load, an id counts as the user's own if it matches any viewable entry.
        // userid must be non-null here, since equals is called on it.
        if (TextUtils.isEmpty(mUserId)){
            for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
                if (userid.equals(classAndStuBean.getUserID())) {
                    return true;
                }
            }
            return false;
        }else {
            // After a list load, only the selected entry's user id matches. TextUtils.equals
            // accepts null on either side.
            return TextUtils.equals(userid, mUserId);
        }
    }
}
