/*
 * Fills summary rows of a statistics detail list: avatar, a class-and-name label, time, a subhead
 * holding either the source school or a date range, an optional title, expandable text, and an
 * image grid or video cover. convert sets the header, then calls setType, which only decides
 * whether the title shows, then initContent and setFileType. Video taps are not handled here: the
 * cover is registered through addOnClickListener, so the hosting screen's item-child click
 * listener receives them. Because holders are recycled, each branch sets every view it governs.
 */
package com.elterel.modules.ui.statistics.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StatisticsDetailListAdapter extends BaseQuickAdapter<StatisticsDetailListBean, BaseViewHolder> {

    public StatisticsDetailListAdapter() {
        // Every row uses this single layout.
        super(R.layout.leu_item_list_statistics_detail);
    }

    /**
     * @param holder 带有实例变量的缓存类
     */
    @Override
    protected void convert(BaseViewHolder holder, StatisticsDetailListBean item) {
        /*头像*/
        CircleImageView imageView = holder.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), imageView);
        String identity = UserUtil.getIdentity(item.getUserType());
        /*名 身份*/
        String nickname = String.format("%s(%s%s)", item.getClassName(), item.getUserName(), identity);

        // Label is class name followed by user name and identity in parentheses: class "1A", user
        // "Wang", identity "X" gives "1A(WangX)".
        holder.setText(R.id.id_txt_name, nickname)
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()));

        // An empty or null start date shows "来自" with the school name; otherwise "时间" with both
        // dates joined by "至", each shortened by DateUtil.subDate, so start A and end B give
        // "A至B".
        if (TextUtils.isEmpty(item.getStartDate())) {
            holder.setText(R.id.id_txt_subhead, "来自")
                    .setText(R.id.id_txt_from, item.getSchName());
        } else {
            String interval = DateUtil.subDate(item.getStartDate()) + "至" + DateUtil.subDate(item.getEndDate());
            holder.setText(R.id.id_txt_subhead, "时间")
                    .setText(R.id.id_txt_from, interval);
        }


        // Must run on every bind, since a recycled row may still show the previous row's title.
        setType(holder, item);

        /*设置内容*/
        initContent(holder, item.getContents());

        /*文件*/
        setFileType(holder, item);


    }

    /**
     * 处理类型
     *
     * @param holder
     * @param item
     */
    private void setType(BaseViewHolder holder, StatisticsDetailListBean item) {
        // Every branch calls setTitle; only "HomeSch_Leave" and "HomeSch_ClassNotice" pass true,
        // so other table names, unknown values and null all hide the title.
        String type = item.getTableName();
        /*判断类型*/
        if ("HomeSch_ClassCircle".equals(type)) {
            //班级圈
            setTitle(holder, item, false);
        } else if ("HomeSch_GrowthRecord".equals(type)) {
            //成长相册
            setTitle(holder, item, false);
        } else if ("HomeSch_Task".equals(type)) {
            //每日作业
            setTitle(holder, item, false);
        } else if ("7".equals(type)) {
            setTitle(holder, item, false);
        } else if ("8".equals(type)) {
            setTitle(holder, item, false);
        } else if ("HomeSch_Leave".equals(type)) {
            //请假申请
            setTitle(holder, item, true);
        } else if ("HomeSch_ClassNotice".equals(type)) {
            //班级公示
            setTitle(holder, item, true);
        } else {
            setTitle(holder, item, false);
        }
    }

    /**
     * Here "1" means images and "2" means video; every other code, null included, hides both the
     * grid and the video container.
     */
    private void setFileType(BaseViewHolder holder, StatisticsDetailListBean item) {
        NineGridImageView gridImageView = holder.getView(R.id.id_nine_grid);
        RelativeLayout relativeLayout = holder.getView(R.id.id_rLayout_video);
        String fileType = item.getFileType();

        if ("1".equals(fileType)) {
            //图片文件
            if (StringUtils.isEmpty(item.getImgUrl())) {
                gridImageView.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
            } else {
                gridImageView.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                // Grid data is filled only when a URL exists.
                setImg(holder, item);
            }
        } else if ("2".equals(fileType)) {
            //视频文件
            gridImageView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            ImageView videoImageView = holder.getView(R.id.id_img_video);
            // Registers the cover with the adapter's item-child click mechanism, so the click must
            // be handled by whoever sets that listener.
            holder.addOnClickListener(R.id.id_img_video);
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), videoImageView, R.drawable.picture_icon_placeholder);

        } else {
            gridImageView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     *
     * @param holder
     * @param item
     * @param isDisplay
     */
    private void setTitle(BaseViewHolder holder, StatisticsDetailListBean item, boolean isDisplay) {
        // The title shows only when the type allows it and the text is non-empty; otherwise it is
        // GONE and the row collapses.
        if (isDisplay && !TextUtils.isEmpty(item.getTitle())) {
            holder.setGone(R.id.id_txt_title, true);
            holder.setText(R.id.id_txt_title, item.getTitle());
        } else {
            holder.setGone(R.id.id_txt_title, false);
        }
    }

    /**
     * 设置图片九宫格
     */
    private void setImg(BaseViewHolder helper, StatisticsDetailListBean item) {
        // Builds the URL list from imgUrl with MyUtil.orderUrl and gives the grid a new
        // NineGridAdapter before its data.
        ArrayList<String> orderedUrls = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView nineGridImageView = helper.getView(R.id.id_nine_grid);
        nineGridImageView.setAdapter(new NineGridAdapter());
        nineGridImageView.setImagesData((ArrayList<String>) orderedUrls);
    }

    /**
     * 设置内容
     *
     * @param helper
     * @param content
     */
    private void initContent(@NonNull final BaseViewHolder helper, String content) {
        final ClickShowMoreLayout clickShowMoreLayout = helper.getView(R.id.id_txt_content);
        // Reset on each bind; the key adds the holder's layout position read at callback time,
        // e.g. offset 0 at layout position 3 gives 3.
        clickShowMoreLayout.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {

            @Override
            public int onStateKeyGenerated(int position) {
                return position + helper.getLayoutPosition();
            }
        });
        // Empty content hides the expandable text entirely.
        if (!StringUtils.isEmpty(content)) {
            clickShowMoreLayout.setVisibility(View.VISIBLE);
            clickShowMoreLayout.setText(content);
        } else {
            clickShowMoreLayout.setVisibility(View.GONE);
        }
    }

}
