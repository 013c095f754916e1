package com.elterel.hy.wsl.txedu.mvp;

/**
 * What every presenter-backed screen shows.
 */
public interface MvpView {
    void showMessage(String message);

    void finishView();

    void hideLoading();
}
