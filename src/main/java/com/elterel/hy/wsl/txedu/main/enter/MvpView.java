package com.elterel.hy.wsl.txedu.main.enter;

/**
 * The splash screen as its presenter drives it.
 */
public interface MvpView extends com.elterel.hy.wsl.txedu.mvp.MvpView {
    /**
     * The splash's presenter and services are injected by initPresenter in BaseMVPActivity's
     * onCreate, before loadData runs, so nothing is left to inject here.
     */
    default void initInjector() {
    }

    /** Shows the start image at this address. */
    void showStartImage(String pluginImage);

    /** The server can't be reached: offers the network settings. */
    void startEmergencyActivity();

    /** A user is stored: opens the main screen. */
    void initStatusBar();

    void goToLogin();

    void startCountdown();
}
