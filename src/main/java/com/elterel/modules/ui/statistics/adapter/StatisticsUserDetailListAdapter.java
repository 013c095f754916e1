/*
 * Fills rows of a user's statistics detail list from StatisticsDetailListBean, showing avatar,
 * name with identity suffix, a fixed star score, time, expandable text, an image, video or voice
 * attachment, praises and comments. convert fills the header, then runs initContent and
 * setFileType, and finally setPraise and setComment, whose results control the divider. Recycled
 * holders are fully reset: each attachment branch sets all three containers, and the listeners are
 * replaced on every bind. Tap handlers keep the bound bean, so playback uses that row's URL.
 */
package com.elterel.modules.ui.statistics.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.ClickShowMoreLayout;
import com.elterel.modules.widget.commentwidget.CommentContentsLayout;
import com.elterel.modules.widget.commentwidget.CommentWidget;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.elterel.modules.widget.praisewidget.PraiseWidget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StatisticsUserDetailListAdapter extends BaseQuickAdapter<StatisticsDetailListBean, BaseViewHolder> {
    public StatisticsUserDetailListAdapter() {
        // All rows inflate this one layout.
        super(R.layout.leu_item_list_statistics_user_detail);
    }


    @Override
    protected void convert(BaseViewHolder helper, StatisticsDetailListBean item) {
        // Prints the bean's string form to standard output on every bind.
        System.out.println(item);
        CircleImageView imageView = helper.getView(R.id.id_img_avatar);
        // Reloaded on every bind so reused rows show the right photo.
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), imageView);
        String identity = UserUtil.getIdentity(item.getUserType());
        // Name and identity suffix are concatenated directly: "Zhao" and "Y" become "ZhaoY".
        String nickname = String.format("%s%s", item.getUserName(), identity);
        helper.setText(R.id.id_txt_name, nickname);

        // The score goes onto the rating bar, which is made read-only below.
        helper.setRating(R.id.id_star_rate, item.getScore());

        helper.setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()));
        initContent(helper, item);
        setFileType(helper, item);

        // Called in separate statements so both sections always update; negation makes each flag
        // true when its section is hidden.
        boolean praiseFlag = !setPraise(helper, item);
        boolean commentFlag = !setComment(helper, item);
        // Divider is hidden only if both sections are hidden, and then becomes INVISIBLE, not
        // GONE, so row height is kept.
        if (praiseFlag & commentFlag) {
            helper.setVisible(R.id.id_view_divider, false);
        } else {
            helper.setVisible(R.id.id_view_divider, true);
        }
        RatingBar ratingBar = helper.getView(R.id.id_star_rate);
        // Keeps the stars display-only; set again on each bind.
        ratingBar.setIsIndicator(true);

    }

    /**
     * 设置内容
     *
     * @param helper
     * @param item
     */
    private void initContent(@NonNull final BaseViewHolder helper, @NonNull StatisticsDetailListBean item) {
        final ClickShowMoreLayout clickShowMoreLayout = helper.getView(R.id.id_txt_content);
        // New listener per bind; the key is the offset plus the holder's layout position read when
        // called, so offset 1 at position 4 gives 5.
        clickShowMoreLayout.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {

            @Override
            public int onStateKeyGenerated(int position) {
                return position + helper.getLayoutPosition();
            }
        });
        // Missing text hides the view with GONE.
        if (!StringUtils.isEmpty(item.getContents())) {
            clickShowMoreLayout.setVisibility(View.VISIBLE);
            clickShowMoreLayout.setText(item.getContents());
        } else {
            clickShowMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * "1" shows images, "3" video and "2" voice; other codes, null included, hide the grid, voice
     * and video containers.
     */
    private void setFileType(BaseViewHolder helper, final StatisticsDetailListBean item) {
        String fileType = item.getFileType();
        /*判断文件类型*/
        if ("1".equals(fileType)) {
            //图片文件
            helper.setGone(R.id.id_rLayout_video, false);
            helper.setGone(R.id.id_lLayout_voice, false);
            // No URL in an image row leaves the grid hidden as well.
            if (StringUtils.isEmpty(item.getImgUrl())) {
                helper.setGone(R.id.id_nine_grid, false);
            } else {
                helper.setGone(R.id.id_nine_grid, true);
                setImg(helper, item);
            }
        } else if ("3".equals(fileType)) {
            //视频文件
            helper.setGone(R.id.id_nine_grid, false);
            helper.setGone(R.id.id_lLayout_voice, false);
            helper.setGone(R.id.id_rLayout_video, true);
            ImageView imageView = helper.getView(R.id.id_img_video);
            // The same imgUrl feeds the center-cropped cover, with a placeholder drawable, and the
            // player on tap.
            ImageLoader.loadCenterCrop(mContext, item.getImgUrl(), imageView, R.drawable.picture_icon_placeholder);
            helper.setOnClickListener(R.id.id_img_video, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends voice playback before starting the video; this needs mContext to be an
                    // Activity for the cast.
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart((Activity) mContext, item.getImgUrl());
                }
            });
        } else if ("2".equals(fileType)) {
            //音频文件
            helper.setText(R.id.id_textview_duration, DateUtil.formatSecond2Time(item.getFileTimes()));//设置音频时长
            helper.setGone(R.id.id_nine_grid, false);
            helper.setGone(R.id.id_lLayout_voice, true);
            helper.setGone(R.id.id_rLayout_video, false);
            // A tap plays the voice clip at imgUrl, or shows a toast when that URL is empty.
            helper.setOnClickListener(R.id.id_lLayout_voice, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(item.getImgUrl())) {
                        // Searched inside the clicked voice layout, so only this row's icon is
                        // animated.
                        ImageView imgVoice = view.findViewById(R.id.id_imageview_voice);
                        MyUtil.startPlayVoiceWithAnim(mContext, item.getImgUrl(), imgVoice);
                    } else {
                        ToastUtil.show("语音文件受损");
                    }
                }
            });

        } else {
            helper.setGone(R.id.id_nine_grid, false);
            helper.setGone(R.id.id_lLayout_voice, false);
            helper.setGone(R.id.id_rLayout_video, false);
        }

    }

    /**
     * 设置图片九宫格
     */
    private void setImg(BaseViewHolder helper, StatisticsDetailListBean item) {
        // Converts imgUrl to a URL list with MyUtil.orderUrl and sets a fresh NineGridAdapter
        // before the data.
        ArrayList<String> orderedUrls = MyUtil.orderUrl(item.getImgUrl());
        NineGridImageView nineGridImageView = helper.getView(R.id.id_nine_grid);
        nineGridImageView.setAdapter(new NineGridAdapter());
        nineGridImageView.setImagesData((ArrayList<String>) orderedUrls);
    }

    /**
     * 设置评论
     *
     * @param helper
     * @param item
     */
    private boolean setComment(final BaseViewHolder helper, final StatisticsDetailListBean item) {
        // Gives the comment layout the adapter position at bind time and returns whether it ends
        // up visible.
        CommentContentsLayout commentContentsLayout = helper.getView(R.id.id_comment_layout);
        /*设置列表位置*/
        commentContentsLayout.setPosition(helper.getAdapterPosition());
        // A long press on one comment puts that comment's text on the clipboard.
        commentContentsLayout.setOnCommentItemLongClickListener(new CommentContentsLayout.OnCommentItemLongClickListener() {

            @Override
            public boolean onCommentWidgetLongClick(@NonNull CommentWidget commentSubView) {
                //复制内容到粘贴板
                MyUtil.copyToClipBoard(mContext, commentSubView.getData().getCommentContent());
                return true;
            }

        });
        /*设置评论*/
        if (commentContentsLayout.addComments(item.getComment())) {
            // Shown only when addComments returns true; that result also drives the divider in
            // convert.
            commentContentsLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            commentContentsLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 设置积赞
     *
     * @param helper
     * @param item
     */
    private boolean setPraise(final BaseViewHolder helper, final StatisticsDetailListBean item) {
        // The praise widget gets data and is shown only for a non-empty list; the return value
        // reports that.
        PraiseWidget praiseWidget = helper.getView(R.id.id_llayout_zan);
        if (!MyUtil.isListEmpty(item.getPraise())) {
            praiseWidget.setDatas(item.getPraise());
            praiseWidget.setVisibility(View.VISIBLE);
            return true;
        } else {
            praiseWidget.setVisibility(View.GONE);
            return false;
        }
    }


}
