package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Day header of the work arrangement list, expanding to the plans (WorkPlanBean, type 1) of that
 * day. date is yyyy-MM-dd. Its item type and level are both 0.
 */
public class WorkArrangeLevel0 extends AbstractExpandableItem<WorkPlanBean> implements MultiItemEntity {

    public String date;

    public WorkArrangeLevel0(String date) {
        this.date = date;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
