/*
 * Child row under TeaOfClassLevel0, with the same four teacher fields as TeaOfClassBean.TeaBean.
 * It reports item type 1 and has no children of its own.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TeaOfClassLevel1 implements MultiItemEntity {

    public int UserID;
    public String Name;
    public String Photo;
    public String SubName;

    public TeaOfClassLevel1(int userID, String name, String photo, String subName) {
        UserID = userID;
        Name = name;
        Photo = photo;
        SubName = subName;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
