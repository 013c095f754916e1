/*
 * Shows each class as a button whose selected state and text color follow the bean's isSelect
 * flag: white text when selected, blue otherwise.
 */
package com.elterel.modules.ui.work.adapter;

import android.widget.Button;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkSelectClassAdapter extends BaseQuickAdapter<NewClassAndStuBean,BaseViewHolder> {

    public WorkSelectClassAdapter() {
        super(R.layout.leu_item_list_work_corners);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewClassAndStuBean item) {
        Button btn = helper.getView(R.id.id_btn);
        // Both the selected state and the color are set in both branches on every bind, so a
        // recycled button never keeps the previous item's look.
        btn.setSelected(item.isSelect());

        helper.setText(R.id.id_btn,item.getClassName());

        if (item.isSelect()) {
            helper.setTextColor(R.id.id_btn,mContext.getResources().getColor(R.color.leu_text_white));
        }else {
            helper.setTextColor(R.id.id_btn,mContext.getResources().getColor(R.color.leu_text_blue_00));
        }
    }
}
