/*
 * Renders grade options as buttons labelled with each grade's code name. On every bind the
 * selection flag picks between the purple filled style with white text and the grey outlined style
 * with grey text. The caller restyles an option by updating isSelect and refreshing it.
 */
package com.elterel.modules.ui.publics.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.GradeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * description:选择年级
 */
public class SelectGradeAdapter extends BaseQuickAdapter<GradeBean, BaseViewHolder> {
    public SelectGradeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeBean item) {
        helper.setText(R.id.id_btn_item, item.getCodeName());

        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
