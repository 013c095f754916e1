/*
 * Backs the homework list screen: it pages through entries for a selected class-and-child item,
 * deletes entries, marks them read, and decides whether a user id belongs to the current user.
 * getListData records the selected item's user id in mUserId. It also keeps the creation time of
 * the last received entry in mListTime as the cursor for the next page. addHomeWorkRead and
 * isMyUserid read mUserId, so they depend on getListData having run first. Every request passes
 * through the RxUtil scheduler and result transformers, is bound to the activity's DESTROY event,
 * and reports through CommonSubscriber callbacks.
 */
package com.elterel.modules.presenter.homework;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.homework.HomeWorkMainContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkMainPresenter extends RxPresenter<HomeWorkMainContract.View>
        implements HomeWorkMainContract.Presenter {

    private static final int NUM_OF_PAGE = 10;

    /**
     * Paging cursor: empty for the first page, then the CreateTime of the last entry received.
     */
    private String mListTime = "";
    /**
     * Filled only through setClassAndStuBeanList; isMyUserid consults it only while mUserId is
     * empty.
     */
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();

    private DataManager mDataManager;
    /**
     * User id of the item passed to the last getListData call; null before any such call.
     */
    private String mUserId;

    @Inject
    public HomeWorkMainPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    public void setClassAndStuBeanList(List<ClassAndStuBean> beans, List<ClassAndStuBean> stuBeans){
        mClassAndStuBeanList.addAll(beans);
        mClassAndStuBeanList.addAll(stuBeans);
    }

    public List<ClassAndStuBean> getmClassAndStuBeanList(){
        return mClassAndStuBeanList;
    }

    /**
     * 获取HomeWork列表数据
     *
     * @param item      当前选中的班级名称和儿童对象
     * @param isRefresh 是否刷新
     */
    @Override
    public void getListData(ClassAndStuBean item, boolean isRefresh) {
        // A null selection shows the empty state and sends no request, leaving mUserId and the
        // cursor unchanged.
        if (item == null) {
            mView.stateEmpty();
            return;
        }
        //记录用户id
        mUserId = item.getUserID();
        String schSerID = item.getSchSerID();
        String classID = item.getClassID();
        String type = item.getUserTypeSign();
        if (isRefresh) {
            // Clearing the cursor sends the same empty time value as the very first request did.
            mListTime = "";
        }
        //100: 刷新, 101: 加载更多
        int loadType = isRefresh ? 100 : 101;

        Map<String, String> params = new HashMap<>();
        params.put("schserid", schSerID);
        params.put("classid", classID);
        params.put("userid", mUserId);
        params.put("PageSize", String.valueOf(NUM_OF_PAGE));
        params.put("time", mListTime);
        params.put("types", type);
        params.put("datetype", "2");
        System.out.println(params);
        mDataManager.getHomeWorkList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<HomeWorkListBean>(mView, loadType, true) {
                    @Override
                    public void onNext(HomeWorkListBean response) {
                        List<HomeWorkListBean.ResultBean> result = response.getResult();
                        // A null result counts as zero entries. If 10 entries arrive, the cursor
                        // moves to the tenth entry's CreateTime. With 0 entries the cursor is
                        // kept, so a later load-more sends the same time again.
                        int length = result == null ? 0 : result.size();
                        if (length > 0) {
                            //为下一次获取数据获取参数
                            mListTime = result.get(result.size() - 1).getCreateTime();
                        }
                        // isRefresh is the method argument captured by the subscriber; it selects
                        // showContent or showMoreContent. Both receive the entry count and the
                        // page size of 10.
                        if (isRefresh) {
                            mView.showContent(result, length, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(result, length, NUM_OF_PAGE);
                        }
                    }
                });
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribeWith is not kept here.
     */
    @SuppressLint("CheckResult")
    public void deleteHomeWork(String serId, String userId, String classId, String SchSerId, int position) {
        JSONObject object = new JSONObject();
        // A JSONException is only printed. The body is then sent with whichever keys were set
        // before the failure.
        try {
            //请求数据构造
            object.put("serid", serId);
            object.put("userid", userId);
            object.put("ClassID", classId);
            object.put("SchSerID", SchSerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json");
        // These ids travel as a JSON request body rather than as a map. On success, only the
        // position is passed back through onDelete.
        RequestBody body = RequestBody.create(mediaType, object.toString());
        mDataManager.deleteHomeWork(body)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String result) {
                        mView.onDelete(position);
                    }
                });

    }

    /**
     * Marks an entry as read for the user recorded by the last getListData call. On success the
     * view marks the row at position as read.
     */
    public void addHomeWorkRead(String serid, String schserid, String classid, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("serid", serid);
        params.put("userid", mUserId);
        params.put("schserid", schserid);
        params.put("classid", classid);
        mDataManager.addHomeWorkRead(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<HomeWorkListBean.ResultBean>>(mView){
                    @Override
                    public void onNext(List<HomeWorkListBean.ResultBean> list) {
                        mView.onRead(position);
                    }
                });
    }

    /**
     * With no recorded user id, the check falls back to the class list. Once getListData has set
     * mUserId, only an exact match counts. For example, list ids A and B with mUserId A gives
     * false for B.
     */
    public boolean isMyUserid(String userId) {
        //若UserId不存在则在班级列表中查找，否则根据用户id判断
        if (TextUtils.isEmpty(mUserId)) {
            for (ClassAndStuBean classAndStuBean : mClassAndStuBeanList) {
                if (userId.equals(classAndStuBean.getUserID())) {
                    return true;
                }
            }
            return false;
        } else {
            return TextUtils.equals(userId, mUserId);
        }
    }
}
