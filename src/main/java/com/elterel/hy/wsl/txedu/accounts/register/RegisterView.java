package com.elterel.hy.wsl.txedu.accounts.register;

import com.elterel.hy.wsl.txedu.mvp.MvpView;

/**
 * The registration screen as its presenter drives it.
 */
public interface RegisterView extends MvpView {
    /** The number is already registered: offers the choices of SelectUseDialog. */
    void loadData();

    /** The code is right: goes on to set the password for this phone number. */
    void openSetPassword(String phone);
}
