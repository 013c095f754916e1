/*
 * Drives the notice list screen: it loads the grade selector, pages through notices, deletes them,
 * marks them read and checks publish rights. getGradeAndStuList reads the converted grade cache,
 * or fetches the raw list, converts it into a parent or teacher bean, caches it, and passes both
 * sections to showSelect. getListData keeps a time cursor in mListTime and the user ID in mUserId.
 * addSchSysInformRead reuses mUserId, so getListData must run first or userid is sent as null. A
 * type of "1" selects the school notice endpoints, and any other value selects the system notice
 * endpoints.
 */
package com.elterel.modules.presenter.schsysinfo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.GradeAndStuListBean2;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 注释：学校系统 —— 列表 Presenter
 */

public class SchSysInfoListPresenter extends RxPresenter<SchSysInfoListContract.View> implements SchSysInfoListContract.Presenter {

    private DataManager mDataManager;

    /**
     * Set by getListData and read by addSchSysInformRead; it stays null until getListData runs
     * with a non-zero page.
     */
    private String mUserId;

    /**
     * Cursor for time-based paging. "" starts from the top; otherwise it holds the createtime of
     * the last row received, which is sent as the time parameter.
     */
    private String mListTime = "";

    /**
     * Sent as PageSize and passed to the view together with each response's row count.
     */
    private static final int NUM_OF_PAGE = 10;//每页条数

    @Inject
    public SchSysInfoListPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getGradeAndStuList() {
        GradeAndStuListBean mGradeListCache = mDataManager.getGradeAndStuListCache2();

        if (mGradeListCache != null) {
            // On a cache hit, the teacher and parent sections go straight to the view without a
            // request.
            mView.showSelect(mGradeListCache.getTea(), mGradeListCache.getFam());
        } else {
            mDataManager.getGradeAndStuList2()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.<GradeAndStuListBean2>handleMyResult())
                    .compose(this.<GradeAndStuListBean2>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<GradeAndStuListBean2>(mView, true) {
                        @Override
                        public void onNext(GradeAndStuListBean2 gradeAndStuListBean2) {
                            // Converts the raw response into the cached bean shape, filling
                            // exactly one of fam or tea depending on userType.
                            GradeAndStuListBean bean = new GradeAndStuListBean();
                            String userType = gradeAndStuListBean2.getUserType();
                            List<GradeAndStuListBean2.GradeBean> grade = gradeAndStuListBean2.getGrade();
                            // A userType of "3" builds a single parent entry; every other user
                            // type is treated as a teacher.
                            if (userType.equals("3")){//家长
                                GradeAndStuListBean.FamBean famBean = new GradeAndStuListBean.FamBean();
                                famBean.setSchSerID(gradeAndStuListBean2.getSchSerID());
                                famBean.setUserID(gradeAndStuListBean2.getUserID());
                                famBean.setUserType(gradeAndStuListBean2.getUserType());
                                famBean.setUserName(gradeAndStuListBean2.getUserName());
                                GradeAndStuListBean.FamBean.GradeBeanX gradeBeanX = new GradeAndStuListBean.FamBean.GradeBeanX();
                                // Only the first grade is copied for a parent, so the grade list
                                // must hold at least one entry here.
                                gradeBeanX.setID(grade.get(0).getID());
                                gradeBeanX.setName(grade.get(0).getName());
                                famBean.setGrade(gradeBeanX);
                                List<GradeAndStuListBean.FamBean> fam = new ArrayList<>();//家长
                                fam.add(famBean);
                                bean.setFam(fam);
                            }else {//教师
                                GradeAndStuListBean.TeaBean teaBean = new GradeAndStuListBean.TeaBean();
                                teaBean.setSchSerID(gradeAndStuListBean2.getSchSerID());
                                teaBean.setUserID(gradeAndStuListBean2.getUserID());
                                teaBean.setUserType(gradeAndStuListBean2.getUserType());
                                List<GradeAndStuListBean.TeaBean.GradeBean> gradeBeen = new ArrayList<>();//年级
                                teaBean.setGrade(gradeBeen);
                                // Each raw grade is copied into a teacher grade by ID and name,
                                // keeping the response order.
                                for (GradeAndStuListBean2.GradeBean grad : grade) {
                                    GradeAndStuListBean.TeaBean.GradeBean gradeBean = new GradeAndStuListBean.TeaBean.GradeBean();
                                    gradeBean.setID(grad.getID());
                                    gradeBean.setName(grad.getName());
                                    gradeBeen.add(gradeBean);
                                }
                                bean.setTea(teaBean);
                            }
                            // The converted bean is cached before it is shown, so later calls take
                            // the cache branch.
                            mDataManager.putGradeAndStuListCache2(bean);
                            mView.showSelect(bean.getTea(), bean.getFam());
                        }
                    });
        }
    }

    @Override
    public void getListData(int page, String userId, String schSerId, String needStuId, String searchKey, String type, boolean isRefresh) {
        // Page 0 shows the empty state and returns without a request, leaving mUserId and
        // mListTime as they were.
        if (page == 0){
            mView.stateEmpty();
            return;
        }

        mUserId = userId;

        // 101 marks a load-more and 100 a refresh; the value is handed to CommonSubscriber along
        // with the request.
        int loadType = 101;//加载更多
        if (isRefresh) {//刷新
            // A refresh clears the cursor, so the request starts from an empty time instead of
            // continuing after the last loaded row.
            mListTime = "";
            loadType = 100;
        }

        // The page argument itself is never sent; paging relies only on the time cursor.
        Map<String, String> map = new HashMap<>();
        map.put("schserid", schSerId);
        map.put("gradeid", needStuId);
        map.put("userid", mUserId);
        map.put("PageSize", String.valueOf(NUM_OF_PAGE));
        map.put("time", mListTime);
        map.put("KeyWord", searchKey);

        // For example, type "1" requests the SchNotice TimeLists path and "2" requests the
        // SysNotice one.
        String url = type.equals("1") ? "SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/TimeLists":
                                                             "SysNotice/api/HSch_SysNotice/HomeSch_SysNotice/TimeLists";
        System.out.println(url);
        System.out.println(map);
        mDataManager.getSchoolSysInformList(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<SchSysInfoListBean>handleMyResult())
                .compose(this.<SchSysInfoListBean>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<SchSysInfoListBean>(mView, loadType, true) {
                    @Override
                    public void onNext(SchSysInfoListBean schSysInfoListBean) {
                        List<SchSysInfoListBean.ResultBean> datas = schSysInfoListBean.getResult();
                        // A null result counts as zero rows and is still passed on to the view as
                        // null.
                        int size = datas == null ? 0 : datas.size();

                        if (size > 0) {
                            // Advances the cursor to the last row's createtime. For example, a
                            // refresh returning 10 rows whose last createtime is T makes the next
                            // load-more send time=T. An empty page leaves the cursor unchanged, so
                            // a repeated load-more resends the same time.
                            mListTime = datas.get(datas.size() - 1).getCreatetime();
                        }
                        // Refresh results go to showContent and load-more results to
                        // showMoreContent, each with the row count and the page size, such as 7
                        // and 10.
                        if (isRefresh) {
                            mView.showContent(datas, size, NUM_OF_PAGE);
                        } else {
                            mView.showMoreContent(datas, size, NUM_OF_PAGE);
                        }
                    }
                });
    }

    @Override
    public void deleteGradeInform(String id, final int position) {
        // The response string is ignored; on success, the position given by the caller is simply
        // echoed back to onDelete.
        mDataManager.deleteSchoolSysInform(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onDelete(position);
                    }
                });
    }

    @Override
    public void addSchSysInformRead(String infoId, String type, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("serid", infoId);
        // Uses the user ID stored by the last getListData call rather than a parameter.
        map.put("userid", mUserId);

        String url = type.equals("1") ? "SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/AddRead":
                                          "SysNotice/api/HSch_SysNotice/HomeSch_SysNotice/AddRead";

        mDataManager.addSchoolSysRead(url, map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<SchSysInfoListBean.ResultBean>>handleMyResult())
                .compose(this.<List<SchSysInfoListBean.ResultBean>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<SchSysInfoListBean.ResultBean>>(mView) {
                    // The response body is not used; the row at position is marked read.
                    @Override
                    public void onNext(List<SchSysInfoListBean.ResultBean> resultBeen) {
                        mView.onRead(position);
                    }
                });
    }

    @Override
    public void getReplyAnthority(String id, String type) {
        // The id is appended directly to the query; for example, id 42 with type "1" ends in
        // GetAddAnthority?userid=42.
        String url = type.equals("1") ? "SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/GetAddAnthority?userid=" + id:
                "SysNotice/api/HSch_SysNotice/HomeSch_SysNotice/GetAddAnthority?userid=" + id;
        mDataManager.getSchoolSysAddAnthority(url)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        // Publishing is allowed only when the response is exactly "1"; null or any
                        // other text gives false.
                        boolean isAnthority = TextUtils.equals("1", s);
                        mView.showPublish(isAnthority);
                    }
                });
    }

}
