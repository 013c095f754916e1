/*
 * Holds one student's stuid, stuoldID, name and photo, readable only through getters;
 * ChooseChildPresenter.loadClasses parses the class-students answer into these for
 * AppData.classStuList.
 */
package com.elterel.hy.wsl.txedu.info;

/**
 * A student of the teacher's class.
 */
public class ClassStuInfo {
    private String stuid;
    private String stuoldID;
    private String stuname;
    private String stuphoto;

    public String getStuid() {
        return stuid;
    }

    public String getStuoldID() {
        return stuoldID;
    }

    public String getStuname() {
        return stuname;
    }

    public String getStuphoto() {
        return stuphoto;
    }
}
