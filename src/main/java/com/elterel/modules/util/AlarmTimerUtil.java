/*
 * Schedules and cancels reminder alarms as broadcasts. Each AlarmBean becomes a "TIMER_ACTION"
 * intent limited to this package, with the bean in a bundle under "KEY_NOTIFY" and the bean id as
 * the PendingIntent request code. cancelAlarmTimer rebuilds a PendingIntent with the same action,
 * package and id. Because PendingIntent matching ignores extras, that rebuilt intent matches the
 * scheduled one, and scheduling the same id again replaces the earlier alarm.
 */
package com.elterel.modules.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.elterel.modules.model.bean.AlarmBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 闹钟排程
 */

public class AlarmTimerUtil {

    /**
     * A null list throws before any alarm is set.
     */
    public static void setAllAlarmTimer(Context context, List<AlarmBean> allAlarm) {
        // A null entry is skipped, so alarms after it are still scheduled.
        for (AlarmBean alarm : allAlarm) {
            if (alarm == null) {
                continue;
            }
            setAlarmTimer(context, alarm);
        }
    }

    public static void setAlarmTimer(Context context, AlarmBean alarm) {
        Intent intent = new Intent("TIMER_ACTION");
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_NOTIFY", alarm);
        intent.putExtra("bundle", bundle);
        // FLAG_UPDATE_CURRENT makes a repeated id reuse the existing PendingIntent and replace its
        // extras with this bean.
        PendingIntent sender = PendingIntent.getBroadcast(context, alarm.getId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The remind time must match "yyyy-MM-dd HH:mm" and is read in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = format.parse(alarm.getRemindTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable time is only logged and no alarm is set, although the PendingIntent above
        // has already been created.
        if (date == null) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the alarm is exact and still fires while the device idles in
            // Doze.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.getTime(), sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21–22 register the alarm as an alarm clock, which fires exactly; the same
            // PendingIntent also serves as the clock's show intent.
            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(date.getTime(), sender);
            am.setAlarmClock(info, sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19–20 need setExact for exact delivery; below 19, set() is already exact.
            am.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, date.getTime(), sender);
        }
    }

    /**
     * 取消闹钟
     */
    public static void cancelAlarmTimer(Context context, int id) {
        Intent intent = new Intent("TIMER_ACTION");
        intent.setPackage(context.getPackageName());
        // 请求码与设置闹钟时相同，才能取消对应的PendingIntent
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender); //取消警报

    }
}
