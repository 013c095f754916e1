package com.elterel.hy.wsl.txedu.accounts.login;

import com.elterel.hy.wsl.txedu.mvp.MvpView;

/**
 * The login screen as its presenter drives it.
 */
public interface LoginView extends MvpView {
    /** Signed in: opens the main screen. */
    void loadData();

    /** Shows why the sign-in failed. */
    void showLoginError(String status);

    void showProgress();

    void hideProgress();
}
