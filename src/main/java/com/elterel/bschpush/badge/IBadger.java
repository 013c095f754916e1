package com.elterel.bschpush.badge;

import android.content.ComponentName;
import android.content.Context;

/**
 * Sets the app icon's badge count on one vendor's home launcher.
 */
public interface IBadger {
    /**
     * True when this badger works with the launcher of the given package.
     */
    boolean isSupport(String launcherPackage);

    /**
     * Shows count on the icon of the given launch component; false when the launcher refused.
     */
    boolean setBadge(Context context, ComponentName componentName, int count);
}
