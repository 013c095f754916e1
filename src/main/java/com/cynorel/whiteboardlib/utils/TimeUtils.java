package com.cynorel.whiteboardlib.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds as a clock: "mm:ss", or "h:mm:ss" from one hour on. 65000 gives "01:05",
     * 3723000 gives "1:02:03".
     */
    public static String millToTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
