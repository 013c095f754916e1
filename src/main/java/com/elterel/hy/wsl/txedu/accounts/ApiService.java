package com.elterel.hy.wsl.txedu.accounts;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;

import rx.Observable;

/**
 * The sign-in screens' way to the application's ApiService.
 */
class ApiService {

    static Observable<String> post(String handler, String data) {
        return BellSchApplication.getInstance().getApiService().post(handler, data);
    }
}
