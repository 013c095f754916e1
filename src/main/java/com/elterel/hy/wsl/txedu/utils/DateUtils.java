package com.elterel.hy.wsl.txedu.utils;

import com.elterel.hy.wsl.txedu.bean.CustomDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the handlers' answers ("yyyy-MM-dd HH:mm:ss", the "T" already made a space by the
 * callers) as the lists show them. A text that does not parse is shown as it is.
 */
public class DateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /** The value read with the pattern "from", written with the pattern "to". */
    public static String formatDate(String from, String to, String value) {
        Date date = parse(value, from);
        return date == null ? value : new SimpleDateFormat(to, Locale.getDefault()).format(date);
    }

    public static String format(String from, String to, String value) {
        return formatDate(from, to, value);
    }

    /** The day of the value read with the given pattern, "yyyy-MM-dd". */
    public static String formatDate(String value, String pattern) {
        return formatDate(pattern, "yyyy-MM-dd", value);
    }

    /** Date and time to the minute, "yyyy-MM-dd HH:mm". */
    public static String formatDate(String value) {
        Date date = parse(value);
        return date == null ? value : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    public static String formatDateTime(String value) {
        return formatDate(value);
    }

    /** The day of the time, "yyyy-MM-dd". */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(CustomDate date) {
        return date.getYear() + "年" + date.getMonthStr() + "月" + date.toEditString() + "日";
    }

    /**
     * How long ago the time was: "刚刚", "N分钟前", "N小时前" within the day, "昨天 HH:mm", else
     * the date and time.
     */
    public static String formatTime(long time) {
        long now = System.currentTimeMillis();
        long ago = now - time;
        if (ago >= 0 && ago < MINUTE) {
            return "刚刚";
        }
        if (ago >= 0 && ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (ago >= 0 && time >= today.getTimeInMillis()) {
            return ago / HOUR + "小时前";
        }
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        if (time < today.getTimeInMillis() && time >= today.getTimeInMillis() - 24 * HOUR) {
            return "昨天 " + clock;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(String value) {
        Date date = parse(value);
        return date == null ? value : formatTime(date.getTime());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The month, two digits ("03"). */
    public static String getCurrentMonth() {
        return new SimpleDateFormat("MM", Locale.getDefault()).format(new Date());
    }

    /** The day of the month, two digits ("07"). */
    public static String formatDay(long time) {
        return new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(time));
    }

    /** Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" ("/" for "-" too). */
    static Date parse(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim().replace('/', '-');
        for (String pattern : new String[]{FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    static Date parse(String value, String pattern) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
