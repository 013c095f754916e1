/*
 * Runs a sticky foreground service, started through startService, which uses
 * startForegroundService on Android O and later. onCreate puts the service in the foreground with
 * a notification right away, because a service started that way must call startForeground soon
 * after. Binding returns a new BschBinder each time.
 */
package com.elterel.elterel.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.elterel.utils.BschLog;

public class BschService extends Service {

    /**
     * startForeground needs a nonzero ID, and reusing the same ID replaces the earlier
     * notification rather than adding another.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 98;

    public static void startService(Context context) {
        Intent it = new Intent(context, BschService.class);
        // Above N_MR1 means API 26 (O) and later, where an app in the background may not start a
        // plain service.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            context.startForegroundService(it);
        } else {
            context.startService(it);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        BschLog.logi("BschService onCreate: " + this);
        setForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BschLog.logi("BschService onStartCommand: " + this);
        // START_STICKY asks the system to recreate the service after killing it; the intent passed
        // on that restart may be null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        BschLog.logi("BschService onDestroy: " + this);
        super.onDestroy();
    }

    private void setForeground() {
        // Android O and later require a notification channel for the foreground notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = "com.elterel.hy.wsl.txedu";
            String channelName = "BschService";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            // Creating a channel that already exists with the same values does nothing, so running
            // onCreate again is harmless.
            notificationManager.createNotificationChannel(mChannel);
            Notification notification = new NotificationCompat.Builder(this, channelId).build();
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);
        } else {
            // Before O, no channel is needed, and an empty Notification is enough for
            // startForeground.
            Notification notification = new Notification();
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new BschBinder();
    }

    private void setMsgFreshInterval(float timeInterval) {
    }

    public class BschBinder extends Binder {
        public void resetMsgFreshInterval() {
        }
    }

}
