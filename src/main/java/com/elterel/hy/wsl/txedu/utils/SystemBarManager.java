package com.elterel.hy.wsl.txedu.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Window;

/**
 * Tints the status and navigation bars behind a translucent window.
 */
public class SystemBarManager {
    private final Window window;
    private final Activity activity;
    private boolean statusBarTint;
    private boolean navigationBarTint;

    public SystemBarManager(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTint = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTint = enabled;
    }

    /** Colours every enabled bar with this colour resource. */
    public void setTintResource(int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        if (statusBarTint) {
            window.setStatusBarColor(color);
        }
        if (navigationBarTint) {
            window.setNavigationBarColor(color);
        }
    }

    /** Colours the status bar, when enabled, with this colour (a value, as the callers pass). */
    public void setStatusBarTintColor(int color) {
        if (statusBarTint) {
            window.setStatusBarColor(color);
        }
    }
}
