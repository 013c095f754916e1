/*
 * Binds a list of grades as name buttons in two styles: filled purple with white text when the
 * grade's selected flag is set, outlined with grey text when it is not.
 */
package com.elterel.modules.ui.schsysinfo.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectGradeAdapter extends BaseQuickAdapter<GradeAndStuListBean.TeaBean.GradeBean, BaseViewHolder> {

    public SelectGradeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeAndStuListBean.TeaBean.GradeBean item) {
        helper.setText(R.id.id_btn_item, item.getName());

        // Both branches set the background and the text color, so a recycled button never keeps
        // the other state's look; a changed flag shows only after its row is refreshed.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                  .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                  .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
