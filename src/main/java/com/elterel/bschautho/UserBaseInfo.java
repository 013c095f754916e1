package com.elterel.bschautho;

import com.elterel.utils.DSerializableObj;

import java.util.List;

/**
 * The signed-in user as the server's GetUserInfo gives it: account and personal data, the user's
 * roles and schools, and the accounts bound to the user (a parent's children), each a
 * UserBaseInfo of its own. Kept in local storage through serial()/unserial.
 */
public class UserBaseInfo extends DSerializableObj {
    private static final long serialVersionUID = 1L;

    private int id;
    private String account;
    private String name;
    private String idcard;
    /**
     * Per Gender: 0 female, 1 male, 2 unknown.
     */
    private int gender = 2;
    private String birthday;
    private String email;
    private String phoneCode;
    private String profilePicture;
    /**
     * Address of the user's collected face picture; empty when none was collected.
     */
    private String face;
    private List<UserSysRole> roleList;
    private List<Group> schools;
    private List<UserBaseInfo> binds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public List<UserSysRole> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<UserSysRole> roleList) {
        this.roleList = roleList;
    }

    public List<Group> getSchools() {
        return schools;
    }

    public void setSchools(List<Group> schools) {
        this.schools = schools;
    }

    public List<UserBaseInfo> getBinds() {
        return binds;
    }

    public void setBinds(List<UserBaseInfo> binds) {
        this.binds = binds;
    }
}
