package com.elterel.bschpush.hwpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives what the Huawei push service sends the app (e.g. the push token as action
 * "action.updateToken") and hands every intent on to the registered callbacks.
 */
public class HuaweiPushRevicer extends BroadcastReceiver {

    public interface IPushCallback {
        void onReceive(Intent intent);
    }

    private static final List<IPushCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    public static void registerPushCallback(IPushCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (IPushCallback callback : CALLBACKS) {
            callback.onReceive(intent);
        }
    }
}
