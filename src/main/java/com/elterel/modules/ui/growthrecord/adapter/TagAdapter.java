/*
 * Renders each TagBean as a button labeled with the tag name, whose background and text color
 * follow the bean's select flag.
 */
package com.elterel.modules.ui.growthrecord.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.TagBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** 成长记录-标签适配器 */
public class TagAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

  public TagAdapter(int layoutResId) {
    super(layoutResId);
  }

  @Override
  protected void convert(BaseViewHolder helper, TagBean item) {
    helper.setText(R.id.id_btn_item, item.getName());
    // Both branches set the background and the color, so a recycled view never keeps an earlier
    // tag's look. A selected tag gets the purple fill with white text; an unselected tag gets the
    // grey-outlined white style with grey text.
    if (item.isSelect()) {
      helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_corners_purple_3)
          .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_text_white));
    } else {
      helper.setBackgroundRes(R.id.id_btn_item, R.drawable.leu_shape_stroke_gary99_white)
          .setTextColor(R.id.id_btn_item, mContext.getResources().getColor(R.color.leu_grey_999));
    }
  }
}
