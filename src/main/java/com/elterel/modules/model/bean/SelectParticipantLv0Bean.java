package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Root row of the participant tree (the platform), expanding to its SelectParticipantLv1Bean
 * groups. It has no checkbox. Its item type and level are both 0.
 */
public class SelectParticipantLv0Bean extends AbstractExpandableItem<SelectParticipantLv1Bean> implements MultiItemEntity {

    public String name;

    public SelectParticipantLv0Bean(String name) {
        this.name = name;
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
