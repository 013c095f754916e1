/*
 * Groups the teacher list Tea and the student list Stu of a message screen; each getter returns a
 * new, unstored empty list when its field is null.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageTopBean {


    private List<MessageClassStuBean> Tea;
    private List<MessageClassStuBean> Stu;

    public List<MessageClassStuBean> getTea() {
        if (Tea == null) {
            return new ArrayList<>();
        }
        return Tea;
    }

    public void setTea(List<MessageClassStuBean> Tea) {
        this.Tea = Tea;
    }

    public List<MessageClassStuBean> getStu() {
        if (Stu == null) {
            return new ArrayList<>();
        }
        return Stu;
    }

    public void setStu(List<MessageClassStuBean> Stu) {
        this.Stu = Stu;
    }

}
