package com.elterel.hy.wsl.txedu.utils.rxjava;

import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The screens' request shortcuts: a request with no handler of its own goes to the default handler.
 */
public class ObservableUtils {

    /** GET of a whole request to the default handler. */
    public static Observable<String> a(ApiService apiService, String request) {
        return apiService.get(ApiService.DEFAULT_HANDLER, RequestEncoder.encode(request)).subscribeOn(Schedulers.io());
    }

    /** GET of a request to the given handler. */
    public static Observable<String> a(ApiService apiService, String handler, String request) {
        return apiService.get(handler, RequestEncoder.encode(request)).subscribeOn(Schedulers.io());
    }

    /** POST of a request to the given handler. */
    public static Observable<String> b(ApiService apiService, String handler, String request) {
        return apiService.post(handler, RequestEncoder.encode(request)).subscribeOn(Schedulers.io());
    }
}
