/*
 * Groups the members of a class into a teacher list and a student list of ClassAndStuBean entries.
 * The class is Serializable so the whole grouping can be passed as one object.
 */
package com.elterel.modules.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Class: ClassAndStuListBean
 * Description:班级成员实体类
 */
public class ClassAndStuListBean implements Serializable{
    private List<ClassAndStuBean> Tea;//老师
    private List<ClassAndStuBean> Stu;//学生

    public List<ClassAndStuBean> getTea() {
        // Unlike the other beans, these getters return the field as it is, so an unset list comes
        // back null and callers must check for it.
        return Tea;
    }

    public void setTea(List<ClassAndStuBean> tea) {
        Tea = tea;
    }

    public List<ClassAndStuBean> getStu() {
        return Stu;
    }

    public void setStu(List<ClassAndStuBean> stu) {
        Stu = stu;
    }

    @Override
    public String toString() {
        return "ClassAndStuListBean{" +
                "Tea=" + Tea +
                ", Stu=" + Stu +
                '}';
    }
}
