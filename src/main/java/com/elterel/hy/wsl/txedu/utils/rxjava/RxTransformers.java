package com.elterel.hy.wsl.txedu.utils.rxjava;

import rx.Observable;

/**
 * The common request chain: IO threads, results on the main thread.
 */
public class RxTransformers {

    public static <T> Observable.Transformer<T, T> commonTransformer() {
        return RxSchedulers.ioToMain();
    }
}
