/*
 * Holds one record of school and class ids, class and school names, an image URL, a creation time
 * and a user id. Each String getter returns "" for null, and the setters store values as given.
 */
package com.elterel.modules.model.bean;

public class ClassscheduleBean {

    private int SerID;
    private String SchSerID;
    private String ClassID;
    private String ImgUrl;
    private String CreateTime;
    private String UserID;
    private String ClassName;
    private String SchName;

    /**
     * SerID is the record's only int field, so a missing value reads as 0, while the String fields
     * read as "".
     */
    public int getSerID() {
        return SerID;
    }

    public void setSerID(int SerID) {
        this.SerID = SerID;
    }

    public String getSchSerID() {
        return SchSerID == null ? "" : SchSerID;
    }

    public void setSchSerID(String SchSerID) {
        this.SchSerID = SchSerID;
    }

    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getImgUrl() {
        return ImgUrl == null ? "" : ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getCreateTime() {
        return CreateTime == null ? "" : CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUserID() {
        return UserID == null ? "" : UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getClassName() {
        return ClassName == null ? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getSchName() {
        return SchName == null ? "" : SchName;
    }

    public void setSchName(String SchName) {
        this.SchName = SchName;
    }
}
