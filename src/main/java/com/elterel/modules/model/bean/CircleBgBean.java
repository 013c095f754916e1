package com.elterel.modules.model.bean;

/**
 * Cover of the class circle and growth record pages: background image, the user's
 * avatar, name and signature. SerID is sent back when the cover or signature changes.
 */
public class CircleBgBean {

    private int SerID;
    private String BackImg;
    private String UserPhoto;
    private String UserName;
    private String PersonSign;

    public int getSerID() {
        return SerID;
    }

    public void setSerID(int SerID) {
        this.SerID = SerID;
    }

    public String getBackImg() {
        return BackImg == null ? "" : BackImg;
    }

    public void setBackImg(String BackImg) {
        this.BackImg = BackImg;
    }

    public String getUserPhoto() {
        return UserPhoto == null ? "" : UserPhoto;
    }

    public void setUserPhoto(String UserPhoto) {
        this.UserPhoto = UserPhoto;
    }

    public String getUserName() {
        return UserName == null ? "" : UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPersonSign() {
        return PersonSign == null ? "" : PersonSign;
    }

    public void setPersonSign(String PersonSign) {
        this.PersonSign = PersonSign;
    }
}
