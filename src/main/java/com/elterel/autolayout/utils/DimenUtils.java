package com.elterel.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen-width scaling of sizes given in design pixels: the layouts are drawn for a screen
 * DESIGN_WIDTH pixels wide, and a size of n design pixels becomes n * screenWidth / DESIGN_WIDTH.
 */
public class DimenUtils {
    public static final int DESIGN_WIDTH = 720;

    public static float getPercentWidthSize(float designSize) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        if (screenWidth <= 0) {
            return designSize;
        }
        return designSize * screenWidth / DESIGN_WIDTH;
    }
}
