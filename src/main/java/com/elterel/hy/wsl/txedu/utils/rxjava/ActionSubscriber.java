package com.elterel.hy.wsl.txedu.utils.rxjava;

import rx.Subscriber;

/**
 * Subscriber with named outcomes: each value reaches onSuccess and a; a failure reaches onFailure
 * and onError with its message (an RxException's message is meant for the user).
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
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        a(t);
    }

    public void onSuccess(T t) {
    }

    public void a(T t) {
    }

    public void onFailure(String message) {
    }

    public void onError(String message) {
    }
}
