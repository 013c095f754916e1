/*
 * Wraps a list of WorkPlanBean entries together with a start and an end date kept as strings; null
 * dates read as empty and a null list as a new empty list that is not stored, so use setWorkList
 * to keep changes.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanListBean {
    private String end_date;
    private String start_date;
    private List<WorkPlanBean> workList;

    public String getEnd_date() {
        return end_date == null ? "" : end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_date() {
        return start_date == null ? "" : start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public List<WorkPlanBean> getWorkList() {
        if (workList == null) return new ArrayList<>();
        return workList;
    }

    public void setWorkList(List<WorkPlanBean> workList) {
        this.workList = workList;
    }
}
