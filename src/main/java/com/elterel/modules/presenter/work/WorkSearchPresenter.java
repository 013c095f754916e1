/*
 * Drives a homework search screen: it keeps a capped list of past search strings through the
 * DataManager and builds the list of filter entries the view shows. getSearchHistory loads the
 * list into mHistoryList, and putSearchHistory then changes and saves that same list, so the load
 * must come first. getWorkSearchBeans stores the class-and-student bean that getTeaOfChildList
 * later reads, so it must run before that call. Results reach the view through onGetSubject and
 * onGetTea.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkSearchContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.TeaSubjectBean;
import com.elterel.modules.model.bean.WorkSearchBean;
import com.elterel.modules.model.bean.WorkTeaBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * 作业布置：搜索
 */
public class WorkSearchPresenter extends RxPresenter<WorkSearchContract.View> implements WorkSearchContract.Presenter {

    private DataManager mDataManager;
    /**
     * Filled only by getSearchHistory; putSearchHistory changes this same instance and saves it
     * whole.
     */
    private LinkedList<String> mHistoryList;
    /**
     * Set by getWorkSearchBeans and read by getTeaOfChildList for the student id.
     */
    private NewClassAndStuBean mClassAndStuBean;

    @Inject
    public WorkSearchPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public List<String> getSearchHistory() {
        mHistoryList = mDataManager.getWorkSearchHistory();
        return mHistoryList;
    }

    /**
     * Caps the history at 10 entries. At 10 or more, the first (oldest) entry is dropped and the
     * new one goes to the end. Below 10, the new one is appended to the end. The whole list is saved
     * again each time.
     */
    @Override
    public void putSearchHistory(String content) {
        // A string already in the list is appended again rather than moved, so repeated searches
        // can fill the cap.
        if (mHistoryList.size() >= 10) {
            mHistoryList.removeFirst();
            mHistoryList.offerLast(content);
        } else mHistoryList.add(content);
        mDataManager.putWorkSearchHistory(mHistoryList);
    }

    @Override
    public void clearSearchHistory() {
        mDataManager.removeWorkSearchHistory();
    }

    @Override
    public void getWorkSearchBeans(NewClassAndStuBean classAndStuBean) {
        mClassAndStuBean = classAndStuBean;
        // Entries of types 1 to 4 are present in every result, in that order.
        List<WorkSearchBean> searchBeans = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            WorkSearchBean bean = new WorkSearchBean();
            bean.setType(i);
            searchBeans.add(bean);
        }
        // TextUtils treats a null type as empty, so null takes this branch too. Here one type 7
        // entry per fetched subject is appended after the four, so three subjects give types 1, 2,
        // 3, 4, 7, 7, 7. The return keeps types 5 and 6 out of this list.
        if (TextUtils.equals(classAndStuBean.getUserType(), "1") || TextUtils.isEmpty(classAndStuBean.getUserType())) {
            getSubject(searchBeans);
            return;
        }
        // Any other user type gets types 5 and 6 instead, so type "2" yields types 1 to 6, and the
        // view is told at once with no request.
        WorkSearchBean bean5 = new WorkSearchBean();
        bean5.setType(5);
        WorkSearchBean bean6 = new WorkSearchBean();
        bean6.setType(6);
        searchBeans.add(bean5);
        searchBeans.add(bean6);
        mView.onGetSubject(searchBeans);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSubject(List<WorkSearchBean> list) {
        mDataManager.getTeaSubject()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<TeaSubjectBean>>(mView) {
                    @Override
                    public void onNext(List<TeaSubjectBean> teaSubjectBeans) {
                        // Subjects are appended to the caller's list in the order the server
                        // returns them; on this path the view sees nothing until this reply
                        // arrives.
                        for (TeaSubjectBean bean : teaSubjectBeans) {
                            WorkSearchBean bean7 = new WorkSearchBean();
                            bean7.setType(7);
                            bean7.setName(bean.getName());
                            bean7.setSubjectId(bean.getSubId());
                            list.add(bean7);
                        }
                        mView.onGetSubject(list);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getTeaOfChildList() {
        // The subscription ends when the activity is destroyed, so a reply that arrives later does
        // not reach the view.
        mDataManager.getTeaOfChildList(mClassAndStuBean.getStuID())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<WorkTeaBean>>(mView) {
                    @Override
                    public void onNext(List<WorkTeaBean> beans) {
                        mView.onGetTea(beans);
                    }
                });
    }
}
