/*
 * Binds each class entry to one checkbox whose checked state mirrors the entry's selection flag
 * and whose label is its sub-class name, so refreshing an item after changing isSelect updates the
 * box.
 */
package com.elterel.modules.ui.publics.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClassOfChildAdapter extends BaseQuickAdapter<ClassAndStuBean, BaseViewHolder> {
    public ClassOfChildAdapter() {
        super(R.layout.leu_item_grid_stu_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassAndStuBean item) {
        holder.setChecked(R.id.id_cb_select, item.isSelect())
                .setText(R.id.id_cb_select, item.getSubClassName());
    }
}
