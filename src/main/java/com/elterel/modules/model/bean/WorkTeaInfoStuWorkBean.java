/*
 * Holds one student hand-in: who sent it, when, its text, its files and three flags (check,
 * excellent, read). It offers only setters, so values are written through them after construction.
 */
package com.elterel.modules.model.bean;

import java.util.List;

/**
 * A student's hand-in as the teacher's work page lists it.
 */
public class WorkTeaInfoStuWorkBean {

    private String avatar;
    private String name;
    private String publishTime;
    private String content;
    private boolean check;
    private boolean excellent;
    private boolean read;
    private List<WorkFileBean> fileBeanList;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setExcellent(boolean excellent) {
        this.excellent = excellent;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show here.
     */
    public void setFileBeanList(List<WorkFileBean> fileBeanList) {
        this.fileBeanList = fileBeanList;
    }
}
