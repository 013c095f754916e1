/*
 * A contact record with an int user id, a name, a photo, two phone fields and two string lists,
 * Name and Sub. The string getters return an empty string, and the list getters a new empty list,
 * in place of null. The fields themselves keep whatever the setters stored.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class UserContactBean {

    private int UserID;
    private String UserName;
    private String Photo;
    private String Tel;
    private String Tel2;
    private List<String> Name;
    private List<String> Sub;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName == null? "" : UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPhoto() {
        return Photo == null? "" : Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getTel() {
        return Tel == null ? "" : Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getTel2() {
        return Tel2 == null? "" : Tel2;
    }

    public void setTel2(String Tel2) {
        this.Tel2 = Tel2;
    }

    public List<String> getName() {
        // The fallback list is created on each call and never stored, so adding to it leaves this
        // bean unchanged. The same holds for getSub.
        return Name == null? new ArrayList<>() : Name;
    }

    public void setName(List<String> Name) {
        this.Name = Name;
    }

    public List<String> getSub() {
        return Sub == null? new ArrayList<String>() : Sub;
    }

    public void setSub(List<String> Sub) {
        this.Sub = Sub;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null here even though the getters return
        // empty values. Both phone fields are printed in full.
        return "UserContactBean{" +
                "UserID=" + UserID +
                ", UserName='" + UserName + '\'' +
                ", Photo='" + Photo + '\'' +
                ", Tel='" + Tel + '\'' +
                ", Tel2='" + Tel2 + '\'' +
                ", Name=" + Name +
                ", Sub=" + Sub +
                '}';
    }
}
