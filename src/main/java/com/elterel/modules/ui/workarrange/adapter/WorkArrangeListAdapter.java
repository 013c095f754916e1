/*
 * Lists work plans under date headers in an expandable two-level list. Level 0 rows are dates
 * labelled with the distance from today and the weekday; clicking one expands or collapses its
 * plans. Level 1 rows are plans, bound almost the same way as in the calendar list and using the
 * same row layout. Each plan row takes its date from its parent header, found through
 * getParentPosition, rather than from the plan. That lets one multi-day plan show the right badge
 * under each header. setImg fills the image grid, and edit and delete are reported as child
 * clicks.
 */
package com.elterel.modules.ui.workarrange.adapter;

import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WorkArrangeLevel0;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class WorkArrangeListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Starts empty. Type 1 reuses the calendar row layout, so convert binds the same view ids as
     * WorkArrangeCalendarAdapter.
     */
    public WorkArrangeListAdapter() {
        super(null);
        addItemType(0, R.layout.leu_list_work_arrange_lv0);
        addItemType(1, R.layout.leu_item_list_work_arrange_calendar);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == 0) {
            final WorkArrangeLevel0 lv0 = (WorkArrangeLevel0) item;
            StringBuilder builder = new StringBuilder(lv0.date);
            // LocalDate.parse reads an ISO local date, so the header date must be in
            // year-month-day form or parsing throws.
            LocalDate d = LocalDate.parse(lv0.date);
            // Counts days from today to the header date: negative for past dates, positive for
            // future ones. For a date three days ago, days is -3, and the label becomes the date,
            // then 3 with the days-ago suffix, then the week prefix and weekday.
            int days = Days.daysBetween(new LocalDate(), d).getDays();
            builder.append("  ");
            if (days < 0) {
                builder.append(Math.abs(days)).append("天前").append("  ").append("周");
            } else if (days > 0) {
                builder.append(Math.abs(days)).append("天后").append("  ").append("周");
            } else {
                builder.append("今天").append("  ").append("周");
            }
            // getDayOfWeek gives 1 for Monday through 7 for Sunday, and number2ZH turns that
            // number into the text after the week prefix.
            builder.append(MyUtil.number2ZH(d.getDayOfWeek()));
            helper.setText(R.id.id_txt_time, builder);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because expanding or collapsing headers
                    // above moves this row after it was bound.
                    int pos = helper.getAdapterPosition();
                    if (lv0.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });
        } else if (helper.getItemViewType() == 1) {
            final WorkPlanBean item1 = (WorkPlanBean) item;
            helper.setBackgroundRes(R.id.id_rLayout_root, R.color.leu_text_white);
            // The parent lookup finds the header this plan sits under, which is expanded whenever
            // the row is being bound. Its date takes the place of the curDate used by the calendar
            // adapter.
            WorkArrangeLevel0 workArrangeLevel0 = (WorkArrangeLevel0) getItem(getParentPosition(item1));

            // Whole-day plans show the header date's characters from index 8 on, its day of month.
            if (TextUtils.equals("1", item1.getIsWholeDay())) {
                helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_calendar_day)
                        .setText(R.id.id_txt_day, workArrangeLevel0.date.substring(8))
                        .setText(R.id.id_txt_begin_time, "全天");
            } else {
                // The same comparison as the calendar list, but against the header date. On the
                // start day the label is startDate characters 11 to 15, on the end day 00:00, and
                // on a middle day the row is drawn as whole-day. A same-day plan takes the first
                // branch.
                if (TextUtils.equals(workArrangeLevel0.date, item1.getStartDate().substring(0, 10))) {
                    helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_clock)
                            .setText(R.id.id_txt_day, "")
                            .setText(R.id.id_txt_begin_time, item1.getStartDate().substring(11, 16));
                } else if (TextUtils.equals(workArrangeLevel0.date, item1.getEndDate().substring(0, 10))) {
                    helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_clock)
                            .setText(R.id.id_txt_day, "")
                            .setText(R.id.id_txt_begin_time, "00:00");
                } else {
                    helper.setBackgroundRes(R.id.id_txt_day, R.mipmap.leu_ic_calendar_day)
                            .setText(R.id.id_txt_day, workArrangeLevel0.date.substring(8))
                            .setText(R.id.id_txt_begin_time, "全天");
                }
            }
            // Black for personal arrangements and red otherwise. Edit and delete show only when
            // the current user's id equals the plan's user id, and their clicks go to the
            // child-click listener.
            helper.setText(R.id.id_txt_arrange, "(" + item1.getWorkType() + ")")
                    .setTextColor(R.id.id_txt_arrange, TextUtils.equals("个人安排", item1.getWorkType()) ? mContext.getResources().getColor(R.color.leu_text_black) : mContext.getResources().getColor(R.color.leu_text_red))
                    .setGone(R.id.id_txt_participation, item1.getIsMember() == 1)
                    .setText(R.id.id_txt_content, item1.getContent())
                    .setGone(R.id.id_txt_remind_time_description, !TextUtils.equals("不提醒", item1.getRemindTime()))
                    .setText(R.id.id_txt_remind_time_description, item1.getRemindTime() + "(提醒)")
                    .setText(R.id.id_txt_start_time, item1.getStartDate())
                    .setText(R.id.id_txt_end_time, item1.getEndDate())
                    .setText(R.id.id_txt_remind_time_detail, item1.getRemindTime())
                    .setText(R.id.id_txt_participant, TextUtils.isEmpty(item1.getMemberNames()) ? "无" : item1.getMemberNames())
                    .setText(R.id.id_txt_address, TextUtils.isEmpty(item1.getPlace()) ? "无" : item1.getPlace())
                    .setGone(R.id.id_txt_delete, UserUtil.getUserBaseInfo().getId() == item1.getUserSerID())
                    .setGone(R.id.id_txt_edit, UserUtil.getUserBaseInfo().getId() == item1.getUserSerID())
                    .addOnClickListener(R.id.id_txt_edit)
                    .addOnClickListener(R.id.id_txt_delete);
            // Toggles between the summary and detail layouts inside this row only. convert does
            // not reset them, so a recycled holder keeps the last toggle.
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

            // attachType 0 to 3 chooses none, images only, mixed, or no images. Any other value
            // leaves the accessory text and grid as this holder last had them.
            if (item1.getAttachType() == 0) {
                //无
                helper.setText(R.id.id_txt_accessory, "无")
                        .setGone(R.id.id_txt_accessory, true)
                        .setGone(R.id.id_nine_grid, false);
            } else if (item1.getAttachType() == 1) {
                //都是图片
                setImg(helper, item1);
                helper.setGone(R.id.id_txt_accessory, false)
                        .setGone(R.id.id_nine_grid, true);
            } else if (item1.getAttachType() == 2) {
                //部分图片
                setImg(helper, item1);
                helper.setText(R.id.id_txt_accessory, "(其他附件请在电脑端查看)")
                        .setGone(R.id.id_txt_accessory, true)
                        .setGone(R.id.id_nine_grid, true);
            } else if (item1.getAttachType() == 3) {
                //都不是图片
                helper.setText(R.id.id_txt_accessory, "(该附件请在电脑端查看)")
                        .setGone(R.id.id_txt_accessory, true)
                        .setGone(R.id.id_nine_grid, false);
            }
        }
    }


    private void setImg(BaseViewHolder helpe, WorkPlanBean item) {
        // Splits the links on '|' and keeps case-sensitive png, jpg or jpeg endings. Then a new
        // NineGridAdapter is set and the kept links are passed to the grid.
        String[] urls = StringUtils.split(item.getUrls(), '|');
        List<String> imgs = new ArrayList<>();
        for (String url : urls) {
            if (url.endsWith("png") || url.endsWith("jpg") || url.endsWith("jpeg")) {
                imgs.add(url);
            }
        }
        NineGridImageView nineGridImageView = helpe.getView(R.id.id_nine_grid);
        nineGridImageView.setAdapter(new NineGridAdapter());
        nineGridImageView.setImagesData(imgs);
    }

}
