// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools.DateUtils): time-stamped file names
// and media durations shown as mm:ss.
package com.luck.picture.lib.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /** prefix followed by the current time, e.g. "VID_20240105_093015123". */
    public static String getCreateFileName(String prefix) {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return (prefix == null ? "" : prefix) + stamp;
    }

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on; 65000 gives "01:05". */
    public static String formatDurationTime(long duration) {
        long totalSeconds = Math.max(0, duration) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
