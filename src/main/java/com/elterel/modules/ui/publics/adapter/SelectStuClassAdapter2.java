/*
 * Renders one ClassAndStuBean per row as a button-like label. A row of user type "1" is labelled
 * with its sub-class name and a row of user type "3" with its user name. The bean's selected flag
 * switches between a filled purple style with white text and a grey-stroked white style with grey
 * text.
 */
package com.elterel.modules.ui.publics.adapter;

import android.support.annotation.LayoutRes;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 班级和人员列表适配器
 */
public class SelectStuClassAdapter2 extends BaseQuickAdapter<ClassAndStuBean, BaseViewHolder> {

    /**
     * The layout passed in must include a view with id id_btn_item, since that is the only view
     * convert touches.
     */
    public SelectStuClassAdapter2(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Both selected and unselected styling are applied on every bind, so a reused row cannot carry
     * over an earlier selection state.
     */
    @Override
    protected void convert(BaseViewHolder helper, ClassAndStuBean item) {
        String userType = item.getUserType();
        //区分班级和学生
        if ("1".equals(userType)) {
            // Text is written only for types "1" and "3"; for any other value, including null, the
            // row keeps its previous text.
            helper.setText(R.id.id_btn_item, item.getSubClassName());
        } else if ("3".equals(userType)) {
            // Student rows take the user name rather than the sub-class name.
            helper.setText(R.id.id_btn_item, item.getUserName());
        }
        //改变班级和学生状态
        if (item.isSelect()) {
            //选中
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            //没选中
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
