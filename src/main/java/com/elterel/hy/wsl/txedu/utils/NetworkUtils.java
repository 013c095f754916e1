/*
 * Reports connectivity and the device's Android id through the platform's ConnectivityManager and
 * Settings.Secure. isConnected uses the application instance as its context, while the other two
 * methods take the caller's. Both connectivity checks go through activeNetwork, so a missing
 * manager or no active network reads as not connected.
 */
package com.elterel.hy.wsl.txedu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;

/**
 * The device's network state and id, as sent with the sign-in data.
 */
public class NetworkUtils {

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(BellSchApplication.getInstance());
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting also counts as "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, such as ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
