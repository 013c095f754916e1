/*
 * Holds four strings, ClassID, ClassName, SchSerID and isshow; each getter returns "" when its
 * field is null, and each setter stores the value as given, null included.
 */
package com.elterel.modules.model.bean;

public class ClassscheduleCheckBean{
    private String ClassID;
    private String ClassName;
    private String SchSerID;
    private String isshow;

    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return ClassName == null ? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getSchSerID() {
        return SchSerID == null ? "" : SchSerID;
    }

    public void setSchSerID(String SchSerID) {
        this.SchSerID = SchSerID;
    }

    /**
     * isshow is kept as a String, not a boolean, so callers compare its text; an unset value reads
     * as "".
     */
    public String getIsshow() {
        return isshow == null ? "" : isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }
}
