/*
 * Holds statistics for one activity task as plain fields: participant counts and day counts as
 * ints, a rate and start and end times as strings, and a list of per-user ChildBean rows. The
 * string getters and the child-list getter never return null, giving "" or a new empty list
 * instead, and the ints default to 0. The class is not Parcelable, and it contains no logic that
 * links the counts to each other or to the list.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 活动任务统计 bean
 * </pre>
 */
public class ActivityTaskStatisticsBean {
    /**
     * stuNum, stuPartin and stuNoPartin are stored independently, and nothing here checks that
     * they add up.
     */
    private int stuNum;
    private int stuPartin;
    private int stuNoPartin;
    /**
     * Rate is a string, so any arithmetic on it needs parsing first. An unset rate reads as "".
     */
    private String Rate;
    private int ExDay;
    private int RemainDay;
    private String StartTime;
    private String EndTime;
    private List<ChildBean> child;

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public int getStuPartin() {
        return stuPartin;
    }

    public void setStuPartin(int stuPartin) {
        this.stuPartin = stuPartin;
    }

    public int getStuNoPartin() {
        return stuNoPartin;
    }

    public void setStuNoPartin(int stuNoPartin) {
        this.stuNoPartin = stuNoPartin;
    }

    public String getRate() {
        return Rate==null?"":Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public int getExDay() {
        return ExDay;
    }

    public void setExDay(int exDay) {
        ExDay = exDay;
    }

    public int getRemainDay() {
        return RemainDay;
    }

    public void setRemainDay(int remainDay) {
        RemainDay = remainDay;
    }

    public String getStartTime() {
        return StartTime==null?"":StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime==null?"":EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public List<ChildBean> getChild() {
        // A null child list yields a new empty list on each call, and that list is not kept, so
        // additions to it are lost until setChild stores a list.
        if (child==null)
            return new ArrayList<>();
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * One per-user row. Unlike in the task-list beans, UserID here is an int, so it reads as 0
     * when absent, while the name and photo getters fall back to "".
     */
    public static class ChildBean {
        private int UserID;
        private String UserName;
        private String UserPhoto;
        private int Day;
        private int Num;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public String getUserName() {
            return UserName==null?"":UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getUserPhoto() {
            return UserPhoto==null?"":UserPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            UserPhoto = userPhoto;
        }

        public int getDay() {
            return Day;
        }

        public void setDay(int day) {
            Day = day;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int num) {
            Num = num;
        }
    }
}
