/*
 * Labels each search entry by its type code and draws side dividers only for middle cells.
 */
package com.elterel.modules.ui.work.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WorkSearchBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkSearchTypeAdapter extends BaseQuickAdapter<WorkSearchBean,BaseViewHolder> {

    public WorkSearchTypeAdapter() {
        super(R.layout.leu_item_work_search_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkSearchBean item) {

        String typeName;

        // Codes 1 to 6 map to fixed labels. Any other code falls back to the bean's own name.
        if (item.getType() == 1) {
            typeName = "讨论";
        } else if (item.getType() == 2) {
            typeName = "任务";
        } else if (item.getType() == 3) {
            typeName = "测验";
        } else if (item.getType() == 4) {
            typeName = "日期";
        } else if (item.getType() == 5) {
            typeName = "按老师";
        }else if (item.getType() == 6) {
            typeName = "未完成";
        }else {
            typeName = item.getName();
        }

        helper.setText(R.id.id_txt,typeName);

        // 显示左右的分割线
        if (helper.getAdapterPosition() % 3 == 1) {
            helper.setGone(R.id.id_view_left,true)
                    .setGone(R.id.id_view_right,true);
        }
        // 隐藏左右的分割线
        else {
            helper.setGone(R.id.id_view_left,false)
                    .setGone(R.id.id_view_right,false);
        }
    }
}
