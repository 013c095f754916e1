/*
 * Holds one roster entry as four raw strings with plain getters and setters and no checks.
 */
package com.elterel.hy.wsl.txedu.bean;

/**
 * 班级通讯录
 */
public class ClassUserBean {

    /**
     * userid : L0C96
     * stuname : 教师1
     * usertype : T
     * userphoto :
     */

    private String userid;//用户id
    private String stuname;//用户姓名
    /**
     * Kept as the raw code; in the ClassBean sample T marks teachers and F marks parents, and
     * nothing here maps the code to a label.
     */
    private String usertype;//用户类型
    private String userphoto;//用户头像

    public String getStuname() {
        return stuname;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setStuname(String stuname) {
        this.stuname = stuname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
