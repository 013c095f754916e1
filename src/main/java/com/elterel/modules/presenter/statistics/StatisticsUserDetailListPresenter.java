/*
 * Loads a paged list of activity or small-task records for one student and teacher. The endpoint
 * path is chosen from the category id, and paging uses the createTime of the last row received.
 * The url and MTypes are set first, then the common fields are added.
 * DataManager.getUserActivityTaskDetail sends them along that path with RxUtil's transformers and
 * a DESTROY-bound lifecycle. The view receives the rows, their count and the page size through
 * showContent on refresh or showMoreContent on load-more.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.statistics.StatisticsUserDetailListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class StatisticsUserDetailListPresenter extends RxPresenter<StatisticsUserDetailListContract.View> implements StatisticsUserDetailListContract.Presenter{

    private DataManager mDataManager;

    @Inject
    public StatisticsUserDetailListPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * 分页数
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Time cursor for load-more. A refresh empties it, and each non-empty page sets it to the
     * createTime of its last row.
     */
    private String mListTime = "";

    @Override
    public void getListData(String  stuId,
                       String teaId,
                       String type,
                       String categoryId, final boolean isRefresh) {
        final int requestCode;

        if (isRefresh) {
            mListTime = "";
            requestCode = 100;
        } else {
            requestCode = 101;
        }
        Map<String, String> map=new HashMap<>();
        String url;
        // Only categoryId "2007" selects the activity path with MTypes 1; any other value, null
        // included, selects the small-task path with MTypes 2. Calling equals on the literal
        // avoids a NullPointerException when categoryId is null.
        if("2007".equals(categoryId)){
            map.put("MTypes","1");
            url =  "Activity/api/Common/ActivityCommon/getTActCom";
        } else {
            map.put("MTypes","2");
            url =  "SmallTask/api/Common/SmallTaskCommon/getSmallTaskCom";
        }

        // String.valueOf turns a null argument into the text "null" instead of leaving the map
        // value null.
        map.put("stuId", String.valueOf(stuId));
        map.put("teaId", String.valueOf(teaId));
        map.put("type", String.valueOf(type));
        // The page size goes under the key page here, not PageSize as in the other statistics
        // presenters.
        map.put("page", String.valueOf(NUM_OF_PAGE));
        map.put("time", mListTime);

        // The path chosen above is passed alongside the map, so both branches share one
        // DataManager call.
        mDataManager.getUserActivityTaskDetail(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<StatisticsDetailListBean>>(mView, requestCode, true) {
                    @Override
                    public void onNext(List<StatisticsDetailListBean> statisticsDetailListBean) {
                        System.out.println(statisticsDetailListBean.size());
                        System.out.println(statisticsDetailListBean);
                        int length = statisticsDetailListBean == null? 0 : statisticsDetailListBean.size();
                        if (length > 0){
                            // The cursor advances only on a non-empty page. Example: a refresh
                            // returning 10 rows whose last createTime is T makes the next
                            // load-more send time=T.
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
}
