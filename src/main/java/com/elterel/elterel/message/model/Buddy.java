/*
 * Represents a contact as a leaf in a department tree and lets it be passed between Android
 * components as a Parcelable. Tree ids are strings: a buddy's id is "u" plus its numeric id and
 * its parent id is "g_" plus its department id, so it links only to a node whose get_id returns
 * that exact text. The text setters turn the literal string "null" into an empty string, which
 * also covers values read back from a parcel.
 */
package com.elterel.elterel.message.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elterel.elterel.message.widget.DeptTreeNode;

public class Buddy extends DeptTreeNode<String> implements Parcelable {

    private int id;
    private int deptId;
    private String name;
    private String profilePicture;//头像地址
    private String phone;//手机号码
    private String phone2;
    private String desc;
    private String tarUser;

    /**
     * Reads fields in the order writeToParcel writes them (two ints, then six strings); changing
     * one order without the other shifts every later field. Going through the setters applies the
     * "null" text cleanup on the way in.
     */
    public static final Creator<Buddy> CREATOR = new Creator<Buddy>() {
        public Buddy[] newArray(int size) {
            return new Buddy[size];
        }

        public Buddy createFromParcel(Parcel in) {
            Buddy buddy = new Buddy();
            buddy.setId(in.readInt());
            buddy.setDeptId(in.readInt());
            buddy.setName(in.readString());
            buddy.setProfilePicture(in.readString());
            buddy.setPhone(in.readString());
            buddy.setPhone2(in.readString());
            buddy.setDesc(in.readString());
            buddy.setTarUser(in.readString());
            return buddy;
        }
    };

    @Override
    public String get_id() {
        // The "u" prefix keeps buddy ids apart from "g_" department ids; id 7 gives "u7".
        return "u" + id;
    }

    @Override
    public String get_parentId() {
        // deptId 3 gives "g_3"; an unset deptId gives "g_0".
        return "g_" + deptId;
    }

    @Override
    public String get_label() {
        // Example: name "Ann" with desc "Teacher" gives "Ann(Teacher)"; a null or empty desc gives
        // the name alone.
        if (TextUtils.isEmpty(desc)) {
            return name;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(name).append("(");
        stringBuilder.append(desc).append(")");
        return stringBuilder.toString();
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    /**
     * Always false because a buddy is a leaf and can own no nodes.
     */
    @Override
    public boolean parent(DeptTreeNode treeNode) {
        return false;
    }

    @Override
    public boolean child(DeptTreeNode treeNode) {
        // True only when treeNode's id equals this buddy's "g_" parent id text, so a buddy
        // attaches to the department matching deptId.
        final String parentId = get_parentId();
        return parentId != null && parentId.equals(treeNode.get_id());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Only the exact lowercase text "null" is replaced; a real null reference is stored
        // unchanged.
        if ("null".equals(name)){
            name = "";
        }
        this.name = name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        if ("null".equals(profilePicture)){
            profilePicture = "";
        }
        this.profilePicture = profilePicture;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        if ("null".equals(phone)){
            phone = "";
        }
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        if ("null".equals(phone2)){
            phone2 = "";
        }
        this.phone2 = phone2;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        if ("null".equals(desc)){
            desc = "";
        }
        this.desc = desc;
    }

    public String getTarUser() {
        return tarUser;
    }

    public void setTarUser(String tarUser) {
        this.tarUser = tarUser;
    }

    /**
     * Returns 0 because none of the written fields are file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(deptId);
        dest.writeString(name);
        dest.writeString(profilePicture);
        dest.writeString(phone);
        dest.writeString(phone2);
        dest.writeString(desc);
        dest.writeString(tarUser);
    }
}
