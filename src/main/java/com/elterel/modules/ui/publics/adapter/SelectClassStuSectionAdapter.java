/*
 * Binds SelectClassStuSection entries into a sectioned list in which every header and every row
 * shows a checkbox. Each row shows a class name or a user name, depending on its bean's user type,
 * and stores its checkbox state back on that bean. Ticking a header stores the state on the header
 * and copies it to every row bean of the matching user type ("1" for one header, "3" for the
 * other). It then redraws the whole list so the rows show the new states.
 */
package com.elterel.modules.ui.publics.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.SelectClassStuSection;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectClassStuSectionAdapter extends BaseSectionQuickAdapter<SelectClassStuSection, BaseViewHolder> {
    public SelectClassStuSectionAdapter(int layoutResId, int sectionHeadResId, List<SelectClassStuSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SelectClassStuSection item) {
        helper.setText(R.id.id_txt_type,item.header)
                .setBackgroundColor(R.id.id_rLayout,mContext.getResources().getColor(R.color.leu_bg_blue))
                .setTextColor(R.id.id_txt_type,mContext.getResources().getColor(R.color.leu_text_white))
                .setChecked(R.id.id_chk,item.isSelect());
        // The checkbox is captured here so the click handler reads the state the click has already
        // toggled.
        CheckBox checkBox = helper.getView(R.id.id_chk);
        helper.setOnClickListener(R.id.id_chk, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SelectClassStuSection> data = getData();
                item.setSelect(checkBox.isChecked());
                // The header text decides which user type gets the state copied to it; under any
                // other header only the header's own flag changes.
                if (TextUtils.equals("我的班级",item.header)){
                    for (SelectClassStuSection bean: data) {
                        ClassAndStuBean ti = bean.t;
                        // Skips entries that carry no bean, such as headers.
                        if (ti != null){
                            if (TextUtils.equals("1",ti.getUserType())){
                                ti.setSelect(checkBox.isChecked());
                            }
                        }
                    }
                } else if (TextUtils.equals("我的子女",item.header)){
                    for (SelectClassStuSection bean: data) {
                        ClassAndStuBean ti = bean.t;
                        if (ti != null){
                            if (TextUtils.equals("3",ti.getUserType())){
                                ti.setSelect(checkBox.isChecked());
                            }
                        }
                    }
                }
                // Without a full redraw, rows already on screen would keep their old checkbox
                // state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectClassStuSection item) {
        //根据后台返回值进行判断是班级还是学生
        final ClassAndStuBean bean = item.t;
        // A user type other than "1" or "3" leaves the label text as it was.
        switch (bean.getUserType()){
            case "1":
                //班级
                helper.setText(R.id.id_txt_type,bean.getSubClassName());
                break;
            case "3":
                //学生
                helper.setText(R.id.id_txt_type,bean.getUserName());
                break;
        }
        // Each row is rebound from its bean, so a recycled view shows that row's own state; a row
        // click updates only the bean and leaves the header unchanged.
        helper.setChecked(R.id.id_chk, bean.isSelect());
        final CheckBox checkBox = helper.getView(R.id.id_chk);
        helper.setOnClickListener(R.id.id_chk, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.setSelect(checkBox.isChecked());
            }
        });
    }
}
