/*
 * Backs the notice detail screen with two independent requests. getGradeAndChildList reports the
 * teacher's user ID to the view. It reads the ID from the DataManager's grade-and-student cache
 * when the cache is filled; otherwise it fetches the list, caches it, and extracts the ID the same
 * way. getSchSysInfoDetail fetches notices by a numeric type and shows only the first result. Both
 * streams stop when the hosting activity is destroyed.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoDetailsContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import javax.inject.Inject;

/**
 * 注释：学校系统 —— 详情 Presenter
 */

public class SchSysInfoDetailsPresenter extends RxPresenter<SchSysInfoDetailsContract.View> implements SchSysInfoDetailsContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public SchSysInfoDetailsPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getGradeAndChildList() {
        GradeAndStuListBean mGradeListCache = mDataManager.getGradeAndStuListCache();
        if (mGradeListCache != null) {
            // The ID stays "" when the cached list has no teacher section, so the view always gets
            // a non-null string.
            String userId = "";
            GradeAndStuListBean.TeaBean tea = mGradeListCache.getTea();
            if (tea != null)
                userId = String.valueOf(tea.getUserID());
            mView.onGetGradeAndStuList(userId);
        } else {
            mDataManager.getGradeAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.<GradeAndStuListBean>handleMyResult())
                    .compose(this.<GradeAndStuListBean>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<GradeAndStuListBean>(mView) {
                        @Override
                        public void onNext(GradeAndStuListBean gradeAndStuListBean) {
                            // The cache is filled before the view callback, so the next call takes
                            // the cached branch and makes no request.
                            mDataManager.putGradeAndStuListCache(gradeAndStuListBean);
                            String userId = "";
                            GradeAndStuListBean.TeaBean tea = gradeAndStuListBean.getTea();
                            if (tea != null)
                                userId = String.valueOf(tea.getUserID());
                            mView.onGetGradeAndStuList(userId);
                        }
                    });
        }
    }

    @Override
    public void getSchSysInfoDetail(int type) {
        // The int is sent as text through string concatenation; for example, type 4 becomes "4".
        mDataManager.getSchoolSysInformDetail(type + "")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<SchSysInfoListBean.ResultBean>>handleMyResult())
                .compose(this.<List<SchSysInfoListBean.ResultBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<SchSysInfoListBean.ResultBean>>(mView) {
                    @Override
                    public void onNext(List<SchSysInfoListBean.ResultBean> resultBeen) {
                        // An empty list leaves the view untouched, and when there are several
                        // results only index 0 is displayed.
                        if (!resultBeen.isEmpty())
                            mView.showDetail(resultBeen.get(0));
                    }
                });
    }
}
