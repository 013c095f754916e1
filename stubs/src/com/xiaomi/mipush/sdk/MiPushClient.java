// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. There is
// no MiPush service here: a registration with an app id and key gets a regId that the stand-in
// issues once per install (the package name and a random UUID, kept in the app's preferences);
// getRegId answers it from then on, null before any registration.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class MiPushClient {

    private static final String TAG = "MiPushClient";
    private static final String PREFS = "mipush_client";
    private static final String REG_ID = "regId";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.i(TAG, "registerPush without app id or key: not registered");
            return;
        }
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(REG_ID, null) == null) {
            String regId = context.getPackageName() + "." + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(REG_ID, regId).apply();
        }
    }

    /** The regId a registration of this install got; null before any. */
    public static String getRegId(Context context) {
        return prefs(context).getString(REG_ID, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
