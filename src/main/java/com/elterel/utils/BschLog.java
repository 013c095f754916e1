package com.elterel.utils;

import android.util.Log;

/**
 * The app's log: every line goes to logcat under one tag.
 */
public class BschLog {
    public static final String TAG = "Bsch";

    public static void logi(String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }
}
