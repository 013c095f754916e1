package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Sub group or direct user row of the participant tree. A sub group expands to its users
 * (SelectParticipantLv3Bean); a direct user has no sub items and counts through its own selected
 * flag. Its item type and level are both 2.
 */
public class SelectParticipantLv2Bean extends AbstractExpandableItem<SelectParticipantLv3Bean> implements MultiItemEntity {

    public String name;
    public int id;
    public boolean selected;

    public SelectParticipantLv2Bean(String name, int id, boolean selected) {
        this.name = name;
        this.id = id;
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getLevel() {
        return 2;
    }
}
