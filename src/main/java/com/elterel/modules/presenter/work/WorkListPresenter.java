/*
 * Supplies the homework list screen: it loads the teacher's classes and the user's children
 * together, tags each entry with a user type, then pages through the assignment list for the
 * selected entry, filtered by a search bean. getClassAndStuList stamps userType "1" on classes and
 * "3" on children, and getListData reads that tag to choose between the student and teacher list
 * requests. Paging state lives in currentPage, which a refresh resets and each successful response
 * advances. Subject loading and deletion are single requests that report back to the view.
 */
package com.elterel.modules.presenter.work;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkListContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.TeaSubjectBean;
import com.elterel.modules.model.bean.WorkListBean;
import com.elterel.modules.model.bean.WorkSearchBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class WorkListPresenter extends RxPresenter<WorkListContract.View>
        implements WorkListContract.Presenter {
    private DataManager mDataManager;
    /**
     * Next page to request, starting at 1. A refreshing getListData resets it, and only onNext
     * increments it, so a failed load-more asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Teacher classes from the last successful getClassAndStuList; null until then.
     */
    private List<NewClassAndStuBean> mClassList;

    /**
     * Page size, sent as "count" and passed to the view with each page.
     */
    private static final int NUM_OF_PAGE = 10;

    @Inject
    public WorkListPresenter(DataManager dataManager){
        this.mDataManager=dataManager;
    }

    /**
     * Returns a fresh empty list while mClassList is still null, so callers never get null; after
     * loading it returns the stored list itself.
     */
    public List<NewClassAndStuBean> getClassList() {
        if (mClassList == null) {
            return new ArrayList<>();
        }
        return mClassList;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getClassAndStuList() {
        // Each source subscribes on the io scheduler and carries its own DESTROY binding, so the
        // two requests run at the same time.
        Flowable flowableTeaClasses = mDataManager.getTeaClasses()
                .compose(RxUtil.<List<NewClassAndStuBean>>handleWorkPlanResult())
                .subscribeOn(Schedulers.io())
                .compose(this.<List<NewClassAndStuBean>>getActivityLifecycleProvider()
                        .<List<NewClassAndStuBean>>bindUntilEvent(ActivityEvent.DESTROY));

        Flowable flowableChildren = mDataManager.getChild()
                .compose(RxUtil.<List<NewClassAndStuBean>>handleWorkPlanResult())
                .subscribeOn(Schedulers.io())
                .compose(this.<List<NewClassAndStuBean>>getActivityLifecycleProvider()
                        .<List<NewClassAndStuBean>>bindUntilEvent(ActivityEvent.DESTROY));

        // Tags every class with userType "1" and every child with "3", then returns [classes,
        // children] in that order, which onNext relies on.
        BiFunction<List<NewClassAndStuBean>, List<NewClassAndStuBean>,
                List<List<NewClassAndStuBean>>> combiner =
                new BiFunction<List<NewClassAndStuBean>, List<NewClassAndStuBean>,
                        List<List<NewClassAndStuBean>>>() {
                    @Override
                    public List<List<NewClassAndStuBean>> apply(List<NewClassAndStuBean> teaClasses,
                                                                List<NewClassAndStuBean> children)
                            throws Exception {
                        for (NewClassAndStuBean bean : teaClasses) {
                            bean.setUserType("1");
                        }
                        for (NewClassAndStuBean bean : children) {
                            bean.setUserType("3");
                        }
                        List<List<NewClassAndStuBean>> datas = new ArrayList<>();
                        datas.add(teaClasses);
                        datas.add(children);
                        return datas;
                    }
                };

        // zip emits only when both requests have answered, pairing their first results. If either
        // fails, nothing is emitted and mClassList keeps its old value.
        Flowable.zip(flowableTeaClasses, flowableChildren, combiner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<List<List<NewClassAndStuBean>>>(mView, true) {
                    @Override
                    public void onNext(List<List<NewClassAndStuBean>> lists) {
                        mClassList = lists.get(0);
                        mView.showSelect(lists.get(0), lists.get(1));
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getListData(NewClassAndStuBean bean, WorkSearchBean searchBean, boolean isRefresh) {
        // With no selected entry, the view is told the list is empty and no request is sent.
        if (bean == null) {
            mView.stateEmpty();
            return;
        }
        // 100: refresh, 101: load more
        final int loadType;
        if (isRefresh) {
            currentPage = 1;
            loadType = 100;
        } else {
            loadType = 101;
        }

        // currentPage is read here but only advanced when the response arrives, so two loads
        // started before either returns both ask for the same page. For example, after a refresh
        // succeeds currentPage is 2, so the next load-more sends page 2 and moves it to 3.
        Map<String, String> map = new HashMap<>();
        map.put("count", String.valueOf(NUM_OF_PAGE));
        map.put("page", String.valueOf(currentPage));

        // The keyword is always sent as "name", and type 1 adds nothing more. Types 2 and 3 send
        // zuoyeTypeId 1 and 2, type 4 a start date, type 5 the teacher id as cId, type 6
        // isComplete 1, and type 7 the subject id. Any other type adds nothing.
        if (searchBean != null) {
            map.put("name", searchBean.getKeyword());
            if (searchBean.getType() != 1) {
                if (searchBean.getType() == 2) {
                    map.put("zuoyeTypeId", "1");
                } else if (searchBean.getType() == 3) {
                    map.put("zuoyeTypeId", "2");
                } else if (searchBean.getType() == 4) {
                    map.put("startDate", searchBean.getTime());
                } else if (searchBean.getType() == 5) {
                    map.put("cId", searchBean.getTeaId());
                } else if (searchBean.getType() == 6) {
                    map.put("isComplete", "1");
                } else if (searchBean.getType() == 7) {
                    map.put("subjectId", searchBean.getSubjectId());
                }
            }
        }

        // Entries tagged "3" (children) query by student id; all other entries query by class id.
        if (TextUtils.equals("3", bean.getUserType())) {

            map.put("userId", bean.getStuID());

            // Student lists always send subjectId when a search bean exists, whatever its type.
            // For type 7 this rewrites the same value.
            if (searchBean != null) {
                map.put("subjectId", searchBean.getSubjectId());
            }

            mDataManager.getStuWorkList(map)
                    .compose(RxUtil.<WorkListBean>rxSchedulerHelper())
                    .compose(RxUtil.<WorkListBean>handleWorkPlanResult())
                    .compose(this.<WorkListBean>getActivityLifecycleProvider()
                            .<WorkListBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<WorkListBean>(mView, loadType, true) {
                        @Override
                        public void onNext(WorkListBean workListBean) {
                            currentPage++;
                            if (isRefresh) {
                                mView.showContent(workListBean, NUM_OF_PAGE);
                            } else {
                                mView.showMoreContent(workListBean, NUM_OF_PAGE);
                            }
                        }
                    });
        } else {
            map.put("classId", String.valueOf(bean.getClassId()));

            mDataManager.getTeaWorkList(map)
                    .compose(RxUtil.<WorkListBean>rxSchedulerHelper())
                    .compose(RxUtil.<WorkListBean>handleWorkPlanResult())
                    .compose(this.<WorkListBean>getActivityLifecycleProvider()
                            .<WorkListBean>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<WorkListBean>(mView, loadType, true) {
                        @Override
                        public void onNext(WorkListBean workListBean) {
                            currentPage++;
                            if (isRefresh) {
                                mView.showContent(workListBean, NUM_OF_PAGE);
                            } else {
                                mView.showMoreContent(workListBean, NUM_OF_PAGE);
                            }
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSubjects(String stuId) {
        mDataManager.getStuSubject(stuId)
                .compose(RxUtil.<List<TeaSubjectBean>>rxSchedulerHelper())
                .compose(RxUtil.<List<TeaSubjectBean>>handleWorkPlanResult())
                .compose(this.<List<TeaSubjectBean>>getActivityLifecycleProvider()
                        .<List<TeaSubjectBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<List<TeaSubjectBean>>(mView) {
                    @Override
                    public void onNext(List<TeaSubjectBean> teaSubjectBeans) {
                        // Puts a placeholder subject at index 0, with only its name set, before
                        // handing the list to the view.
                        TeaSubjectBean bean = new TeaSubjectBean();
                        bean.setName("全部");
                        teaSubjectBeans.add(0, bean);
                        mView.onGetSubject(teaSubjectBeans);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteWork(int workId, final int position) {
        mDataManager.deleteWork(workId)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleWorkPlanResult())
                .compose(this.<String>getActivityLifecycleProvider().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String s) {
                        mView.onDeleteItem(position);
                    }
                });
    }
}
