/*
 * Holds one comment on a class-circle post, with its replies as CommitBeanChild entries in
 * aclist1. SerID, UserName, UserID and EditTime are trimmed on both set and get. userphoto and
 * ReUserphoto are trimmed only on set, and ReUsername is trimmed on set and, when present, on get.
 * The remaining fields pass through untouched. Every trimming setter calls trim on its argument,
 * so it needs a non-null value.
 */
package com.elterel.hy.wsl.txedu.bean;

import java.util.List;

public class CommitBean {

    /**
     * SerID : 100144128
     * UserID : L08WM
     * ClassCircleSerId : 100344054
     * EditTime : 2017-07-20 11:19:03→
     * userphoto :F08WMM1500515942794.jpg
     * ReUserphoto :F08WMM1500515942794.jpg
     * RealSerID : 100234009
     * RealUserType : F
     * ReplyMemo : 聚餐的时候允许几个人帯来
     * aclist1 : []
     */

    private String SerID;
    private String UserName;
    private String UserID;
    private String ClassCircleSerId;
    private String EditTime;
    private String userphoto;
    private String ReUsername;
    private String ReUserphoto;
    private String RealSerID;
    private String RealUserType;
    private String ReplyMemo;
    private List<CommitBeanChild> aclist1;

    /**
     * This getter, like getUserName, getUserID and getEditTime, calls trim without a null check,
     * so each needs its field set first.
     */
    public String getSerID() {

        return SerID.trim();
    }

    public void setSerID(String SerID) {
        this.SerID = SerID.trim();
    }

    public String getUserName() {

        return UserName.trim();
    }

    public void setUserName(String UserName) {
        this.UserName = UserName.trim();
    }

    public String getUserID() {

        return UserID.trim();
    }

    public void setUserID(String UserID) {
        this.UserID = UserID.trim();
    }

    /**
     * ClassCircleSerId, RealSerID, RealUserType and ReplyMemo are neither trimmed nor checked, so
     * surrounding whitespace and null pass through.
     */
    public String getClassCircleSerId() {
        return ClassCircleSerId;
    }

    public void setClassCircleSerId(String ClassCircleSerId) {
        this.ClassCircleSerId = ClassCircleSerId;
    }

    public String getEditTime() {
        return EditTime.trim();
    }

    public void setEditTime(String EditTime) {
        this.EditTime = EditTime.trim();
    }

    /**
     * Returns the stored, already trimmed value without calling anything on it, so an unset photo
     * comes back as null instead of failing.
     */
    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto.trim();
    }

    /**
     * Returns null if ReUsername was never set.
     */
    public String getReUsername() {
        return ReUsername == null ? null : ReUsername.trim();
    }

    public void setReUsername(String ReUsername) {
        this.ReUsername = ReUsername.trim();
    }

    public String getReUserphoto() {
        return ReUserphoto;
    }

    public void setReUserphoto(String ReUserphoto) {
        this.ReUserphoto = ReUserphoto.trim();
    }

    public String getRealSerID() {
        return RealSerID;
    }

    public void setRealSerID(String RealSerID) {
        this.RealSerID = RealSerID;
    }

    public String getRealUserType() {
        return RealUserType;
    }

    public void setRealUserType(String RealUserType) {
        this.RealUserType = RealUserType;
    }

    public String getReplyMemo() {
        return ReplyMemo;
    }

    public void setReplyMemo(String ReplyMemo) {
        this.ReplyMemo = ReplyMemo;
    }

    /**
     * Returns the same list object that was set, not a copy.
     */
    public List<CommitBeanChild> getAclist1() {
        return aclist1;
    }

    public void setAclist1(List<CommitBeanChild> aclist1) {
        this.aclist1 = aclist1;
    }


}
