package com.elterel.hy.wsl.txedu.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the recipe, course, feedback and work calendar screens.
 */
public class DateFormatUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** The value read with the pattern "from", written with the pattern "to". */
    public static String formatDate(String from, String to, String value) {
        return DateUtils.formatDate(from, to, value);
    }

    /** The time as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** The day of the week of the date ("星期一"); "" when the date does not parse. */
    public static String describe(String value) {
        Date date = DateUtils.parse(value == null ? null : value.replace("T", " "));
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The time of day of the value, "HH:mm"; "" when it holds none. */
    public static String extractTime(String value) {
        if (value == null) {
            return "";
        }
        String text = value.trim().replace("T", " ");
        int space = text.indexOf(' ');
        if (space < 0) {
            return "";
        }
        String time = text.substring(space + 1).trim();
        return time.length() > 5 ? time.substring(0, 5) : time;
    }
}
