/*
 * Shows each string from the given list as the text of one flow item.
 */
package com.elterel.modules.ui.work.adapter;

import com.elterel.modules.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkSearchFlowAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public WorkSearchFlowAdapter(List<String> data) {
        super(R.layout.leu_item_flow_work_search,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.id_txt_flow,item);
    }
}
