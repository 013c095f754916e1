/*
 * Renders each class as a button labelled with its sub-class name, with the layout chosen by the
 * caller. On every bind the selection flag picks the style: selected entries get the purple
 * rounded background with white text, the rest the grey outlined white background with grey text.
 * Toggling isSelect and refreshing the item is enough to restyle it.
 */
package com.elterel.modules.ui.publics.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * description:选择班级
 */
public class SelectClassAdapter extends BaseQuickAdapter<ClassAndStuBean, BaseViewHolder> {
    public SelectClassAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassAndStuBean item) {
        helper.setText(R.id.id_btn_item, item.getSubClassName());
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
