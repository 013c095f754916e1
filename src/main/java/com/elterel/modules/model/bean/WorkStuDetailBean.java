/*
 * Carries a student's view of a homework-type task: the zuoye, an unread count, the class name,
 * timeline records and excellent submissions, through plain accessors with no parceling.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业型任务学生详情
 */

public class WorkStuDetailBean {

    private WorkZuoyeBean zuoye;
    private int notRead;
    private String className;
    private List<WorkTimeLineBean> record;
    private List<WorkCommitBean> excellent;

    public int getNotRead() {
        return notRead;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<WorkTimeLineBean> getRecord() {
        // A new empty list is returned when the field is unset, so anything a caller adds to it is
        // not stored here; call setRecord to attach a list.
        if (record == null) return new ArrayList<>();
        return record;
    }

    public void setRecord(List<WorkTimeLineBean> record) {
        this.record = record;
    }

    public WorkZuoyeBean getZuoye() {
        return zuoye;
    }

    public void setZuoye(WorkZuoyeBean zuoye) {
        this.zuoye = zuoye;
    }

    public List<WorkCommitBean> getExcellent() {
        if (excellent == null) return new ArrayList<>();
        return excellent;
    }

    public void setExcellent(List<WorkCommitBean> excellent) {
        this.excellent = excellent;
    }
}
