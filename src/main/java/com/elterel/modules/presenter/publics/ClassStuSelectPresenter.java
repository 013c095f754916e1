/*
 * Loads the class and student lists for a ClassStuSelectView and fetches the family and teacher
 * contacts it asks for. Each request goes through DataManager, is moved onto schedulers by
 * RxUtil.rxSchedulerHelper and unwrapped by RxUtil.handleMyResult. Its disposable is then kept in
 * one shared CompositeDisposable. Call attachView before any getter, because every callback writes
 * to mView; detachView drops the view and cancels pending requests. The class and student lists
 * come from DataManager's cache when it holds them, so only a cache miss reaches the network.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 *  ClassStuSelectView的Presenter
 */
public class ClassStuSelectPresenter {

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
    public ClassStuSelectPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * clear() disposes all tracked subscriptions but leaves the container usable, so requests made
     * after this are still tracked by addSubscribe.
     */
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Creates the container lazily, so a presenter that never sends a request allocates none.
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
     * Shows the teacher and student lists for selection. A cached ClassAndStuListBean is shown at
     * once with no request. Only when the cache is empty is fetchClassAndStuList called, and its
     * result is cached before display so the next call is served locally.
     */
    public void getClassAndChildList() {
        ClassAndStuListBean listBean = mDataManager.getClassAndStuListCache();
        if (listBean != null) {
            mView.showSelect(listBean.getTea(), listBean.getStu());
        } else {
            Disposable disposable = mDataManager.fetchClassAndStuList()
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribeWith(new ResourceSubscriber<ClassAndStuListBean>() {
                        @Override
                        public void onNext(ClassAndStuListBean listBean) {
                            // Storing before showing means any later getClassAndChildList call
                            // takes the cached branch instead of fetching again.
                            mDataManager.putClassAndStuListCache(listBean);
                            mView.showSelect(listBean.getTea(), listBean.getStu());
                        }

                        // Failures split three ways. An ApiException's own message is toasted,
                        // then showError(2). If the device is offline, a prompt to open settings
                        // is toasted, then showError(1). Any other failure is logged, a generic
                        // load-failure toast is shown, then showError(2).
                        @Override
                        public void onError(Throwable t) {
                            if (t instanceof ApiException) {
                                ToastUtil.show(t.getMessage());
                                mView.showError(2);
                            } else {
                                // Connectivity is checked only after a failure, using the
                                // application from ApplicationEnum, to tell an offline device
                                // apart from a request that failed for another reason.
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
     * Fetches the family contacts for the given school-service id and user id and passes the list
     * to showFamContact. On failure only a toast appears and no view error method is called.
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
     * showTeaContact; a null entry returns without sending anything.
     */
    public void getTeaContact(ClassAndStuBean classAndStuBean) {
        if(classAndStuBean==null){
            return;
        }
        final String userID = classAndStuBean.getUserID();
        final String schSerID = classAndStuBean.getSchSerID();
        final String classID = classAndStuBean.getClassID();
        final String userTypeSign = classAndStuBean.getUserTypeSign();
        // The query carries the entry's school-service id, class id, user id and type sign, and
        // asks for page index 0 with a page size of 100.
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

                    // Same toast-only handling as getFamContact: unlike the list load, no
                    // showError code is sent.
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
