/*
 * Holds a user's int id, name, type and school id, plus a list of GradeBean id and name pairs.
 * Unlike the other beans here, every getter returns its field unchanged, so any String or list may
 * be null.
 */
package com.elterel.modules.model.bean;

import java.util.List;

public class GradeAndStuListBean2 {

    private int UserID;
    private String UserName;
    private String UserType;
    private String SchSerID;
    private List<GradeBean> Grade;

    /**
     * UserID is an int here, so a missing value reads as 0, not "".
     */
    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public String getSchSerID() {
        return SchSerID;
    }

    public void setSchSerID(String SchSerID) {
        this.SchSerID = SchSerID;
    }

    /**
     * Returns the list as stored: null until set, with no empty-list fallback.
     */
    public List<GradeBean> getGrade() {
        return Grade;
    }

    public void setGrade(List<GradeBean> Grade) {
        this.Grade = Grade;
    }

    /**
     * An int ID and a Name; Name has no null fallback, so a missing name reads as null.
     */
    public static class GradeBean {

        private int ID;
        private String Name;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
