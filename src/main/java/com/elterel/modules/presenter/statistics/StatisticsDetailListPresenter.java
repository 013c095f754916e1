/*
 * Loads paged statistics detail lists from three DataManager endpoints: a school-wide list, a
 * class-or-user list and a leave list; getListData chooses between the first two. Every loader
 * shares one time cursor, mListTime. A refresh resets it, and each non-empty page advances it to
 * the createTime of its last row, so calls for different lists on the same presenter read and
 * write the same cursor. Requests carry code 100 for refresh and 101 for load-more, are bound to
 * the activity's DESTROY event, and end in showContent or showMoreContent.
 */
package com.elterel.modules.presenter.statistics;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.statistics.StatisticsDetailListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class StatisticsDetailListPresenter extends RxPresenter<StatisticsDetailListContract.View> implements StatisticsDetailListContract.Presenter{

    private DataManager mDataManager;

    @Inject
    public StatisticsDetailListPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * 分页数
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Shared paging cursor for all three loaders. An empty string asks for the first page.
     */
    private String mListTime = "";

    @Override
    public void getListData(String typeCode, String schId, String classID, String userId, boolean isRefresh) {
        // The school-wide list is used only when classID and userId are both null or empty. If
        // either has text, the class-or-user request runs with both values, even if one is empty.
        // Example: "" and "" selects the school list; "3" and "" selects the class-or-user list.
        if(TextUtils.isEmpty(classID)&&TextUtils.isEmpty(userId)){
            getSchListData(typeCode,schId,isRefresh);
        }else {
            getClassOrUserListData(typeCode,schId,classID,userId,isRefresh);
        }
    }

    /**
     * Requests one page of the school-wide list, filtered by typeCode and schid. The Disposable
     * returned by subscribeWith is not kept; the lint annotation silences the unused-result
     * warning.
     */
    @SuppressLint("CheckResult")
    public void getSchListData(String typeCode, String schId, final boolean isRefresh) {
        final int requestCode;

        if (isRefresh) {
            // Refresh clears the shared cursor before the map is built, so the time entry below
            // goes out empty.
            mListTime = "";
            requestCode = 100;
        } else {
            requestCode = 101;
        }
        Map<String, String> map = new HashMap<>();
        map.put("typeCode", typeCode);
        map.put("schid", schId);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("time", mListTime);
        mDataManager.getStatisticsSchList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<StatisticsDetailListBean>>(mView, requestCode, true) {
                    @Override
                    public void onNext(List<StatisticsDetailListBean> statisticsDetailListBean) {
                        int length = statisticsDetailListBean == null? 0 : statisticsDetailListBean.size();
                        if (length > 0){
                            // The createTime of the last row becomes the cursor for the next
                            // load-more. A null or empty page leaves the cursor unchanged and
                            // reports length 0 to the view.
                            mListTime = statisticsDetailListBean.get(statisticsDetailListBean.size() - 1).getCreateTime();
                        }
                        if (isRefresh) {
                            mView.showContent(statisticsDetailListBean, length,NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(statisticsDetailListBean,length,NUM_OF_PAGE);
                        }
                    }
                });
    }

    /**
     * Same paging as the school list, but also sends classid and userid under those keys,
     * whichever of them the caller filled in.
     */
    @SuppressLint("CheckResult")
    public void getClassOrUserListData(String typeCode, String schId, String classId,String useId, final boolean isRefresh) {
        final int requestCode;
        if (isRefresh) {
            mListTime = "";
            requestCode = 100;
        } else {
            requestCode = 101;
        }
        Map<String, String> map = new HashMap<>();
        map.put("typeCode", typeCode);
        map.put("schid", schId);
        map.put("classid", classId);
        map.put("userid", useId);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("time", mListTime);
        mDataManager.getStatisticsClassOrUserList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<StatisticsDetailListBean>>(mView, requestCode, true) {
                    @Override
                    public void onNext(List<StatisticsDetailListBean> statisticsDetailListBean) {
                        int length = statisticsDetailListBean == null? 0 : statisticsDetailListBean.size();
                        if (length > 0){
                            mListTime = statisticsDetailListBean.get(statisticsDetailListBean.size() - 1).getCreateTime();
                        }
                        if (isRefresh) {
                            mView.showContent(statisticsDetailListBean, length,NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(statisticsDetailListBean,length,NUM_OF_PAGE);
                        }
                    }
                });
    }

    /**
     * 获取请假列表的方法
     * @param types 请假的类型
     * @param schId 学校的id
     * @param classesId 班级的id
     * @param isRefresh 是否是刷新操作
     */
    @SuppressLint("CheckResult")
    public void getLeaveListData(String types, String schId, String classesId, final boolean isRefresh) {
        // Leave-list variant. The leave type goes under the key types instead of typeCode, and no
        // user id is sent. It shares the cursor and request codes with the other loaders.
        final int requestCode;

        if (isRefresh) {
            mListTime = "";
            requestCode = 100;
        } else {
            requestCode = 101;
        }
        Map<String, String> map = new HashMap<>();
        map.put("types", types);
        map.put("schid", schId);
        map.put("classid", classesId);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("time", mListTime);
        mDataManager.getStatisticsLeaveList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<StatisticsDetailListBean>>(mView, requestCode, true) {
                    @Override
                    public void onNext(List<StatisticsDetailListBean> statisticsDetailListBean) {
                        int length = statisticsDetailListBean == null? 0 : statisticsDetailListBean.size();
                        if (length > 0){
                            mListTime = statisticsDetailListBean.get(statisticsDetailListBean.size() - 1).getCreateTime();
                        }
                        if (isRefresh) {
                            // Example: a refresh returning 4 rows calls showContent(list, 4, 10);
                            // a load-more returning no rows calls showMoreContent(list, 0, 10).
                            mView.showContent(statisticsDetailListBean, length,NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(statisticsDetailListBean,length,NUM_OF_PAGE);
                        }
                    }
                });
    }
}
