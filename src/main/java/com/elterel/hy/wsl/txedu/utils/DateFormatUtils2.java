package com.elterel.hy.wsl.txedu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the work calendar's entries.
 */
public class DateFormatUtils2 {

    /** The time as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static String convertFormat(String from, String to, String value) {
        return DateUtils.formatDate(from, to, value);
    }
}
