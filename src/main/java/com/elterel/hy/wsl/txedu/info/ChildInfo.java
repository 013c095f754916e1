/*
 * Holds one contact's id, name, photo and phone, each with a getter and setter.
 * ChooseChildPresenter.setContacts builds these from each contacts row's users array, maps each
 * group's list under its GroupInfo, and gathers every one into AppData.childList.
 */
package com.elterel.hy.wsl.txedu.info;

/**
 * A contact of the contacts list (a teacher or a parent).
 */
public class ChildInfo {
    private String userid;
    private String username;
    private String userphoto;
    private String phone;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
