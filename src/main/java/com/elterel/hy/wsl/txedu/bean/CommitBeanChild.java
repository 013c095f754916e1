/*
 * Holds one reply nested under a CommitBean comment: ids for the reply, its parent, the static
 * record and the replied-to user, plus both user names and the reply text. Only UserName and
 * ReUsername are trimmed, on set and on get, so their setters need non-null input and their
 * getters need the field set first. Every other field is stored and returned unchanged.
 */
package com.elterel.hy.wsl.txedu.bean;

public class CommitBeanChild {

    /**
     * SerID : 100218250
     * UserID : L08WM
     * ParentID : 100192604
     * StaticID : 100247733
     * ReUserID : L08WM
     * ReplyMemo : 外食吃什么
     */

    private String SerID;
    private String UserName;
    private String UserID;
    /**
     * In the sample this is a different id from SerID and StaticID; the bean does not relate them.
     */
    private String ParentID;
    private String ReUsername;
    private String StaticID;
    private String ReUserID;
    private String ReplyMemo;

    public String getSerID() {
        return SerID;
    }

    public void setSerID(String SerID) {
        this.SerID = SerID;
    }

    public String getUserName() {
        return UserName.trim();
    }

    public void setUserName(String UserName) {
        this.UserName = UserName.trim();
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String ParentID) {
        this.ParentID = ParentID;
    }

    public String getReUsername() {
        return ReUsername.trim();
    }

    public void setReUsername(String ReUsername) {
        this.ReUsername = ReUsername.trim();
    }

    public String getStaticID() {
        return StaticID;
    }

    public void setStaticID(String StaticID) {
        this.StaticID = StaticID;
    }

    public String getReUserID() {
        return ReUserID;
    }

    public void setReUserID(String ReUserID) {
        this.ReUserID = ReUserID;
    }

    public String getReplyMemo() {
        return ReplyMemo;
    }

    public void setReplyMemo(String ReplyMemo) {
        this.ReplyMemo = ReplyMemo;
    }
}
