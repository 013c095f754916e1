/*
 * Loads a paged teacher list for a class through the CourseTeacherList contract, using a page
 * index counted from 0 rather than a time cursor. A refresh resets the index to 0, and each
 * successful response increments it. The returned bean goes to showContent or showMoreContent
 * together with the page size.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.courseteacher.CourseTeacherListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class StatisticsTeachListPresenter extends RxPresenter<CourseTeacherListContract.View> implements CourseTeacherListContract.Presenter{

    private DataManager mDataManager;

    @Inject
    public StatisticsTeachListPresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * 分页数
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Index of the next page to request. It starts at 0 and advances only inside onNext, so a
     * failed request leaves it unchanged and a retry asks for the same page.
     */
    private  int currentPage = 0;

    @Override
    public void getListData(String schserId, String classId, final boolean isRefresh) {
        final int requestCode;

        if (isRefresh) {
            currentPage = 0;
            requestCode = 100;
        } else {
            requestCode = 101;
        }
        Map<String, String> map = new HashMap<>();
        map.put("schserid", schserId);
        map.put("classid", classId);
        // userid is always sent empty and types is fixed to "SignAllClass". Only schserid and
        // classid come from the caller; the paging values come from the constant and the state.
        map.put("userid", "");
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("PageIndex", String.valueOf(currentPage));
        map.put("types", "SignAllClass");
        mDataManager.getCourseTeacherList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<CourseTeacherListBean>(mView, requestCode, true) {
                    @Override
                    public void onNext(CourseTeacherListBean courseTeacherListBean) {
                        // Example: a refresh sends PageIndex 0 and sets the index to 1 on success;
                        // the next load-more sends 1 and moves it to 2. The index advances
                        // whatever the bean holds.
                        currentPage = currentPage + 1;
                        if (isRefresh) {
                            mView.showContent(courseTeacherListBean,NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(courseTeacherListBean,NUM_OF_PAGE);
                        }
                    }
                });
    }
}
