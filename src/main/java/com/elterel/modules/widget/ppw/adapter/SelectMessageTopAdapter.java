package com.elterel.modules.widget.ppw.adapter;

import android.graphics.Color;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Cells of the leave-message top picker: a class (type 1, by class name) or a child (type 2, by
 * name), the picked one highlighted, with the count of unread messages when there are any.
 */
public class SelectMessageTopAdapter extends BaseQuickAdapter<MessageClassStuBean, BaseViewHolder> {
    private final int mType;

    public SelectMessageTopAdapter(int type) {
        super(R.layout.leu_item_select_message_top);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageClassStuBean item) {
        helper.setText(R.id.id_txt_name, mType == 1 ? item.getSubClassName() : item.getUserName())
                .setTextColor(R.id.id_txt_name, item.isSelect() ? Color.WHITE : Color.parseColor("#333333"))
                .setBackgroundColor(R.id.id_txt_name, item.isSelect() ? Color.parseColor("#2FDFBD") : Color.parseColor("#F2F2F2"))
                .setText(R.id.id_txt_count, String.valueOf(item.getMsgCount()))
                .setGone(R.id.id_txt_count, item.getMsgCount() > 0);
    }
}
