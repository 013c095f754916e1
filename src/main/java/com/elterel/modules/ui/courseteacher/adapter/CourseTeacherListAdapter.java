/*
 * Binds each course teacher row: avatar, teacher name, subject and class name, with the subject
 * coloured purple when it equals "班主任" and black otherwise. The phone and message views are
 * registered as child clicks, which the activity handles in its OnItemChildClickListener.
 */
package com.elterel.modules.ui.courseteacher.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Func:课程老师列表适配器
 */
public class CourseTeacherListAdapter
        extends BaseQuickAdapter<CourseTeacherListBean.ResultBean, BaseViewHolder> {

    public CourseTeacherListAdapter(int layoutResId) {
        // Starts with null data; the activity supplies rows later through setNewData and addData.
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTeacherListBean.ResultBean item) {

        CircleImageView imgAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), imgAvatar);

        // Both branches set a colour because view holders are reused; without the else, a recycled
        // row could keep the purple colour.
        if(TextUtils.equals("班主任",item.getSubName())){
            helper.setTextColor(R.id.id_txt_subject, mContext.getResources().getColor(R.color
                    .leu_purple));
        }else{
            helper.setTextColor(R.id.id_txt_subject, mContext.getResources().getColor(R.color
                    .leu_text_black));
        }

        helper.setText(R.id.id_txt_nickname, item.getTeaName())
                .setText(R.id.id_txt_subject, item.getSubName())
                .setText(R.id.id_txt_classname, item.getClassName())
                .addOnClickListener(R.id.id_txt_phone)
                .addOnClickListener(R.id.id_txt_msg);
    }
}
