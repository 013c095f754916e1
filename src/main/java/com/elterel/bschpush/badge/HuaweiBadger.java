/*
 * Sets the app's icon badge on Huawei's launcher: isSupport matches only that launcher's package,
 * and setBadge packs the package, launch class and count into a Bundle for the launcher's content
 * provider.
 */
package com.elterel.bschpush.badge;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Badge on the Huawei launcher, through its badge content provider's "change_badge" call.
 */
public class HuaweiBadger implements IBadger {
    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    @Override
    public boolean isSupport(String launcherPackage) {
        return "com.huawei.android.launcher".equals(launcherPackage);
    }

    @Override
    public boolean setBadge(Context context, ComponentName componentName, int count) {
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", componentName.getClassName());
        extra.putInt("badgenumber", count);
        // The provider's reply is ignored, so the method returns true whenever this call does not
        // throw.
        context.getContentResolver().call(BADGE_URI, "change_badge", null, extra);
        return true;
    }
}
