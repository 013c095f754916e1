/*
 * Shows one checkbox per GrowthRecordStuBean, checked from the bean's select flag and labeled with
 * the student name.
 */
package com.elterel.modules.ui.growthrecord.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** 成长记录选择学生adapter */
public class GrowthRecordStuAdapter
    extends BaseQuickAdapter<GrowthRecordStuBean, BaseViewHolder> {

  public GrowthRecordStuAdapter(int layoutResId) {
    super(layoutResId);
  }

  @Override protected void convert(BaseViewHolder helper, GrowthRecordStuBean item) {
    // The check state is read from the bean on every bind, so a recycled checkbox never keeps an
    // earlier row's state.
    helper.setChecked(R.id.id_cb_select, item.isSelect())
        .setText(R.id.id_cb_select, item.getStuName());
  }
}
