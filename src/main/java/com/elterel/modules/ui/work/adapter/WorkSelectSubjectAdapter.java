/*
 * Shows each subject as a button in the same layout as the class picker. The selected state and
 * text color follow isSelect: white when selected, blue otherwise.
 */
package com.elterel.modules.ui.work.adapter;

import android.widget.Button;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.TeaSubjectBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkSelectSubjectAdapter extends BaseQuickAdapter<TeaSubjectBean,BaseViewHolder> {


    public WorkSelectSubjectAdapter() {
        super(R.layout.leu_item_list_work_corners);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeaSubjectBean item) {
        Button btn = helper.getView(R.id.id_btn);
        // Both the selected state and the color are set on every bind, so a recycled button never
        // keeps the previous item's look.
        btn.setSelected(item.isSelect());

        helper.setText(R.id.id_btn,item.getName());

        if (item.isSelect()) {
            helper.setTextColor(R.id.id_btn,mContext.getResources().getColor(R.color.leu_text_white));
        }else {
            helper.setTextColor(R.id.id_btn,mContext.getResources().getColor(R.color.leu_text_blue_00));
        }
    }
}
