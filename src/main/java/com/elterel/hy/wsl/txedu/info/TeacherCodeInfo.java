/*
 * Holds one teacher code and its selection flag as plain strings, read and written through direct
 * getters and setters with no checks or defaults.
 */
package com.elterel.hy.wsl.txedu.info;

public class TeacherCodeInfo {
    private String  teacherCode;
    private String  isSelect;

    public String getIsSelect() {
        return isSelect;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }
}
