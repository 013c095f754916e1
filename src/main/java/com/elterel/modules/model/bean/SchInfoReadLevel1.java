/*
 * Holds one class row's name and unread count for the expandable read statistics list, both set
 * through public fields by the constructor.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Class row under a SchInfoReadLevel0 grade, with item type 1.
 */
public class SchInfoReadLevel1 implements MultiItemEntity {

    public String classname;
    public int noReadNumber;

    public SchInfoReadLevel1(String classname, int noReadNumber) {
        this.classname = classname;
        this.noReadNumber = noReadNumber;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
