/*
 * Provides a base Rx subscriber whose error handling reports failures to a BaseView, leaving
 * onNext to subclasses and making onComplete a no-op. The constructors only choose the fallback
 * message, an error type and whether the view should also switch to an error or no-network state.
 */
package com.elterel.modules.component;

import android.text.TextUtils;

import com.elterel.modules.base.BaseView;
import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.NetWorkUtils;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {

    private String mErrorMsg;
    private BaseView mView;
    private boolean isShowErrorState = false;
    /**
     * Passed to stateError unless the (view, int, boolean) constructor supplies another error
     * type.
     */
    private int mErrorType = 100;

    protected CommonSubscriber(BaseView view) {
        mView = view;
    }

    protected CommonSubscriber(BaseView view, String errorMsg) {
        mView = view;
        mErrorMsg = errorMsg;
    }
    
    /**
     * Here the int is a message resource resolved at construction through MyUtil.getString, unlike
     * the (view, int, boolean) constructor, where the int is an error type.
     */
    protected CommonSubscriber(BaseView view, int errorMsg) {
        mView = view;
        mErrorMsg = MyUtil.getString(errorMsg);
    }

    protected CommonSubscriber(BaseView view, boolean isShowErrorState) {
        mView = view;
        this.isShowErrorState = isShowErrorState;
    }

    protected CommonSubscriber(BaseView view, String errorMsg, boolean isShowErrorState) {
        mView = view;
        this.mErrorMsg = errorMsg;
        this.isShowErrorState = isShowErrorState;
    }

    protected CommonSubscriber(BaseView view, int errorType, boolean isShowErrorState) {
        mView = view;
        this.mErrorType = errorType;
        this.isShowErrorState = isShowErrorState;
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        // With no view nothing is shown to the user.
        if (mView == null) return;
        // ApiException is tested before connectivity, so its message is shown even when offline;
        // for any other error the network state decides the branch.
        if (t instanceof ApiException) {
            mView.showErrorMsg(t.getMessage());
            if (isShowErrorState) {
                mView.stateError(mErrorType);
            }
        } else if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication())) {
            mView.showErrorMsg("网络未连接，请前往设置");
            if (isShowErrorState) {
                mView.stateNoNetWork();
            }
        } else {
            // For example, a timeout while connected, with no configured message, shows the
            // generic load-failure text.
            if (!TextUtils.isEmpty(mErrorMsg)) {
                mView.showErrorMsg(mErrorMsg);
            } else {
                mView.showErrorMsg("数据加载失败");
            }
            if (isShowErrorState) {
                mView.stateError(mErrorType);
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
