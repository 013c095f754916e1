/*
 * Binds each class item's name into its text view in the list row layout.
 */
package com.elterel.modules.ui.work.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WorkZyObjBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkClassAdapter extends BaseQuickAdapter<WorkZyObjBean,BaseViewHolder> {


    public WorkClassAdapter() {
        // Uses a single row layout; the data list starts empty and is supplied later through the
        // base adapter.
        super(R.layout.leu_item_list_work_class);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkZyObjBean item) {
        helper.setText(R.id.id_txt,item.getClassName());
    }

}
