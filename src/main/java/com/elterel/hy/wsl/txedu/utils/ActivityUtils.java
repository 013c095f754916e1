package com.elterel.hy.wsl.txedu.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens. A "type" goes to the screen as the intent's flags, which the screens read with
 * getIntent().getFlags() to pick what they show.
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> screen) {
        startActivity(activity, screen, false);
    }

    /** @param finish true closes the calling screen */
    public static void startActivity(Activity activity, Class<?> screen, boolean finish) {
        activity.startActivity(new Intent(activity, screen));
        if (finish) {
            activity.finish();
        }
    }

    /** Opens the screen as the only one of the task (e.g. sign-in after sign-out). */
    public static void startActivityAndFinish(Activity activity, Class<?> screen, boolean clearTask) {
        Intent intent = new Intent(activity, screen);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public static void startActivityWithType(Activity activity, Class<?> screen, int type) {
        activity.startActivity(new Intent(activity, screen).setFlags(type));
    }
}
