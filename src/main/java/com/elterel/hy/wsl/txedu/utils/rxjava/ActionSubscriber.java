package com.elterel.hy.wsl.txedu.utils.rxjava;

import rx.Subscriber;

/**
 * Subscriber with named outcomes, under the names the screens override: each value reaches
 * onSuccess, onResponse, onResult and b; a failure's message (an RxException's is meant for the
 * user) reaches onFailure, onError(String) and a(String).
 */
public class ActionSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        String message = e.getMessage();
        onFailure(message);
        onError(message);
        a(message);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        onResponse(t);
        onResult(t);
        b(t);
    }

    public void onSuccess(T t) {
    }

    public void onResponse(T t) {
    }

    public void onResult(T t) {
    }

    public void b(T t) {
    }

    public void onFailure(String message) {
    }

    public void onError(String message) {
    }

    public void a(String message) {
    }
}
