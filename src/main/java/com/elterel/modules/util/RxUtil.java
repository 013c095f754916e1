package com.elterel.modules.util;

import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.model.http.response.MyHttpResponse;

import org.reactivestreams.Publisher;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Request helpers: the thread switch and the unwrapping of the module API's envelope.
 */
public class RxUtil {

    /**
     * Runs a module API request on the io threads and delivers its answer on the main thread.
     * The type argument is the answer's data type, as the callers write it.
     */
    public static <T> FlowableTransformer<MyHttpResponse<T>, MyHttpResponse<T>> rxSchedulerHelper() {
        return new FlowableTransformer<MyHttpResponse<T>, MyHttpResponse<T>>() {
            @Override
            public Publisher<MyHttpResponse<T>> apply(Flowable<MyHttpResponse<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Code 0 emits data; any other code fails with ApiException(code, msg). A success without
     * data fails as well (a Flowable cannot carry null), so every success answer must carry data.
     */
    public static <T> FlowableTransformer<MyHttpResponse<T>, T> handleMyResult() {
        return new FlowableTransformer<MyHttpResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<MyHttpResponse<T>> upstream) {
                return upstream.flatMap(new Function<MyHttpResponse<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(MyHttpResponse<T> response) {
                        if (response.getCode() == 0) {
                            return createData(response.getData());
                        }
                        return Flowable.error(new ApiException(response.getCode(), response.getMsg()));
                    }
                });
            }
        };
    }

    /**
     * The work, work-plan and leave-message hosts answer the same envelope, with the same rule.
     */
    public static <T> FlowableTransformer<MyHttpResponse<T>, T> handleWorkPlanResult() {
        return handleMyResult();
    }

    public static <T> Flowable<T> createData(final T t) {
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) {
                try {
                    emitter.onNext(t);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }
}
