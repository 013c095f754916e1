package com.elterel.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Asks the shell to open a module by its tag: the main screen subscribes to
 * BSCH_MOD_NAV_BROADCAST_ACTION and reads the extras "tag" and "param".
 */
public class ModuleNav {
    public static final String ACTION = "BSCH_MOD_NAV_BROADCAST_ACTION";

    public static void navWithTag(Activity activity, String tag, String param) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("tag", tag);
        intent.putExtra("param", param);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
