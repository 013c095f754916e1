/*
 * Renders each subject as a chip labelled with its name. Selected subjects get a filled purple
 * background with white text, and unselected ones a gray outline with gray text. The selected flag
 * lives in each SubjectBean, so a chip changes look only when its bean is changed and the row is
 * rebound.
 */
package com.elterel.modules.ui.homework.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.SubjectBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectSubjectAdapter extends BaseQuickAdapter<SubjectBean, BaseViewHolder> {
    public SelectSubjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectBean item) {
        helper.setText(R.id.id_btn_item, item.getSubName());
        // Both branches set background and text colour, since a reused row may carry the other
        // state.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3);
            helper.setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white);
            helper.setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));

        }
    }

}
