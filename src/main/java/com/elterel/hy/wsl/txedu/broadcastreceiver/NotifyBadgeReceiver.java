/*
 * Counts each received broadcast as one more unread notification and shows the running total on
 * the launcher icon badge.
 */
package com.elterel.hy.wsl.txedu.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.badge.BadgeNotifier;

public class NotifyBadgeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = BellSchApplication.getPreferences();
        // The count lives in preferences under badgeNum; with nothing stored, the first broadcast
        // gives 1 and the next gives 2.
        int notifyNum = sp.getInt("badgeNum", 0) + 1;
        sp.edit().putInt("badgeNum", notifyNum).apply();
        BadgeNotifier.setBadgeCount(context, notifyNum, R.mipmap.ic_launcher);
    }
}
