/*
 * Runs the same selection and contact flow as ClassStuSelectPresenter, but reads class and student
 * data from the second cache slot and from fetchClassAndStuList2. That source returns one flat
 * list of ClassAndStuBean. onNext assigns the whole list to the teacher or the student side by the
 * user type of its first entry, wraps it in a ClassAndStuListBean, caches it and shows it. Call
 * attachView before any getter; detachView drops the view and cancels everything held in the
 * CompositeDisposable. The contact lookups and their toast-only error handling match the first
 * presenter.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.base.contract.publics.ClassStuSelectView;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassAndStuListBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.util.LogUtil;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 *  ClassStuSelectView的Presenter
 */
public class ClassStuSelectPresenter2 {

    /**
     * Receives every result; set by attachView and cleared by detachView.
     */
    protected ClassStuSelectView mView;

    private DataManager mDataManager;

    /**
     * Holds every in-flight subscription so they can be cancelled together; created on first use
     * by addSubscribe.
     */
    protected CompositeDisposable mCompositeDisposable;

    @Inject
    public ClassStuSelectPresenter2(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * clear() disposes the tracked subscriptions but keeps the container usable for later
     * requests.
     */
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Creates the container lazily on the first tracked request.
     */
    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void attachView(ClassStuSelectView view) {
        mView = view;
    }

    /**
     * Cancels the pending requests started for this view, so their callbacks stop once the view is
     * released.
     */
    public void detachView() {
        mView = null;
        unSubscribe();
    }

    /**
     * Shows a cached pair from getClassAndStuListCache2 at once. Otherwise it fetches the flat
     * list and builds the teacher and student pair from it.
     */
    public void getClassAndChildList() {
        ClassAndStuListBean listBean = mDataManager.getClassAndStuListCache2();
        if (listBean != null) {
            mView.showSelect(listBean.getTea(), listBean.getStu());
        } else {
            Disposable disposable = mDataManager.fetchClassAndStuList2()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribeWith(new ResourceSubscriber<List<ClassAndStuBean>>() {
                        @Override
                        public void onNext(List<ClassAndStuBean> classAndStuList) {
                            System.out.println(classAndStuList);
                            // An empty list skips the type check, where get(0) would throw. It
                            // shows two empty lists and caches nothing, so the next call fetches
                            // again.
                            if (classAndStuList.size() != 0) {
                                // Only the first entry's user type is read; later entries are not
                                // checked and follow it to the same side.
                                String stuOrTeaType = classAndStuList.get(0).getUserType();
                                ClassAndStuListBean listBean = new ClassAndStuListBean();
                                // Type "1" puts the whole list on the teacher side, and any other
                                // value puts it on the student side. For example, [A type "1", B
                                // type "2"] gives tea=[A,B], stu=[], while [B type "2", A type
                                // "1"] gives tea=[], stu=[B,A].
                                if (stuOrTeaType.equals("1")) {
                                    listBean.setTea(classAndStuList);
                                    List<ClassAndStuBean> stuList = new ArrayList<>();
                                    // The side that gets no data is set to a new empty list, so
                                    // showSelect and later cache readers get a list for both
                                    // sides.
                                    listBean.setStu(stuList);
                                } else {
                                    listBean.setStu(classAndStuList);
                                    List<ClassAndStuBean> teaList = new ArrayList<>();
                                    listBean.setTea(teaList);
                                }
                                // Only a non-empty result is cached, so an empty answer is
                                // requested again next time.
                                mDataManager.putClassAndStuListCache2(listBean);
                                mView.showSelect(listBean.getTea(), listBean.getStu());
                            } else {
                                List<ClassAndStuBean> classAndStuBeanList = new ArrayList<>();
                                mView.showSelect(classAndStuBeanList, new ArrayList<>());
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Failures split three ways. An ApiException's message is toasted,
                            // then showError(2). Offline, a settings prompt is toasted, then
                            // showError(1). Anything else is logged, a generic failure toast is
                            // shown, then showError(2).
                            if (t instanceof ApiException) {
                                ToastUtil.show(t.getMessage());
                                mView.showError(2);
                            } else {
                                if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                                    ToastUtil.show("网络未连接，请前往设置");
                                    mView.showError(1);
                                } else {
                                    ToastUtil.show("数据加载失败");
                                    LogUtil.e(t.toString());
                                    mView.showError(2);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            addSubscribe(disposable);
        }
    }

    /**
     * Fetches the family contacts for the school-service id and user id and hands them to
     * showFamContact. Failures only toast and call no view error method.
     */
    public void getFamContact(String schserid, String userid) {
        Disposable disposable = mDataManager.getFamContact(schserid,userid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribeWith(new ResourceSubscriber<List<FamContactBean>>() {
                    @Override
                    public void onNext(List<FamContactBean> famContactBeen) {
                        mView.showFamContact(famContactBeen);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (t instanceof ApiException) {
                            ToastUtil.show(t.getMessage());
                        } else {
                            if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                                ToastUtil.show("网络未连接，请前往设置");
                            } else {
                                ToastUtil.show("数据加载失败");
                                LogUtil.e(t.toString());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addSubscribe(disposable);
    }


    /**
     * Requests the course teacher list for one selected class entry and passes it to
     * showTeaContact; a null entry returns without a request.
     */
    public void getTeaContact(ClassAndStuBean classAndStuBean) {
        if(classAndStuBean==null){
            return;
        }
        final String userID = classAndStuBean.getUserID();
        final String schSerID = classAndStuBean.getSchSerID();
        final String classID = classAndStuBean.getClassID();
        final String userTypeSign = classAndStuBean.getUserTypeSign();
        // The query carries the entry's school-service id, class id, user id and type sign, plus
        // page index 0 and a page size of 100.
        Map<String, String> map = new HashMap<>();
        map.put("schserid",schSerID);
        map.put("classid",classID);
        map.put("userid",userID);
        map.put("PageSize","100");
        map.put("PageIndex","0");
        map.put("types",userTypeSign);
        Disposable disposable = mDataManager.getCourseTeacherList(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribeWith(new ResourceSubscriber<CourseTeacherListBean>() {
                    @Override
                    public void onNext(CourseTeacherListBean courseTeacherListBean) {
                        mView.showTeaContact(courseTeacherListBean);
                    }

                    // Toast-only failure handling, as in getFamContact.
                    @Override
                    public void onError(Throwable t) {
                        if (t instanceof ApiException) {
                            ToastUtil.show(t.getMessage());
                        } else {
                            if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                                ToastUtil.show("网络未连接，请前往设置");
                            } else {
                                ToastUtil.show("数据加载失败");
                                LogUtil.e(t.toString());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addSubscribe(disposable);
    }

}
