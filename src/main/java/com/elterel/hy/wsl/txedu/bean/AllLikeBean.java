/*
 * Holds one like record for a class-space post as four plain string fields with getters and
 * setters; it does no parsing or validation, so every value is stored and returned exactly as
 * given, null included.
 */
package com.elterel.hy.wsl.txedu.bean;

public class AllLikeBean {
    private String StaticID;//班级园地点赞表id
    private String TeaName;//与点赞人相关的老师姓名
    private String UserSerID;//点赞人id
    private String UserType;//点赞人类型

    public String getStaticID() {
        return StaticID;
    }

    public String getTeaName() {
        return TeaName;
    }

    public String getUserSerID() {
        return UserSerID;
    }

    public String getUserType() {
        return UserType;
    }

    public void setStaticID(String staticID) {
        this.StaticID = staticID;
    }

    public void setTeaName(String teaName) {
        TeaName = teaName;
    }

    public void setUserSerID(String userSerID) {
        UserSerID = userSerID;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }
}
