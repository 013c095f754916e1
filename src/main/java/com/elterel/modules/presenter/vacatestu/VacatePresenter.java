/*
 * Loads a child's leave-request list one page at a time for the view and keeps the page position
 * between calls. getListData takes the child's school, class and user ids and puts them into a
 * request map with the page size and index. The data manager sends the request, and the result
 * passes through the scheduler, result-unwrapping and lifecycle transformers. A subscriber then
 * advances the page counter and gives the page to the view, either as new content or appended to
 * what is shown. A refresh resets the counter to zero, so a later load-more asks for the page
 * after the last one that arrived.
 */
package com.elterel.modules.presenter.vacatestu;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.vacatestu.VacateContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class VacatePresenter extends RxPresenter<VacateContract.View> implements VacateContract.Presenter {
    private DataManager mDataManager;
    /**
     * Page size, sent as PageSize and also passed to the view with each page.
     */
    private static final int NUM_OF_PAGE = 10;
    /**
     * Zero-based index of the next page to request. For example, a refresh asks for page 0; when
     * it succeeds the counter becomes 1, so the next load-more asks for PageIndex 1.
     */
    private int currentPage = 0;

    private String mUserId;

    @Inject
    public VacatePresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getListData(ClassAndStuBean child, boolean isRefresh) {
        // A null child shows the empty state and sends no request, and the page counter is left as
        // it was.
        if (child == null) {
            mView.stateEmpty();
            return;
        }

        mUserId = child.getUserID();
        String schserid = child.getSchSerID();
        String classid = child.getClassID();
        String usertype = child.getUserTypeSign();

        // display mode passed to the subscriber: 100 = first page, 101 = next page
        int display;
        if (isRefresh) {
            // Reset before the map is built, so a refresh always asks for PageIndex 0.
            currentPage = 0;
            display = 100;
        } else {
            display = 101;
        }

        Map<String, String> map = new HashMap<>();
        map.put("schserid", schserid);
        map.put("classid", classid);
        map.put("userid", mUserId);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("PageIndex", String.valueOf(currentPage));
        map.put("datetype", "1");

        mDataManager.getVacateList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<VacateListBean>(mView, display, true) {
                    @Override
                    public void onNext(VacateListBean t) {
                        // Advanced only when a page arrives, so a failed load-more asks for the
                        // same page again next time.
                        currentPage++;
                        // isRefresh is the method parameter captured by this subscriber, so it
                        // reflects the call that made the request.
                        if (isRefresh) {
                            mView.showContent(t, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(t, NUM_OF_PAGE);
                        }
                    }
                });
    }

}
