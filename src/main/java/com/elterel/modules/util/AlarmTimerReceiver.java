/*
 * Takes the AlarmBean out of the "bundle" extra and builds a pending intent to
 * WorkArrangeCalendarActivity carrying its start date. It then posts a high-importance
 * notification on its own channel. The alarm's id is both the pending intent's request code and
 * the notification id, so a later alarm with the same id replaces the earlier notification and its
 * intent.
 */
package com.elterel.modules.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.ui.workarrange.activity.WorkArrangeCalendarActivity;

/**
 * 日程提醒: receives the "TIMER_ACTION" alarms that AlarmTimerUtil schedules and shows the plan as a
 * notification; tapping it opens the calendar on the plan's day ("startDate").
 */
public class AlarmTimerReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "work_arrange_remind";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        // Without the app's class loader, the bundle cannot unmarshal the AlarmBean parcelable.
        bundle.setClassLoader(AlarmBean.class.getClassLoader());
        AlarmBean alarm = bundle.getParcelable("KEY_NOTIFY");
        if (alarm == null) {
            return;
        }
        Intent open = new Intent(context, WorkArrangeCalendarActivity.class);
        open.putExtra("startDate", alarm.getStartDate());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT puts the new start date into an existing pending intent with the
        // same id; FLAG_IMMUTABLE stops others from changing it.
        PendingIntent content = PendingIntent.getActivity(context, alarm.getId(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on; creating an existing channel again does not
            // reset the user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "日程提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(alarm.getId(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.leu_ic_clock)
                .setContentTitle("日程提醒")
                .setContentText(alarm.getContent())
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
    }
}
