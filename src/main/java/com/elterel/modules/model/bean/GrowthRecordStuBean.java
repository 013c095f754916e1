/*
 * Holds one student row, with school, class, name and photo strings whose getters turn null into
 * "", plus a selection flag that starts out set.
 */
package com.elterel.modules.model.bean;

import com.google.gson.annotations.SerializedName;

public class GrowthRecordStuBean{
    private int UserStuSerID;
    private String SchSerID;
    private String SchName;
    private String ClassID;
    /**
     * Gson fills this field from the JSON key ClassName, so the Java property is subClassName
     * while the key stays ClassName; renaming the field leaves the key unchanged.
     */
    @SerializedName("ClassName")
    private String subClassName;
    private String StuName;
    private String StuPhoto;
    /**
     * Starts as true, so a newly built instance counts as selected until setSelect(false) is
     * called.
     */
    private boolean select = true;
    public int getUserStuSerID() {
        return UserStuSerID;
    }

    public void setUserStuSerID(int userStuSerID) {
        UserStuSerID = userStuSerID;
    }

    public String getStuName() {
        return StuName == null ? "" : StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }

    public String getStuPhoto() {
        return StuPhoto == null ? "" : StuPhoto;
    }

    public void setStuPhoto(String stuPhoto) {
        StuPhoto = stuPhoto;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSchSerID() {
        return SchSerID == null ? "" : SchSerID;
    }

    public void setSchSerID(String schSerID) {
        SchSerID = schSerID;
    }

    public String getSchName() {
        return SchName == null ? "" : SchName;
    }

    public void setSchName(String schName) {
        SchName = schName;
    }

    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getSubClassName() {
        return subClassName == null ? "" : subClassName;
    }

    public void setSubClassName(String subClassName) {
        this.subClassName = subClassName;
    }
}
