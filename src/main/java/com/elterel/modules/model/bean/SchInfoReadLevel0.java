package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Grade row of the school notice read statistics: the grade and its unread count, expanding to
 * its SchInfoReadLevel1 classes. Its item type and level are both 0.
 */
public class SchInfoReadLevel0 extends AbstractExpandableItem<SchInfoReadLevel1> implements MultiItemEntity {

    public String grade;
    public int noReadNumber;

    public SchInfoReadLevel0(String grade, int noReadNumber) {
        this.grade = grade;
        this.noReadNumber = noReadNumber;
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
