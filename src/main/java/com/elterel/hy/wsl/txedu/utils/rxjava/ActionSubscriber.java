package com.elterel.hy.wsl.txedu.utils.rxjava;

import rx.Subscriber;

/**
 * Subscriber with named outcomes: each value reaches onSuccess, and a failure's message (an
 * RxException's is meant for the user) reaches onFailure.
 */
public class ActionSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    public void onFailure(String message) {
    }
}
