/*
 * Routes in-process broadcasts to annotated methods through Android's LocalBroadcastManager. reg
 * scans an object's methods for BschBroadcastSubscriber and creates one Subscriber per method and
 * non-empty tag. Each Subscriber registers its own receiver, which filters on the tag as the
 * intent action. post builds an Intent whose action is the tag and sends it through the same
 * manager, so matching receivers call their method by reflection. The map keeps each Subscriber
 * until unReg is called with the same object, which unregisters its receivers and drops the
 * entries.
 */
package com.elterel.elterel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.elterel.elterel.BschApplication;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The single enum instance holds every registration, keyed by the subscriber's hash code, the
 * method name and the tag.
 */
public enum BschBroadcastManager {
    Inst;

    /**
     * Keys look like "<hashCode>_<method>_<tag>". For example, hash 123, method onLogin and tag
     * "login" give "123_onLogin_login", and unReg rebuilds the same string to find the entry.
     */
    private Map<String, Subscriber> subscriberMap = new HashMap<>();
    public void reg(Object subscriber) {
        // getDeclaredMethods covers only methods declared by the object's own class, so annotated
        // methods inherited from a superclass are never registered.
        Method[] methods = subscriber.getClass().getDeclaredMethods();
        String tag = "";
        for (Method m : methods) {
            BschBroadcastSubscriber broadcast = m.getAnnotation(BschBroadcastSubscriber.class);
            if (broadcast != null) {
                String hashCode = subscriber.hashCode() + "_" + m.getName();
                // A key that is already present is skipped, so calling reg again for the same
                // object adds no second receiver. Overloaded methods with the same name share the
                // keys.
                if (!subscriberMap.containsKey(hashCode + "_" + broadcast.tag())) {
                    // An empty tag creates no entry, so a method that sets only tags registers
                    // just those.
                    if (!TextUtils.isEmpty(broadcast.tag())) {
                        tag = broadcast.tag();
                        Subscriber subscriber1 = new Subscriber(subscriber, m, tag);
                        subscriberMap.put(hashCode + "_" + tag, subscriber1);
                    }
                    if (broadcast.tags().length > 0) {
                        for (String s : broadcast.tags()) {
                            // A tag that repeats tag() or another entry in tags() fails the key
                            // check, so each method gets at most one receiver per tag.
                            if (!TextUtils.isEmpty(s) && !subscriberMap.containsKey(hashCode + "_" + s)) {
                                tag = s;
                                Subscriber subscriber1 = new Subscriber(subscriber, m, tag);
                                subscriberMap.put(hashCode + "_" + tag, subscriber1);
                            }
                        }
                    }
                }
            }
        }
    }

    public void unReg(Object subscriber) {
        Method[] methods = subscriber.getClass().getDeclaredMethods();
        for (Method m : methods) {
            BschBroadcastSubscriber broadcast = m.getAnnotation(BschBroadcastSubscriber.class);
            if (broadcast != null) {
                // tag() is appended to a copy of tags() so that one loop covers both. The empty
                // default builds a key that reg never stores, so its lookup returns null and is
                // skipped.
                String[] tags = Arrays.copyOf(broadcast.tags(), broadcast.tags().length + 1);
                tags[tags.length - 1] = broadcast.tag();
                for (String tag : tags) {
                    String hashCode = subscriber.hashCode() + "_" + m.getName() + "_" + tag;
                    Subscriber clientSubscriber = subscriberMap.get(hashCode);
                    if (clientSubscriber != null) {
                        // The receiver is unregistered before the entry is dropped, so it stops
                        // getting broadcasts and is not left registered without a map entry.
                        clientSubscriber.unRegister();
                        subscriberMap.remove(hashCode);
                    }
                }
            }
        }
    }

    /**
     * extras are read as alternating key and value, and each key is cast to String. Only Integer
     * and String values are put; null values and other types are dropped. For example,
     * post("login", "uid", 5, "name", "a") sends action "login" with int extra uid=5 and String
     * extra name="a".
     */
    public void post(String tag, Object... extras) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BschApplication.inst());
        Intent intent = new Intent();
        intent.setAction(tag);
        for (int i = 0; i < extras.length; i = i + 2) {
            if (extras[i + 1] != null) {
                if (extras[i + 1] instanceof Integer) {
                    intent.putExtra((String)extras[i], (int)extras[i + 1]);
                } else if (extras[i + 1] instanceof String) {
                    intent.putExtra((String)extras[i], (String)extras[i + 1]);
                }
            }
        }
        // LocalBroadcastManager delivers on the main thread after this call returns, not inside
        // post.
        broadcastManager.sendBroadcast(intent);
    }


    public static class Subscriber {
        /**
         * The weak reference keeps registration from holding the subscriber in memory. Once the
         * subscriber is collected, its receiver stays registered but returns without calling
         * anything.
         */
        private WeakReference<Object> subscriber;
        public Method targetMethod;
        private String tag;
        private BroadcastReceiver broadcastReceiver;


        public Subscriber(Object subscriber, Method m, String tag) {
            this.subscriber = new WeakReference<Object>(subscriber);
            this.targetMethod = m;
            // setAccessible lets private annotated methods be invoked.
            this.targetMethod.setAccessible(true);
            this.tag = tag;

            // Creating a Subscriber is enough to start receiving broadcasts for its tag.
            register();
        }

        private void register() {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (subscriber.get() == null) {
                        return;
                    }
                    try {
                        // Only four signatures are called: (), (Intent), (Context) and (Context,
                        // Intent). A method with any other parameters is silently never invoked.
                        Class[] paramTypes = targetMethod.getParameterTypes();
                        if (paramTypes.length == 0) {
                            targetMethod.invoke(subscriber.get());
                        } else if (paramTypes.length == 1 && paramTypes[0] == Intent.class) {
                            targetMethod.invoke(subscriber.get(), intent);
                        } else if (paramTypes.length == 1 && paramTypes[0] == Context.class) {
                            targetMethod.invoke(subscriber.get(), context);
                        } else if (paramTypes.length == 2 && paramTypes[0] == Context.class && paramTypes[1] == Intent.class) {
                            targetMethod.invoke(subscriber.get(), context, intent);
                        }

                    } catch (Exception e) {
                        // Failures from invoke, including exceptions thrown inside the target
                        // method, are printed and not rethrown, so one bad subscriber does not
                        // stop the broadcast.
                        e.printStackTrace();
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(tag);

            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BschApplication.inst());
            broadcastManager.registerReceiver(broadcastReceiver, filter);
        }

        private void unRegister() {
            // broadcastReceiver is set by register() in the constructor, so it is normally
            // non-null here.
            if (broadcastReceiver != null) {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BschApplication.inst());
                broadcastManager.unregisterReceiver(broadcastReceiver);
            }
        }


    }
}
