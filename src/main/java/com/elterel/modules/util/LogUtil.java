package com.elterel.modules.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.elterel.modules.component.ApplicationEnum;

/**
 * Log output of the modules; it is on while the application is debuggable. init runs from
 * ApplicationEnum.init once the Application is known.
 */
public class LogUtil {
    private static final String TAG = "modules";
    private static boolean sIsDebug = true;

    public static void init() {
        ApplicationInfo info = ApplicationEnum.instance.getApplication().getApplicationInfo();
        sIsDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String msg) {
        if (sIsDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
