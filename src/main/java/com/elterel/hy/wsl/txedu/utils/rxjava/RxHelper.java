package com.elterel.hy.wsl.txedu.utils.rxjava;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * String-keyed event bus (RxJava 1): a row or screen posts an event under a key, every handler
 * registered under that key receives it. The keys are shared by all instances; each instance keeps
 * the subscriptions it made, and clear() ends them (a screen calls it when it closes).
 */
public class RxHelper {
    private static final Map<String, Subject<Object, Object>> SUBJECTS = new HashMap<>();

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private static Subject<Object, Object> subject(String key) {
        synchronized (SUBJECTS) {
            Subject<Object, Object> subject = SUBJECTS.get(key);
            if (subject == null) {
                subject = new SerializedSubject<>(PublishSubject.create());
                SUBJECTS.put(key, subject);
            }
            return subject;
        }
    }

    /** Sends the event to the handlers registered under the key. */
    public void post(String key, Object event) {
        subject(key).onNext(event);
    }

    /** Calls the handler with each event posted under the key until clear() is called. */
    public Subscription register(String key, Action1<Object> handler) {
        Subscription subscription = subject(key).subscribe(handler,
                e -> Log.w("RxHelper", "handler of " + key + " failed", e));
        subscriptions.add(subscription);
        return subscription;
    }

    /** Keeps a subscription of this instance, ended with the others by clear(). */
    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Ends this instance's subscriptions; the instance can register again afterwards. */
    public void clear() {
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }
}
