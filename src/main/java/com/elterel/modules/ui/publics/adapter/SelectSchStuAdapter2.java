/*
 * Renders school-or-student choices as buttons, the same way as SelectSchStuAdapter: type "1"
 * entries get a fixed school label and type "3" entries show the user name. On every bind the
 * selection flag picks between the purple filled style and the grey outlined style.
 */
package com.elterel.modules.ui.publics.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectSchStuAdapter2 extends BaseQuickAdapter<ClassAndStuBean, BaseViewHolder> {
    public SelectSchStuAdapter2(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, ClassAndStuBean item) {
        // 1：显示“我的学校”，3：显示用户名
        String userType = item.getUserType();
        // The constant is compared first, so a null userType matches neither branch without
        // throwing; other types leave the label unset.
        if ("1".equals(userType)) {
            helper.setText(R.id.id_btn_item, "我的学校");
        } else if ("3".equals(userType)) {
            helper.setText(R.id.id_btn_item, item.getUserName());
        }

        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
        }
    }
}
