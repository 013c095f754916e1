package com.elterel.hy.wsl.txedu.utils;

import android.content.Context;
import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber whose callbacks the screens override under their short names: a(T) for each value,
 * a(Throwable) for a failure, b_() at the end.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    protected final Context context;

    public DefaultSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
        b_();
    }

    @Override
    public void onError(Throwable e) {
        a(e);
    }

    @Override
    public void onNext(T t) {
        a(t);
    }

    public void a(T t) {
    }

    public void a(Throwable e) {
        Log.w("DefaultSubscriber", String.valueOf(e));
    }

    public void b_() {
    }
}
