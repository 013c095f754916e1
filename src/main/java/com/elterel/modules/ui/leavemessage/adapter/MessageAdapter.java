/*
 * Renders a message thread as chat bubbles. Messages from others use the left layout (type 1) and
 * the user's own use the right layout (type 2), decided by comparing the sender ID with the
 * logged-in user's ID. convert fills avatar and time, then by message type shows exactly one of
 * text, voice bar, picture or video and wires its tap. Tapping a voice message plays it with an
 * animation, and for an unread incoming message asks the presenter to mark it read by ID and
 * position. setVoiceLength scales the voice bar with clip duration.
 */
package com.elterel.modules.ui.leavemessage.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.presenter.leavemessage.MessagePresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class MessageAdapter extends BaseQuickAdapter<LeaveMessageBean, BaseViewHolder> {
    /**
     * Used only to report that an incoming voice message was played.
     */
    MessagePresenter mPresenter;


    public MessageAdapter(MessagePresenter presenter) {
        // No initial list; messages are supplied later.
        super(null);
        mPresenter = presenter;
        setMultiTypeDelegate(new MultiTypeDelegate<LeaveMessageBean>() {
            @Override
            protected int getItemType(LeaveMessageBean entity) {
                //别人发的
                if (UserUtil.getUserBaseInfo().getId() != entity.getSenderId()) {
                    return 1;
                } else {
                    //自己发的
                    return 2;
                }
            }
        });
        // These IDs must match what getItemType returns; convert reads getItemViewType to tell
        // incoming from own.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.leu_item_list_message_left)
                .registerItemType(2, R.layout.leu_item_list_message_right);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LeaveMessageBean item) {
        ImageView imageView = helper.getView(R.id.id_img_avatar);

        ImageLoader.loadAvatar(mContext, item.getSenderPhoto(), imageView);

        helper.setText(R.id.id_txt_time, item.getCreateTime());

        // Any type other than 0 to 3 touches none of the four views, so they keep a recycled row's
        // state.
        switch (item.getType()) {
            //文字
            case 0:
                // Every branch sets all four views, since one holder may be reused for a different
                // message type.
                helper.setGone(R.id.id_txt_content, true)
                        .setGone(R.id.id_lLayout_audio, false)
                        .setGone(R.id.id_fLayout_video, false)
                        .setGone(R.id.id_img_pic, false);
                helper.setText(R.id.id_txt_content, item.getContent());
                break;
            //语音
            case 1:
                helper.setGone(R.id.id_txt_content, false)
                        .setGone(R.id.id_lLayout_audio, true)
                        .setGone(R.id.id_fLayout_video, false)
                        .setGone(R.id.id_img_pic, false);

                LinearLayout linearLayout = helper.getView(R.id.id_lLayout_audio_bg);

                //设置语音条长度
                setVoiceLength(linearLayout, item.getContentTime());

                // Two apostrophes mark seconds, e.g. 15 shows as "15''".
                helper.setText(R.id.id_txt_audio_time, item.getContentTime() + "''");

                // The red dot shows only on incoming messages with status 0; own messages never
                // show it.
                if (helper.getItemViewType() == 1) {
                    helper.setVisible(R.id.id_img_dot, item.getStatus() == 0);
                } else {
                    helper.setVisible(R.id.id_img_dot, false);
                }
                helper.addOnClickListener(R.id.id_lLayout_audio);
                // The listener captures this item and holder, and reads the position when tapped
                // so it reflects the row's current place.
                helper.setOnClickListener(R.id.id_lLayout_audio, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty path shows a toast instead of playing.
                        if (!TextUtils.isEmpty(item.getFilePath())) {
                            ImageView imageView = (ImageView) v.findViewById(R.id.id_img_audio);
                            //开始播放语音
                            MyUtil.startPlayVoiceWithAnim(mContext, item.getFilePath(), imageView);
                        } else {
                            ToastUtil.show("语音文件为空");
                        }
                        // Marking as read still runs when the file path was empty.
                        if (item.getStatus() == 0 && helper.getItemViewType() == 1) {
                            //隐藏小红点
                            mPresenter.updateLeaveMsgStatus(item.getId(), helper.getAdapterPosition());
                        }
                    }
                });

                break;
            //图片
            case 2:
                helper.setGone(R.id.id_txt_content, false)
                        .setGone(R.id.id_lLayout_audio, false)
                        .setGone(R.id.id_fLayout_video, false)
                        .setGone(R.id.id_img_pic, true);

                ImageView imageExamplePhoto = helper.getView(R.id.id_img_pic);

                // Loaded at a 150dp by 150dp target size.
                ImageLoader.load(mContext,
                        item.getFilePath(),
                        imageExamplePhoto,
                        DensityUtil.dip2px(mContext, 150),
                        DensityUtil.dip2px(mContext, 150));

                helper.setOnClickListener(R.id.id_img_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Needs the adapter's context to be an Activity, or the cast throws.
                        MyUtil.previewPhoto((Activity) mContext, item.getFilePath());
                    }
                });

                break;
            //视频
            case 3:
                helper.setGone(R.id.id_txt_content, false)
                        .setGone(R.id.id_lLayout_audio, false)
                        .setGone(R.id.id_fLayout_video, true)
                        .setGone(R.id.id_img_pic, false);

                ImageView videoPhoto = helper.getView(R.id.id_img_video);

                // The thumbnail comes from the video file path, with a placeholder until it loads.
                ImageLoader.loadCenterCrop(mContext, item.getFilePath(), videoPhoto, R.drawable.picture_icon_placeholder);

                helper.setOnClickListener(R.id.id_fLayout_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //停止语音播放
                        AudioPlayManager.getInstance().stopPlay();
                        VideoPlayActivity.actionStart(mContext,item.getFilePath());
                    }
                });

                break;
        }
    }


    /**
     * 按语音时长（最多120秒）设置语音条宽度，最小50dp
     *
     * @param layout
     * @param length
     */
    private void setVoiceLength(LinearLayout layout, int length) {
        // Durations above 120 are capped at 120; smaller values, including 0, pass through.
        int a = (int) (length > 120 ? 120 : length);
        // Width left for scaling: the screen minus a 160dp margin and the 50dp minimum bar.
        int realWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 160) - DensityUtil.dip2px(mContext, 50);
        // E.g. 1080px screen at density 3: 480px and 150px are removed, leaving 450px. A 60s clip
        // gets 150 + 450*60/120 = 375px, and 120s or more gets 600px. Multiplying before dividing
        // keeps the integer result from rounding to zero.
        int width = DensityUtil.dip2px(mContext, 50) + realWidth * a / 120;
        // Changes the existing layout params in place; the new width takes effect at the bar's
        // next layout.
        layout.getLayoutParams().width = width;
    }
}
