/*
 * Wraps runtime location-permission requests and one-shot location fixes in a single enum
 * instance. checkPersimmions asks for fine and coarse location on API 23 and above and queues the
 * caller's listener. The hosting activity must forward its permission result to
 * onRequestPermissionsResult, which tells every queued listener whether all permissions were
 * granted. Listeners stay queued until removePermissionListener is called. location needs init to
 * have stored the Application, and it reports the first fix from either GPS or the network
 * provider.
 */
package com.elterel.elterel.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public enum  LocationService {
    Inst;

    public interface OnRequestPermissionsListener {
        void onRequestPermissions(boolean ok);
    }

    /**
     * Request code that a permission result must carry for onRequestPermissionsResult to act on
     * it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Minimum interval in milliseconds, paired with the minimum distance in metres below, both
     * passed to requestLocationUpdates.
     */
    private static final long MIN_TIME = 1000;

    private static final float MIN_DISTANCE = 1;

    private List<OnRequestPermissionsListener> listenerList = new ArrayList<>();

    /**
     * Held weakly so the enum does not keep the Application reachable; location dereferences it
     * directly, so init must have run first.
     */
    private WeakReference<Application> application;

    public void init(Application application) {
        this.application = new WeakReference<>(application);
    }

    private LocationManager mLocationManager;

    /**
     * Returns true when nothing needs asking, which is always the case below API 23. Otherwise the
     * listener is queued, the request is sent and false is returned; the answer arrives later
     * through onRequestPermissionsResult.
     */
    @TargetApi(23)
    public boolean checkPersimmions(Activity activity, OnRequestPermissionsListener listener) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (permissions.size() > 0) {
                listenerList.add(listener);
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);

                return false;
            }
        }

        return true;
    }

    /**
     * Removes the first entry identical to the listener and stops iterating right after the
     * removal.
     */
    public void removePermissionListener(OnRequestPermissionsListener listener) {
        for (OnRequestPermissionsListener l : listenerList) {
            if (l == listener) {
                listenerList.remove(listener);
                break;
            }
        }
    }

    /**
     * ok is true only when the result array is non-empty and every entry is granted, so an empty
     * array from an interrupted request counts as denied. Listeners are called over a copy, so one
     * may remove itself from inside its callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != SDK_PERMISSION_REQUEST) {
            return;
        }

        boolean ok = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ok = false;

                break;
            }
        }

        for (OnRequestPermissionsListener listener : new ArrayList<>(listenerList)) {
            listener.onRequestPermissions(ok);
        }
    }

    public interface OnLocationListener {
        void onLocation(Location location);
    }

    /**
     * Registers the same listener with both the GPS and network providers. The first fix from
     * either one removes it from both and is passed on, so the caller gets one location. Nothing
     * is delivered if neither provider produces a fix.
     */
    @SuppressLint("MissingPermission")
    public void location(OnLocationListener listener) {
        mLocationManager = (LocationManager) application.get().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE); // High accuracy
        criteria.setAltitudeRequired(false);
        criteria.setCostAllowed(true);

        String provider = mLocationManager.getBestProvider(criteria, true);
        if (provider != null) {
            mLocationManager.getLastKnownLocation(provider);
        }

        MyLocationListener myLocationListener = new MyLocationListener(listener);

        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, myLocationListener);
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, myLocationListener);
    }

    class MyLocationListener implements LocationListener {
        private long startTime = System.currentTimeMillis();

        private OnLocationListener listener;

        MyLocationListener(OnLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            // removeUpdates drops this listener from every provider it was registered with, which
            // ends the request after the first fix.
            mLocationManager.removeUpdates(this);

            if (listener != null) {
                listener.onLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
