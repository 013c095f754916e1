/*
 * Fills teacher rows with avatar, name, subject label and class name; a head-teacher subject is
 * drawn purple, and every other subject is drawn black.
 */
package com.elterel.modules.ui.statistics.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * function:教师列表的适配器
 */
public class StatisticsTeachListAdapter extends BaseQuickAdapter<CourseTeacherListBean.ResultBean, BaseViewHolder> {

    public StatisticsTeachListAdapter(int layoutResId) {
        // The caller supplies the layout; the list starts without data.
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTeacherListBean.ResultBean item) {
        CircleImageView circleImageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), circleImageView);
        String subjectName = item.getSubName();
        // Text color is set on both branches so a recycled row does not keep the purple of a
        // previous head-teacher row.
        if (TextUtils.equals("班主任", subjectName)) {
            helper.setTextColor(R.id.id_txt_subject, mContext.getResources().getColor(R.color.leu_purple));
        } else {
            helper.setTextColor(R.id.id_txt_subject, mContext.getResources().getColor(R.color.leu_text_black));
        }
        // The subject gets "老师" appended, so "数学" shows as "数学老师".
        helper.setText(R.id.id_txt_nickname, item.getTeaName())
                .setText(R.id.id_txt_subject, subjectName + "老师")
                .setText(R.id.id_txt_classname, item.getClassName());
    }
}
