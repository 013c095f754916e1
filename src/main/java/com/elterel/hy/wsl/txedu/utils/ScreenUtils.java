/*
 * Reads screen sizes: the width from the given context's metrics, the status bar height from a
 * platform dimension, and the resolution and density from the system resources, which describe the
 * whole display.
 */
package com.elterel.hy.wsl.txedu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes, and the screen as the sign-in data describes it.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier gives 0 when the platform has no such dimension, so the height falls back
        // to 0 instead of a failed lookup.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** e.g. "1080*1920". */
    public static String getResolution() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** The resolution and density, e.g. "1080*1920,480dpi". */
    public static String getScreenInfo() {
        return getResolution() + "," + Resources.getSystem().getDisplayMetrics().densityDpi + "dpi";
    }
}
