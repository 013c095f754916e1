/*
 * Date and time string helpers, each building a fresh SimpleDateFormat or Calendar in the default
 * locale and time zone, so no formatter state is shared between calls. subStandardTime is the
 * common first step: it turns an ISO-style "yyyy-MM-ddTHH:mm:ss.SS" string into "yyyy-MM-dd
 * HH:mm:ss". formatTime2, formatTime3 and formatTime2Calendar build on that result. formatTime
 * sorts recent times into fixed buckets and hands anything older to formatDateTime. The parsing
 * methods log failures and return "未知", "", null or an empty list, while the split and substring
 * helpers throw on malformed input.
 */
package com.elterel.modules.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期辅助类
 */
public class DateUtil {
    /**
     * 将秒数格式化为 分'秒''
     */
    public static String formatSecond2Time(int time) {
        StringBuffer s = new StringBuffer();
        // Hours are dropped by % 3600; for example, 3725 gives 125 seconds left, which is 2
        // minutes and 5 seconds, so the result is "02'05''".
        s.append((time % 3600 / 60) < 10 ? "0" + (time % 3600 / 60) + "'" : (time % 3600 / 60) + "'");
        s.append((time % 3600 % 60) < 10 ? "0" + (time % 3600 % 60) + "''" : (time % 3600 % 60) + "''");
        return s.toString();
    }

    /**
     * 格式化时间由  HH:mm:ss  格式成秒
     */
    public static int formatTime2Second(String time) {
        // "01:02:03" gives 3600 + 120 + 3 = 3723; fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] ts = time.split(":");
        return Integer.parseInt(ts[0]) * 3600 + Integer.parseInt(ts[1]) * 60 + Integer.parseInt
                (ts[2]);
    }

    /**
     * 获取当前日期 格式为yyyyMMdd
     */
    public static String getCurrentDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(new Date());
    }

    public static String getTomorrowDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return df.format(tomorrow.getTime());
    }

    /**
     * 获取当前日期 格式为yyyy年MM月dd日
     */
    public static String getCurrentDateString() {
        SimpleDateFormat dff = new SimpleDateFormat("yyyy年MM月dd日");
        return dff.format(new Date());
    }

    /**
     * 获取年
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 获取月
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, so January returns 0.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * 获取天
     */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * yyyy-MM-dd HH:mm:ss格式化输出天前小时前
     */
    public static String formatDate2String(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        if (dateString == null) {
            return "未知";
        }
        long startTime;

        try {
            startTime = sdf.parse(dateString).getTime() / 1000;
            long ct = System.currentTimeMillis() / 1000;
            long second = ct - startTime;
            // Only more than a full day counts in days: 90000 seconds gives 90000 / 86400 = 1, so
            // "1天前", while exactly 86400 seconds falls through to "24小时前".
            if ((second - 24 * 60 * 60) > 0) {
                long days = second / (60 * 60 * 24);
                return days + "天前";
            } else {
                long hour = (ct - startTime) / (60 * 60);
                return hour + "小时前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "未知";
        }
    }

    /**
     * 格式化标准日期
     *
     * @param time 格式：yyyy-MM-ddTHH:mm:ss.SS
     */
    @Nullable
    public static String subStandardTime(String time) {
        // The cut happens only when a '.' exists after position 0; without one, only 'T' is
        // replaced. A null time throws.
        int index = time.indexOf(".");
        if (index > 0) {
            return time.substring(0, index).replace("T", " ");
        } else {
            return time.replace("T", " ");
        }
    }

    /**
     * 截取标准日期字符串 仅保留日期位
     */
    public static String subDate(String dateString) {
        if (!TextUtils.isEmpty(dateString)) {
            // Keeps the first 10 characters, the "yyyy-MM-dd" part; a non-empty string shorter
            // than 10 throws, while null or empty is returned unchanged.
            return dateString.substring(0, 10);
        } else {
            return dateString;
        }

    }

    /**
     * 格式化日期格式2
     *
     * @param time 格式：yyyy-MM-ddTHH:mm:ss.SS
     * @return yyyy/MM/dd HH:mm:ss
     */
    public static String formatTime2(String time) {
        String standardTime = subStandardTime(time);
        standardTime = standardTime.replace("-", "/");
        return standardTime;
    }

    public static String formatTime3(String time) {
        String stand = subStandardTime(time);
        if (stand != null) {
            boolean isthis = isThisYear(stand);
            String s = "";//格式化字符串
            if (!isthis) {//不是今年
                // Another year keeps the full date as yyyy/MM/dd.
                s = stand.split(" ")[0].replace("-", "/");

            } else {
                // substring(5) drops "yyyy-", leaving MM/dd.
                s = stand.split(" ")[0].substring(5).replace("-", "/");
            }
            return s;
        } else {
            return "";
        }
    }

    /**
     * 是否是今年
     */
    public static boolean isThisYear(String time) {
        String year = time.substring(0, 4);
        int y = Integer.parseInt(year);
        int now_y = Calendar.getInstance().get(Calendar.YEAR);
        // Any year not earlier than the current one counts as this year.
        return y >= now_y;

    }

    /**
     * 格式日期
     *
     * @param time 格式：yyyy-MM-ddTHH:mm:ss.SS
     * @return distance minute hour day
     */
    public static String formatTime(String time) {
        time = subStandardTime(time);
        String result = "";
        long startTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");
        try {
            // The slash pattern is tried first and the dash pattern second; if both fail,
            // startTime stays 0, so distance is the whole epoch and the result comes from
            // formatDateTime.
            startTime = sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            try {
                startTime = sdf.parse(time).getTime() / 1000;
            } catch (ParseException e1) {
            }
        }
        long endTime = System.currentTimeMillis() / 1000;

        long distance = endTime - startTime;

        // A negative distance also lands here. Buckets run as follows: under 5 minutes, 5–10,
        // 10–20, 20–30 and 30–45; for example, 1500 seconds (25 minutes) gives "20分钟前".
        if (distance < 5 * 60) {
            result = "刚刚";
        } else if (distance >= 5 * 60 && distance < 10 * 60) {
            result = "5分钟前";
        } else if (distance >= 10 * 60 && distance < 20 * 60) {
            result = "10分钟前";
        } else if (distance >= 20 * 60 && distance < 30 * 60) {
            result = "20分钟前";
        } else if (distance >= 30 * 60 && distance < 45 * 60) {
            result = "半小时前";
        } else if (distance >= 45 * 60) {
            result = formatDateTime(time, false);
        }

        return result;
    }

    public static String formatDateTime(String s, boolean hideTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        if (s == null) {
            return "";
        }
        Date date = null;

        try {
            date = sdf.parse(s);
        } catch (ParseException e) {
            sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            try {
                date = sdf.parse(s);
            } catch (ParseException e1) {
                e.printStackTrace();
                return "";
            }
        }

        Calendar now = Calendar.getInstance();

        // Midnight today in fields, with the milliseconds left from the current time.
        Calendar today00 = Calendar.getInstance();
        today00.set(Calendar.YEAR, now.get(Calendar.YEAR));
        today00.set(Calendar.MONTH, now.get(Calendar.MONTH));
        today00.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        today00.set(Calendar.HOUR_OF_DAY, 0);
        today00.set(Calendar.MINUTE, 0);
        today00.set(Calendar.SECOND, 0);

        Calendar yesterday00 = Calendar.getInstance();
        yesterday00.set(Calendar.YEAR, now.get(Calendar.YEAR));
        yesterday00.set(Calendar.MONTH, now.get(Calendar.MONTH));
        // Day minus 1 relies on Calendar's lenient rollover, so on the first of a month it moves
        // to the last day of the previous month.
        yesterday00.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - 1);
        yesterday00.set(Calendar.HOUR_OF_DAY, 0);
        yesterday00.set(Calendar.MINUTE, 0);
        yesterday00.set(Calendar.SECOND, 0);

        now.setTime(date);

        // The time of day comes from the text, "HH:mm:ss" cut to "HH:mm". hideTime only removes
        // the today and yesterday labels; the later branches still include the time.
        if (now.after(today00) && !hideTime) {
            return "今天" + " "
                    + s.split(" ")[1].substring(0, 5).replace("-", "/");
        } else if (now.before(today00) && now.after(yesterday00) && !hideTime) {
            return "昨天" + " "
                    + s.split(" ")[1].substring(0, 5).replace("-", "/");
        } else if (now.get(Calendar.YEAR) < today00.get(Calendar.YEAR)) {
            // indexOf(" ") + 6 keeps "yyyy-MM-dd HH:mm", which is returned as yyyy/MM/dd HH:mm.
            return s.substring(0, s.indexOf(" ") + 6).replace("-", "/");
        } else {
            // After the year is removed, the second cut reuses the original space index: for
            // "yyyy-MM-dd HH:mm:ss" that is 10 + 1 = 11 characters of "MM-dd HH:mm:ss", so the
            // result is "MM/dd HH:mm".
            return s.substring(s.indexOf("-") + 1, s.length()).substring(0,
                    s.indexOf(" ") + 1).replace("-", "/");
        }
    }

    public static Calendar formatTime2Calendar(String time) {
        try {
            time = subStandardTime(time);
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Only the dash pattern is accepted here; a parse failure returns null.
            Date date = format.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String addZero(int num) {
        String result = num + "";
        if (num < 10) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Clamps [start, end] to the window [startTime, endTime], then lists every day inclusive as
     * yyyy-MM-dd; for example, days 3 to 5 give three entries. An empty range or any parse failure
     * gives an empty list.
     */
    public static List<String> getBetweenDates(String start, String end, String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<String> dateList = new ArrayList<>();
        try {
            Date date1 = format.parse(start);
            Date date2 = format.parse(end);
            Date date01 = format.parse(startTime);
            Date date02 = format.parse(endTime);
            if (date1.getTime() < date01.getTime()) {
                date1 = date01;
            }
            if (date2.getTime() > date02.getTime()) {
                date2 = date02;
            }
            Calendar tempStart = Calendar.getInstance();
            Date tt = date1;
            while (tt.getTime() <= date2.getTime()) {
                String ddd = format.format(tt);
                dateList.add(ddd);
                tempStart.setTime(tt);
                tempStart.add(Calendar.DAY_OF_MONTH, 1);
                tt = tempStart.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateList;
    }

    /**
     * Same day listing, but the clamping window is given as Date objects; when a bound comes from
     * the window, its time of day is kept on every step.
     */
    public static List<String> getMonthBetweenDates(String start, String end, Date startTime, Date endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<String> dateList = new ArrayList<>();
        try {
            Date date1 = format.parse(start);
            Date date2 = format.parse(end);
            Date date01 = startTime;
            Date date02 = endTime;
            if (date1.getTime() < date01.getTime()) {
                date1 = date01;
            }
            if (date2.getTime() > date02.getTime()) {
                date2 = date02;
            }
            Calendar tempStart = Calendar.getInstance();
            Date tt = date1;
            while (tt.getTime() <= date2.getTime()) {
                String ddd = format.format(tt);
                dateList.add(ddd);
                tempStart.setTime(tt);
                tempStart.add(Calendar.DAY_OF_MONTH, 1);
                tt = tempStart.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateList;
    }
}
