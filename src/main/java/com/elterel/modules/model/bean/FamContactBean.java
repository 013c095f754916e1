package com.elterel.modules.model.bean;

/**
 * A parent reached through a student of a class (or a family group): the parent's id, name,
 * phones and photo, with the student's name (UserName) and id (UserStuId).
 */
public class FamContactBean {

    private int UserID;
    private String Name;
    private String Tel;
    private String Tel2;
    private String Photo;
    private String UserName;
    private int UserStuId;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTel() {
        return Tel == null ? "" : Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getTel2() {
        return Tel2 == null ? "" : Tel2;
    }

    public void setTel2(String Tel2) {
        this.Tel2 = Tel2;
    }

    public String getPhoto() {
        return Photo == null ? "" : Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getUserName() {
        return UserName == null ? "" : UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getUserStuId() {
        return UserStuId;
    }

    public void setUserStuId(int UserStuId) {
        this.UserStuId = UserStuId;
    }
}
