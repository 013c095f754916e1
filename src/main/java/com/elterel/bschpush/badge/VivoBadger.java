/*
 * Sets the icon badge on Vivo's launcher: isSupport accepts one launcher package, and setBadge
 * broadcasts the app's package, the launch class and the count.
 */
package com.elterel.bschpush.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Badge on the Vivo launcher, through its application-notification-number broadcast.
 */
public class VivoBadger implements IBadger {

    @Override
    public boolean isSupport(String launcherPackage) {
        return "com.bbk.launcher2".equals(launcherPackage);
    }

    @Override
    public boolean setBadge(Context context, ComponentName componentName, int count) {
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        // The package comes from the context rather than the component, while the class name below
        // comes from the component.
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("className", componentName.getClassName());
        intent.putExtra("notificationNum", count);
        context.sendBroadcast(intent);
        return true;
    }
}
