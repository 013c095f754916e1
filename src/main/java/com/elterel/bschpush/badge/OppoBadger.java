/*
 * Sets the icon badge on Oppo's launcher: isSupport accepts one launcher package, and setBadge
 * broadcasts the component's package and the count.
 */
package com.elterel.bschpush.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Badge on the Oppo launcher, through its app-notification-count broadcast.
 */
public class OppoBadger implements IBadger {

    @Override
    public boolean isSupport(String launcherPackage) {
        return "com.oppo.launcher".equals(launcherPackage);
    }

    @Override
    public boolean setBadge(Context context, ComponentName componentName, int count) {
        Intent intent = new Intent("com.oppo.unsettledevent");
        intent.putExtra("pakeageName", componentName.getPackageName());
        intent.putExtra("number", count);
        intent.putExtra("upgradeNumber", count);
        context.sendBroadcast(intent);
        // A broadcast returns no answer, so true only means the intent was sent, not that any
        // launcher showed it.
        return true;
    }
}
