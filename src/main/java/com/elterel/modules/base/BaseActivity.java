package com.elterel.modules.base;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.di.component.ActivityComponent;
import com.elterel.modules.di.component.DaggerActivityComponent;
import com.elterel.modules.di.module.ActivityModule;
import com.elterel.modules.util.ToastUtil;

import javax.inject.Inject;

/**
 * Base of the module screens with a presenter: the presenter is injected (initInject, through
 * getActivityComponent) and attached before initEventAndData and detached on destroy. The state
 * methods do nothing here; list screens (StateActivity) show them.
 */
public abstract class BaseActivity<T extends BasePresenter> extends SimpleActivity implements BaseView {

    @Inject
    protected T mPresenter;

    protected MaterialDialog mProgressDialog;

    protected abstract void initInject();

    @SuppressWarnings("unchecked")
    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(ApplicationEnum.instance.getAppComponent())
                .activityModule(getActivityModule())
                .build();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    /**
     * A modal wait dialog for an upload or a submit; closing it cancels the presenter's requests.
     */
    protected void showProgressDialog(final RxPresenter presenter) {
        mProgressDialog = new MaterialDialog.Builder(this)
                .content(R.string.leu_dialog_progress)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .canceledOnTouchOutside(false)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        presenter.unSubscribe();
                    }
                })
                .show();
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
