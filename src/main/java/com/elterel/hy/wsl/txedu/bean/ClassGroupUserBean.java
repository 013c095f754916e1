/*
 * Holds one chat-group member as id, display name and photo value; the sample leaves the photo as
 * an empty string, so callers should not assume a photo is present.
 */
package com.elterel.hy.wsl.txedu.bean;

public class ClassGroupUserBean {

    /**
     * UserID : L0C99
     * UserName : 教师4
     * UserPhoto :
     */

    private String UserID;//用户id
    private String UserName;//用户姓名
    private String UserPhoto;//用户头像

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setUserPhoto(String UserPhoto) {
        this.UserPhoto = UserPhoto;
    }
}
