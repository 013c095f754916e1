/*
 * Reports the screen width in pixels, read from the context's display metrics.
 */
package com.elterel.modules.util;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
