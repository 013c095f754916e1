/*
 * Sends comment and praise requests for a homework item and reports each result to the view. Every
 * method builds a map of string fields, passes it to the matching DataManager call, and runs the
 * reply through the shared scheduler and result helpers, with the subscription bound to the
 * fragment's destroy event. Additions hand the server's returned bean to the view; deletions send
 * only ids and, on success, hand back the list positions the caller passed in.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkStuInfoListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.WorkCommentBean;
import com.elterel.modules.model.bean.WorkPraiseBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 作业布置：作业评论列表
 */
public class WorkStuInfoListPresenter extends RxPresenter<WorkStuInfoListContract.View> implements WorkStuInfoListContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public WorkStuInfoListPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void addWorkComment(String userId, int zuoyeId, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // The item id goes out under the key userZyId, converted with String.valueOf, so 42
        // becomes "42".
        map.put("userZyId", String.valueOf(zuoyeId));
        map.put("content", content);

        mDataManager.addWorkComment(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkCommentBean>(mView){
                    @Override
                    public void onNext(WorkCommentBean bean) {
                        mView.onCommentAdd(bean);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void addWorkPraise(String userId, int zuoyeId) {
        // Same keys as addWorkComment, without content.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userZyId", String.valueOf(zuoyeId));

        mDataManager.addWorkPraise(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<WorkPraiseBean>(mView){
                    @Override
                    public void onNext(WorkPraiseBean bean) {
                        // The bean returned by the server goes to the view unchanged.
                        mView.onPraiseAdd(bean);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteWorkComment(String userId, int id, int itemPos, int commentPos) {
        // itemPos and commentPos are never sent; the callback captures them so the view can remove
        // the right entry, such as comment 2 under item 0, once the server confirms.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("id", String.valueOf(id));

        mDataManager.deleteWorkComment(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<Object>(mView){
                    @Override
                    public void onNext(Object o) {
                        // Runs only after a successful reply; the reply body itself is not used.
                        mView.onCommentDelete(itemPos, commentPos);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteWorkPraise(String userId, int id, int itemPos, int praisePos) {
        // Mirrors deleteWorkComment with praisePos in place of commentPos, sent to the praise
        // endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("id", String.valueOf(id));

        mDataManager.deleteWorkPraise(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<Object>(mView){
                    @Override
                    public void onNext(Object o) {
                        mView.onPraiseDelete(itemPos, praisePos);
                    }
                });
    }
}
