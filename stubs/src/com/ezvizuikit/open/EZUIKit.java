// Stand-in for the EZVIZ UI kit (com.ezvizuikit.open), which no registry serves: keeps the app
// key and access token that EZUIPlayer needs before it plays.
package com.ezvizuikit.open;

import android.app.Application;

public class EZUIKit {

    private static Application sApplication;
    private static String sAppKey;
    private static String sAccessToken;

    private EZUIKit() {
    }

    public static void initWithAppKey(Application application, String appKey) {
        sApplication = application;
        sAppKey = appKey;
    }

    public static void setAccessToken(String accessToken) {
        sAccessToken = accessToken;
    }

    static boolean isReady() {
        return sApplication != null && sAppKey != null && !sAppKey.isEmpty()
                && sAccessToken != null && !sAccessToken.isEmpty();
    }
}
