/*
 * Wraps a ClassAndStuBean as an entry in a sectioned list, where header entries carry a title plus
 * their own selection flag.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SelectClassStuSection extends SectionEntity<ClassAndStuBean> {

    private boolean isSelect;

    public SelectClassStuSection(boolean isHeader, String header, boolean isSelect) {
        super(isHeader, header);
        this.isSelect = isSelect;
    }

    /**
     * Item entries leave isSelect false, because their selection is kept on the wrapped bean.
     */
    public SelectClassStuSection(ClassAndStuBean t) {
        super(t);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
