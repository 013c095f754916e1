/*
 * Sets the icon badge on Samsung's launchers: isSupport accepts either of two launcher packages,
 * and setBadge broadcasts the count with the component's package and class so the launcher can
 * find the icon.
 */
package com.elterel.bschpush.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Badge on the Samsung launchers, through the badge-count broadcast they listen for.
 */
public class SamsungBadger implements IBadger {

    @Override
    public boolean isSupport(String launcherPackage) {
        return "com.sec.android.app.launcher".equals(launcherPackage)
                || "com.sec.android.app.twlauncher".equals(launcherPackage);
    }

    @Override
    public boolean setBadge(Context context, ComponentName componentName, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        context.sendBroadcast(intent);
        // No reply comes back from a broadcast, so true does not mean the badge changed.
        return true;
    }
}
