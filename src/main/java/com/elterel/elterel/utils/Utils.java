/*
 * Formats dates as short Chinese relative labels for display, and checks lists for null or empty.
 * dateToNowStr compares the calendar fields of the current time and the given date one by one and
 * reports the first positive difference. dateToStringLong and dateToStringShort pick a pattern by
 * testing, in order, whether the date is today, yesterday or in the current week. Otherwise they
 * fall back to a two-digit-year date. Calendar and SimpleDateFormat use the default time zone and
 * locale throughout.
 */
package com.elterel.elterel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1. SUNDAY is 1 there, so index 0 is Sunday.
     */
    private static String[] names = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
    public static String dateToNowStr(final Date value){
        final Date now = new Date();
        final Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(now);
        final Calendar destCal = Calendar.getInstance();
        destCal.setTime(value);

        // The offsets are per calendar field, not elapsed time. Within one month, a date at 23:59
        // yesterday checked at 00:01 today gives dayOffset 1, so the result is "1天前" after two
        // minutes.
        int yearOffset = nowCal.get(Calendar.YEAR) - destCal.get(Calendar.YEAR);
        int monthOffset = nowCal.get(Calendar.MONTH) - destCal.get(Calendar.MONTH);
        int dayOffset  = nowCal.get(Calendar.DATE) - destCal.get(Calendar.DATE);
        int houOffset  = nowCal.get(Calendar.HOUR_OF_DAY) - destCal.get(Calendar.HOUR_OF_DAY);
        int minOffset  = nowCal.get(Calendar.MINUTE) - destCal.get(Calendar.MINUTE);
        int secOffset  = nowCal.get(Calendar.SECOND) - destCal.get(Calendar.SECOND);


        // Any positive year or month difference ends the checks. For example, December 31 checked
        // on January 1 gives yearOffset 1.
        if(yearOffset >0 || monthOffset > 0){
            return "好久以前";
        }
        if(dayOffset >0){
            return dayOffset+"天前";
        }
        if(houOffset >0){
            return houOffset+"小时前";
        }
        if(minOffset>0){
            return minOffset+"分钟前";
        }
        if(secOffset>0){
            return secOffset+"秒钟前";
        }
        return "刚刚";
    }


    /**
     * Formats the date and reparses only its leading yyyy-MM-dd, which yields midnight of that day
     * in the default time zone. If parsing fails, the current time is returned.
     */
    private static Date dateYMD(Date date){
        try{
            SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:dd");
            SimpleDateFormat hou = new SimpleDateFormat("yyyy-MM-dd");
            return hou.parse(full.format(date));
        }catch (ParseException ex){
            ex.printStackTrace();
        }
        return new Date();
    }

    private static boolean dateIsToday(Date date){
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Calendar dest = Calendar.getInstance();
        dest.setTime(date);

        boolean isEqYear    = now.get(Calendar.YEAR) == dest.get(Calendar.YEAR);
        boolean isEqMonth   = now.get(Calendar.MONTH) == dest.get(Calendar.MONTH);
        boolean isEqDay     = now.get(Calendar.DATE) == dest.get(Calendar.DATE);

        return  isEqYear  && isEqMonth && isEqDay;
    }
    private static boolean dateIsYesterday(Date date){
        Date today = dateYMD(new Date());
        Date y = dateYMD(date);
        long t = today.getTime() - y.getTime();
        // The gap between the two midnights must be exactly 86,400,000 ms; this value still fits
        // in an int.
        if(t == 1000*60*60*24){
            return true;
        }
        return false;
    }

    private static boolean dateIsCurWeek(Date date){
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Calendar dest = Calendar.getInstance();
        dest.setTime(date);

        boolean isEqYear    = now.get(Calendar.YEAR) == dest.get(Calendar.YEAR);
        // Which day starts a week follows the default locale's Calendar settings.
        boolean isEqWeek    = now.get(Calendar.WEEK_OF_YEAR) == dest.get(Calendar.WEEK_OF_YEAR);

        return  isEqYear  && isEqWeek;
    }

    private static String weekNameOfDate(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayWeek  = cal.get(Calendar.DAY_OF_WEEK);//获得星期

        return names[dayWeek-1];
    }

    public static String dateToStringLong(Date date){
        String format = "yy-MM-dd HH:mm";
        // Order matters: today is tested before the current week, so today shows only the time.
        // Yesterday is tested before the week too, so it shows "昨天" even when it falls in this
        // week.
        if(dateIsToday(date)){
            format = "HH:mm";
        }else if(dateIsYesterday(date)){
            format = "昨天 HH:mm";
        }else if(dateIsCurWeek(date)){
            // Characters outside A-Z and a-z are not pattern letters in SimpleDateFormat, so the
            // weekday name and "昨天" are printed literally.
            format = weekNameOfDate(date) + " HH:mm";
        }
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(date);
    }
    /**
     * Same tests as dateToStringLong, but days before today show only a day label or a date, with
     * no time.
     */
    public static String dateToStringShort(Date date){
        String format = "yy-MM-dd";
        if(dateIsToday(date)){
            format = "HH:mm";
        }else if(dateIsYesterday(date)){
            format = "昨天";
        }else if(dateIsCurWeek(date)){
            format = weekNameOfDate(date);
        }
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        return fmt.format(date);
    }

    public static boolean isEmpty(List list){
        return (null == list || list.isEmpty());
    }
}
