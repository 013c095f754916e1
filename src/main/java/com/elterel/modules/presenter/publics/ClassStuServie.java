/*
 * Loads family contacts by a numeric id and passes them to a caller-supplied callback, through a
 * single enum instance. The constructor of Inst fills mDataManager through DaggerPublicComponent,
 * built on the AppComponent held by ApplicationEnum, so that component must be ready before Inst
 * is first used. A successful load reaches only the listener; a failure shows a toast and the
 * listener is never called.
 */
package com.elterel.modules.presenter.publics;

import android.annotation.SuppressLint;

import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.di.component.DaggerPublicComponent;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.FamContactBean;
import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.List;

import javax.inject.Inject;

/**
 * 获取联系人列表
 */
public enum ClassStuServie {

    /**
     * The one instance; its constructor runs once, when the enum is first initialised.
     */
    Inst;

    @Inject
    protected DataManager mDataManager;

    /**
     * Injects mDataManager into this instance while it is being constructed, so getFamContact can
     * use it on the first call.
     */
    ClassStuServie() {
        DaggerPublicComponent.builder()
                .appComponent(ApplicationEnum.instance.getAppComponent())
                .build()
                .inject(this);
    }

    @SuppressLint("CheckResult")
    public void getFamContact(int pid, final FamContactLoadedListener listener) {
        mDataManager.getFamContact(pid)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribeWith(new ResourceSubscriber<List<FamContactBean>>() {
                    @Override
                    public void onNext(List<FamContactBean> famContactList) {
                        if (listener != null) {
                            listener.famContactLoaded(famContactList);
                        }
                    }

                    // Failures are reported only as toasts: the server's message for an
                    // ApiException, a settings prompt when offline, or a generic load-failure text
                    // otherwise. Nothing is logged.
                    @Override
                    public void onError(Throwable t) {
                        if (t instanceof ApiException) {
                            ToastUtil.show(t.getMessage());
                        } else {
                            if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
                                ToastUtil.show("网络未连接，请前往设置");
                            } else {
                                ToastUtil.show("数据加载失败");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Callback receiving the contact list from each successful getFamContact call.
     */
    public interface FamContactLoadedListener {
        void famContactLoaded(List<FamContactBean> list);
    }
}
