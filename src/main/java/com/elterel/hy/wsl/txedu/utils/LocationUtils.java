package com.elterel.hy.wsl.txedu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known place, which the feedback form sends along: startLocation looks it up
 * (the location permission granted), location then holds "latitude,longitude" ("" when unknown).
 */
public class LocationUtils {
    public static String location = "";

    @SuppressLint("MissingPermission")
    public static void startLocation(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException e) {
                return;
            }
        }
        if (best != null) {
            location = best.getLatitude() + "," + best.getLongitude();
        }
    }
}
