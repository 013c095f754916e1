// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves. There
// is no MiPush service to register with here, so a registration never yields a regId.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    private static final String TAG = "MiPushClient";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i(TAG, "registerPush appId=" + appId + ": no MiPush service on this device, not registered");
    }

    /** The regId the service gave; null, as no registration ever completes here. */
    public static String getRegId(Context context) {
        return null;
    }
}
