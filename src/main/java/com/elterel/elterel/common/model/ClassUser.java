package com.elterel.elterel.common.model;

/**
 * A teacher or parent of a class, as the contacts show them: {"id":..,"name":"..","phone":"..",
 * "phone2":"..","profilePicture":"..","desc":"..","stuId":".."}. desc is the line under the name
 * (a teacher's subject, a parent's child); stuId is the child a parent is reached through.
 */
public class ClassUser {
    private int id;
    private String name;
    private String phone;
    private String phone2;
    private String profilePicture;
    private String desc;
    private String stuId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }
}
