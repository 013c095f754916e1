/*
 * Top-level row of a two-level expandable list: it holds a class name and has TeaOfClassLevel1
 * children. It reports item type 0 and level 0 to the adapter.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TeaOfClassLevel0 extends AbstractExpandableItem<TeaOfClassLevel1> implements MultiItemEntity {
    public String classname;

    public TeaOfClassLevel0(String classname) {
        this.classname = classname;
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
