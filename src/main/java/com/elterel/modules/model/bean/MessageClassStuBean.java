/*
 * Maps one person entry of a class message list from JSON, with an id, name, unread message count,
 * photo, class name and class id; the String getters return "" for null.
 */
package com.elterel.modules.model.bean;

import com.google.gson.annotations.SerializedName;

public class MessageClassStuBean {


    /**
     * UserID : 20
     * UserName : 匿名
     * msgCount : 0
     * UserPhoto :
     */
    private boolean isSelect;
    private int UserID;
    private String UserName;
    private int msgCount;
    private String UserPhoto;
    /**
     * Gson fills subClassName from the JSON key ClassName; the other fields are matched by their
     * own names.
     */
    @SerializedName("ClassName")
    private String subClassName;
    private String ClassID;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName == null ? "" : UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getUserPhoto() {
        return UserPhoto == null ? "" : UserPhoto;
    }

    public void setUserPhoto(String UserPhoto) {
        this.UserPhoto = UserPhoto;
    }


    public String getSubClassName() {
        return subClassName == null ? "" : subClassName;
    }

    public void setSubClassName(String subClassName) {
        this.subClassName = subClassName;
    }

    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    /**
     * Selection state for list UI; it is not marked transient, so Gson would also read or write a
     * JSON key named isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
