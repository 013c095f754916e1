/*
 * Binds one work plan per row in a single-layout list. Each row shows a day badge with a start
 * label, the plan's type, content, reminder, time range, members, place and attachments. Edit and
 * delete buttons appear only to the plan's owner. convert chooses the badge by where curDate falls
 * in the plan's range. setImg fills the nine-image grid with the image links among the attachment
 * links. Edit and delete go to the adapter's child-click listener, while the expand and pack-up
 * icons toggle the detail section inside the row itself.
 */
package com.elterel.modules.ui.workarrange.adapter;

import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkArrangeCalendarAdapter extends BaseQuickAdapter<WorkPlanBean, BaseViewHolder> {

    public WorkArrangeCalendarAdapter() {
        super(R.layout.leu_item_list_work_arrange_calendar);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WorkPlanBean item) {
        // A whole-day plan shows the calendar icon and the characters of curDate from index 8 on,
        // the last two of its ten-character date.
        if (TextUtils.equals("1", item.getIsWholeDay())) {
            helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_calendar_day)
                    .setText(R.id.id_txt_day, item.getCurDate().substring(8))
                    .setText(R.id.id_txt_begin_time, "全天");
        } else {
            // For timed plans, the first ten characters of the start and end values are compared
            // with curDate. On the start day the label shows characters 11 to 15 of startDate, the
            // hour and minute. On the end day the plan runs from midnight, so the label is 00:00.
            // On a day in between, the row is drawn as whole-day. A plan that starts and ends on
            // the same day takes the first branch.
            if (TextUtils.equals(item.getCurDate(), item.getStartDate().substring(0, 10))) {
                helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_clock)
                        .setText(R.id.id_txt_day, "")
                        .setText(R.id.id_txt_begin_time, item.getStartDate().substring(11, 16));
            } else if (TextUtils.equals(item.getCurDate(), item.getEndDate().substring(0, 10))) {
                helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_clock)
                        .setText(R.id.id_txt_day, "")
                        .setText(R.id.id_txt_begin_time, "00:00");
            } else {
                helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_calendar_day)
                        .setText(R.id.id_txt_day, item.getCurDate().substring(8))
                        .setText(R.id.id_txt_begin_time, "全天");
            }
        }
        // Personal arrangements are drawn black and every other type red. The participation label
        // shows only when isMember is 1. The short reminder line is hidden when the reminder value
        // is the no-reminder text. Members and place fall back to the "none" text when empty.
        helper.setText(R.id.id_txt_arrange, "(" + item.getWorkType() + ")")
                .setTextColor(R.id.id_txt_arrange, TextUtils.equals("个人安排", item.getWorkType()) ? mContext.getResources().getColor(R.color.leu_text_black) : mContext.getResources().getColor(R.color.leu_text_red))
                .setGone(R.id.id_txt_participation, item.getIsMember() == 1)
                .setText(R.id.id_txt_content, item.getContent())
                .setGone(R.id.id_txt_remind_time_description, !TextUtils.equals("不提醒", item.getRemindTime()))
                .setText(R.id.id_txt_remind_time_description, item.getRemindTime() + "(提醒)")
                .setText(R.id.id_txt_start_time, item.getStartDate())
                .setText(R.id.id_txt_end_time, item.getEndDate())
                .setText(R.id.id_txt_remind_time_detail, item.getRemindTime())
                .setText(R.id.id_txt_participant, TextUtils.isEmpty(item.getMemberNames()) ? "无" : item.getMemberNames())
                .setText(R.id.id_txt_address, TextUtils.isEmpty(item.getPlace()) ? "无" : item.getPlace())
                .setGone(R.id.id_txt_delete, UserUtil.getUserBaseInfo().getId() == item.getUserSerID())
                .setGone(R.id.id_txt_edit, UserUtil.getUserBaseInfo().getId() == item.getUserSerID())
                .addOnClickListener(R.id.id_txt_edit)
                .addOnClickListener(R.id.id_txt_delete);
        // Expanding swaps the summary layout for the detail layout, and packing up swaps them
        // back. This state is held only in the views, because convert never sets these two
        // layouts.
        helper.setOnClickListener(R.id.id_img_expand, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.setGone(R.id.id_lLayout_detail, true);
                helper.setGone(R.id.id_rLayout_description, false);
            }
        });
        helper.setOnClickListener(R.id.id_img_pack_up, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.setGone(R.id.id_lLayout_detail, false);
                helper.setGone(R.id.id_rLayout_description, true);
            }
        });

        // attachType picks one of four layouts: no attachment, images only, mixed, or no images.
        // For any other value the accessory text and grid keep whatever this holder showed before.
        if (item.getAttachType() == 0) {
            //无
            helper.setText(R.id.id_txt_accessory, "无")
                    .setGone(R.id.id_txt_accessory, true)
                    .setGone(R.id.id_nine_grid, false);
        } else if (item.getAttachType() == 1) {
            //都是图片
            setImg(helper, item);
            // With only images there is nothing to add, so the accessory text is hidden and only
            // the grid shows.
            helper.setGone(R.id.id_txt_accessory, false)
                    .setGone(R.id.id_nine_grid, true);
        } else if (item.getAttachType() == 2) {
            //部分图片
            setImg(helper, item);
            helper.setText(R.id.id_txt_accessory, "(其他附件请在电脑端查看)")
                    .setGone(R.id.id_txt_accessory, true)
                    .setGone(R.id.id_nine_grid, true);
        } else if (item.getAttachType() == 3) {
            //都不是图片
            helper.setText(R.id.id_txt_accessory, "(该附件请在电脑端查看)")
                    .setGone(R.id.id_txt_accessory, true)
                    .setGone(R.id.id_nine_grid, false);
        }
    }

    private void setImg(BaseViewHolder helpe, WorkPlanBean item) {
        // Splits the links on '|' and keeps pieces ending in png, jpg or jpeg. The check is
        // case-sensitive, so a piece ending in PNG is dropped. With an attachType of 2, the
        // non-image pieces are left for the accessory note.
        String[] urls = StringUtils.split(item.getUrls(), '|');
        List<String> imgs = new ArrayList<>();
        for (String url : urls) {
            if (url.endsWith("png") || url.endsWith("jpg") || url.endsWith("jpeg")) {
                imgs.add(url);
            }
        }
        NineGridImageView nineGridImageView = helpe.getView(R.id.id_nine_grid);
        // A new NineGridAdapter is set on each bind before the filtered list is handed to the
        // grid.
        nineGridImageView.setAdapter(new NineGridAdapter());
        nineGridImageView.setImagesData(imgs);
    }
}
