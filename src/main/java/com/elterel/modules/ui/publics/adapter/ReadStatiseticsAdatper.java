/*
 * Sectioned list for read details: header rows show the section's header string, and item rows
 * show the user name of the wrapped ReadDetailsBean.TeaAndStuBean, each written to id_txt_name in
 * its own layout. It starts with no data, so the caller supplies the list afterwards.
 */
package com.elterel.modules.ui.publics.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ReadDetailsBean;
import com.elterel.modules.model.bean.StatisticsSection;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReadStatiseticsAdatper extends BaseSectionQuickAdapter<StatisticsSection, BaseViewHolder> {

    public ReadStatiseticsAdatper(int layoutResId, int sectionHeadResId) {
        super(layoutResId, sectionHeadResId, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, StatisticsSection item) {
        helper.setText(R.id.id_txt_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsSection item) {
        ReadDetailsBean.TeaAndStuBean data = item.t;
        helper.setText(R.id.id_txt_name, data.getUserName());
    }
}
