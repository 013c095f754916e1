/*
 * Loads the statistics list for one activity task page by page, using the createTime of the last
 * row received as the cursor for the next request. Each getListData call builds a query map and
 * sends it through DataManager. The request passes through RxUtil's two transformers and is bound
 * to the activity until DESTROY. The subscriber moves the cursor, then gives the rows to
 * showContent on refresh or showMoreContent on load-more.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.statistics.StatisticsActivityTaskContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class StatisticsActivityTaskPresenter extends RxPresenter<StatisticsActivityTaskContract.View> implements StatisticsActivityTaskContract.Presenter{

    private DataManager mDataManager;

    @Inject
    public StatisticsActivityTaskPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * 分页数
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Cursor shared by refresh and load-more calls. It is empty before the first page and after a
     * refresh; otherwise it holds the createTime of the last row of the most recent non-empty
     * page.
     */
    private String mListTime = "";

    @Override
    public void getListData(int serId, final boolean isRefresh) {
        final int requestCode;

        // A refresh clears the cursor so the first page is requested with an empty time. Request
        // code 100 marks a refresh and 101 a load-more; the code goes to CommonSubscriber together
        // with the view.
        if (isRefresh) {
            mListTime = "";
            requestCode = 100;
        } else {
            requestCode = 101;
        }
        Map<String, String> map = new HashMap<>();
        map.put("serid", String.valueOf(serId));
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("time", mListTime);
        mDataManager.getStatisticsActivityTaskList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<StatisticsDetailListBean>>(mView, requestCode, true) {
                    @Override
                    public void onNext(List<StatisticsDetailListBean> statisticsDetailListBean) {
                        int length = statisticsDetailListBean == null? 0 : statisticsDetailListBean.size();
                        if (length > 0){
                            // Only a non-empty page moves the cursor, so an empty or null page
                            // leaves it as it was. Example: a page of 10 rows whose last
                            // createTime is T makes the next load-more send time=T.
                            mListTime = statisticsDetailListBean.get(statisticsDetailListBean.size() - 1).getCreateTime();
                        }
                        if (isRefresh) {
                            // The row count and the page size go to the view together so it can
                            // compare them. For example, a refresh returning 7 rows calls
                            // showContent(list, 7, 10).
                            mView.showContent(statisticsDetailListBean, length,NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(statisticsDetailListBean,length,NUM_OF_PAGE);
                        }
                    }
                });
    }
}
