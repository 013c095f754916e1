// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools.SdkVersionUtils).
package com.luck.picture.lib.tools;

import android.os.Build;

public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    /** True from Android 10 (Q, API 29) on, where picked media come as content Uris. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
