/*
 * Carries read statistics for one class: total, read and unread counts, a percentage string, the
 * class name, and lists of teachers and students made of TeaAndStuBean entries. Values are stored
 * as sent; nothing here derives one count from another or checks that reads plus unread equals
 * totals.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class ReadDetailsBean {
    private int totals;
    private int reads;
    private int unread;
    /**
     * The percentage is a String taken as sent, not computed from reads and totals; when absent it
     * reads as "".
     */
    private String percentage;
    private String ClassName;


    private List<TeaAndStuBean> Tea;
    private List<TeaAndStuBean> Stu;

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public int getReads() {
        return reads;
    }

    public void setReads(int reads) {
        this.reads = reads;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getPercentage() {
        return percentage == null ? "" : percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getClassName() {
        return ClassName == null ? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    /**
     * The Tea and Stu getters return a fresh, unstored empty list when null, so items added to
     * that list are lost; use the setters to store a list.
     */
    public List<TeaAndStuBean> getTea() {
        if (Tea == null) {
            return new ArrayList<>();
        }
        return Tea;
    }

    public void setTea(List<TeaAndStuBean> Tea) {
        this.Tea = Tea;
    }

    public List<TeaAndStuBean> getStu() {
        if (Stu == null) {
            return new ArrayList<>();
        }
        return Stu;
    }

    public void setStu(List<TeaAndStuBean> Stu) {
        this.Stu = Stu;
    }

    public static class TeaAndStuBean {
        /**
         * UserID : 1
         * UserName : 张三
         */

        private String UserID;
        private String UserName;

        public String getUserID() {
            return UserID == null ? "" : UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName == null ? "" : UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }
    }
}
