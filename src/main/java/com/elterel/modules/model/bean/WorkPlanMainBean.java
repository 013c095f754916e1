/*
 * Wraps only a list of WorkPlanBean entries; a null list is returned as a fresh empty list that is
 * not kept.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanMainBean {
    private List<WorkPlanBean> workList;

    public List<WorkPlanBean> getWorkList() {
        if (workList == null) return new ArrayList<>();
        return workList;
    }

    public void setWorkList(List<WorkPlanBean> workList) {
        this.workList = workList;
    }
}
