/*
 * Lists teachers in single-text rows, each showing the name followed by the subject name in
 * parentheses, e.g. name "A" with subject "Math" becomes "A(Math)".
 */
package com.elterel.modules.ui.work.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WorkTeaBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkTeaAdapter extends BaseQuickAdapter<WorkTeaBean, BaseViewHolder> {

    public WorkTeaAdapter() {
        super(R.layout.leu_item_list_work_tea);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkTeaBean item) {
        helper.setText(R.id.id_txt, item.getName() + "("+item.getSubjectName() +")");
    }
}
