package com.elterel.hy.wsl.txedu.utils;

import android.content.Context;
import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber that logs a failure; the screens override onNext, onError and onCompleted as needed.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    protected final Context context;

    public DefaultSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("DefaultSubscriber", String.valueOf(e));
    }

    @Override
    public void onNext(T t) {
    }
}
