/*
 * Loads one page of a list for the class and user in a ClassAndStuBean and gives it to the view,
 * which either replaces its content (refresh) or appends to it (load-more). The page index lives
 * in currentPage and carries over between calls: a refresh resets it to 0 before the request, and
 * each successful response moves it on by one. The request passes through RxUtil's scheduler and
 * result transformers and is bound to the activity's DESTROY event.
 */
package com.elterel.modules.presenter.courseteacher;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.courseteacher.CourseTeacherListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class CourseTeacherListPresenter extends RxPresenter<CourseTeacherListContract.View>
        implements CourseTeacherListContract.Presenter {

    private DataManager mDataManager;

    /**
     * Sent as PageSize and also passed to the view with each page.
     */
    private static final int NUM_OF_PAGE = 10;

    /**
     * Zero-based index of the next page to request. It only advances in onNext, so a failed
     * request leaves it unchanged and the next load-more asks for the same page again.
     */
    private int currentPage = 0;

    @Inject
    public CourseTeacherListPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    public void getListData(ClassAndStuBean classAndStuBean,final boolean isRefresh) {
        // A null bean puts the view in its empty state, sends no request and leaves currentPage
        // untouched.
        if (classAndStuBean == null) {
            mView.stateEmpty();
            return;
        }
        String userId = classAndStuBean.getUserID();
        String schSerId = classAndStuBean.getSchSerID();
        String classId = classAndStuBean.getClassID();
        String userType = classAndStuBean.getUserTypeSign();
        // 100: 刷新, 101: 加载更多
        final int loadingType;
        if (isRefresh){
            // The reset happens before the map is built, so a refresh always asks for page 0. For
            // example, after pages 0, 1 and 2 currentPage is 3; a refresh sends PageIndex 0 and
            // leaves it at 1 on success.
            currentPage = 0;
            loadingType = 100;
        }else {
            loadingType = 101;
        }
        Map<String,String> param = new HashMap<>();
        param.put("schserid",schSerId);
        param.put("classid",classId);
        param.put("userid",userId);
        param.put("PageSize", String.valueOf(NUM_OF_PAGE));
        param.put("PageIndex", String.valueOf(currentPage));

        mDataManager.getCourseTeacherList(param)
                .compose(RxUtil.<CourseTeacherListBean>rxSchedulerHelper())
                .compose(RxUtil.<CourseTeacherListBean>handleMyResult())
                .compose(this.<CourseTeacherListBean>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<CourseTeacherListBean>(mView, loadingType,true) {
                    @Override
                    public void onNext(CourseTeacherListBean data) {
                        // Advanced before the view is updated, on every emission, whatever the
                        // page holds.
                        currentPage += 1;
                        if (isRefresh){
                            mView.showContent(data, NUM_OF_PAGE);
                        }else {
                            mView.showMoreContent(data, NUM_OF_PAGE);
                        }
                    }
                });
    }
}
