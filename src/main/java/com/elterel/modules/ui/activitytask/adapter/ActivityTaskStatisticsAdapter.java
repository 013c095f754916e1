/*
 * Binds statistics rows with an avatar, a name and a state label. In synthesize mode the label
 * shows days and count. Otherwise it shows, based on whether num is zero, a not-done or done label
 * worded for activities or tasks, and a zero count is coloured red.
 */
package com.elterel.modules.ui.activitytask.adapter;

import android.graphics.Color;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityTaskStatisticsAdapter extends BaseQuickAdapter<ActivityTaskStatisticsBean.ChildBean, BaseViewHolder> {
    private final String mModuleType;
    /**
     * Selects between the days/count label and the done/not-done label.
     */
    private boolean mIsSynthesize;

    /**
     * Rows already bound keep their old label until they are bound again, so change this before
     * setting data or refresh afterwards.
     */
    public void setmIsSynthesize(boolean mIsSynthesize) {
        this.mIsSynthesize = mIsSynthesize;
    }

    public ActivityTaskStatisticsAdapter(int layoutResId, String moduleType) {
        super(layoutResId, null);
        mModuleType = moduleType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityTaskStatisticsBean.ChildBean item) {
        CircleImageView imageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), imageView);
        helper.setText(R.id.id_txt_name, item.getUserName());
        // A day of 5 and a num of 12 produce the label "5天/12次" in grey.
        if(mIsSynthesize){
            helper.setText(R.id.id_txt_state, item.getDay()+"天/"+item.getNum()+"次")
                    .setTextColor(R.id.id_txt_state, mContext.getResources().getColor(R.color.leu_text_grey_666));
        }else {
            String text1,text2;
            // Module type "1" uses the participation wording and any other value the completion
            // wording.
            if ("1".equals(mModuleType)) {
                text1 = "未参与";
                text2 = "已参与";
            } else {
                text1 = "未完成";
                text2 = "已完成";
            }
            // A num of 0 shows the first label in the parsed red colour. Any other value shows the
            // second label in grey.
            helper.setText(R.id.id_txt_state, item.getNum() == 0 ? text1 : text2)
                    .setTextColor(R.id.id_txt_state, item.getNum() == 0 ? Color.parseColor("#f45744") : mContext.getResources().getColor(R.color.leu_text_grey_666));
        }
    }
}
