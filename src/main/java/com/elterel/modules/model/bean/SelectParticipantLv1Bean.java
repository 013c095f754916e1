package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group row of the participant tree, expanding to its sub groups and direct users
 * (SelectParticipantLv2Bean). selected is the checkbox state. Its item type and level are both 1.
 */
public class SelectParticipantLv1Bean extends AbstractExpandableItem<SelectParticipantLv2Bean> implements MultiItemEntity {

    public String name;
    public boolean selected;

    public SelectParticipantLv1Bean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
