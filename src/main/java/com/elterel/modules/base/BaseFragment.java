package com.elterel.modules.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.di.component.DaggerFragmentComponent;
import com.elterel.modules.di.component.FragmentComponent;
import com.elterel.modules.di.module.FragmentModule;
import com.elterel.modules.util.ToastUtil;

import javax.inject.Inject;

/**
 * Base of the module fragments with a presenter: injected (initInject, through
 * getFragmentComponent) and attached when the view is created, detached when the view goes. The
 * state methods do nothing here; list fragments (StateFragment) show them.
 */
public abstract class BaseFragment<T extends BasePresenter> extends SimpleFragment implements BaseView {

    @Inject
    protected T mPresenter;

    protected MaterialDialog mProgressDialog;

    protected abstract void initInject();

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    protected FragmentComponent getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .appComponent(ApplicationEnum.instance.getAppComponent())
                .fragmentModule(getFragmentModule())
                .build();
    }

    protected FragmentModule getFragmentModule() {
        return new FragmentModule(this);
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** A refused or failed request: the wait dialog closes and the message shows. */
    @Override
    public void showErrorMsg(String msg) {
        dismissProgressDialog();
        ToastUtil.show(msg);
    }

    @Override
    public void stateError(int errorCode) {
    }

    @Override
    public void stateEmpty() {
    }

    @Override
    public void stateLoading() {
    }

    @Override
    public void stateMain() {
    }

    @Override
    public void stateNoNetWork() {
    }
}
