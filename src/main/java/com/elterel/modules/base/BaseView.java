package com.elterel.modules.base;

/**
 * What every module screen offers its presenter: a message for the user and the state of its
 * content (loading, shown, empty, failed, offline). The int of stateError tells which request
 * failed; list screens use 100 for a first page and 101 for a further page.
 */
public interface BaseView {

    void showErrorMsg(String msg);

    void stateError(int errorCode);

    void stateEmpty();

    void stateLoading();

    void stateMain();

    void stateNoNetWork();
}
