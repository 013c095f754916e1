/*
 * Holds a calendar day as year, one-based month and day, and formats it as year-MM-dd.
 */
package com.elterel.hy.wsl.txedu.bean;

import java.util.Calendar;

/**
 * A day of the work calendar; month 1-12.
 */
public class CustomDate {
    private int year;
    private int month;
    private int day;

    /** Today. */
    public CustomDate() {
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        // Calendar counts months from 0, so one is added: January becomes 1.
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The arguments are unboxed, so a null one throws NullPointerException.
     */
    public CustomDate(Integer year, Integer month, Integer day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** The month, two digits ("03"). */
    public String getMonthStr() {
        // Pads only values below 10: 3 gives "03" and 11 gives "11".
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    /** The day, two digits ("07"), as the work requests send it. */
    public String toEditString() {
        return day < 10 ? "0" + day : String.valueOf(day);
    }

    @Override
    public String toString() {
        // Month 3 and day 7 give the year followed by "-03-07".
        return year + "-" + getMonthStr() + "-" + toEditString();
    }
}
