/*
 * Plays an attendance video from a URL using GSYVideoPlayer's detail-page base class and shows its
 * formatted add time above the player. onCreate reads the extras, binds the views and hides the
 * player's own title and back button. It then applies the options from getGSYVideoOptionBuilder
 * through initVideoBuilderMode and starts playback. The title bar's left button goes back, and the
 * cover image is a video frame loaded by Glide.
 */
package com.elterel.modules.ui.publics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class AttendancePlayActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private static final String PLAY_URL = "play_url";
    private static final String ADD_TIME = "add_time";
    private StandardGSYVideoPlayer mIdDetailPlayer;
    private String mPlayUrl;
    private BGATitleBar mIdTitlebar;
    private TextView mIdTxtTime;

    public static void actionStart(Context context, String playUrl, String addTime) {
        Intent intent = new Intent(context, AttendancePlayActivity.class);
        intent.putExtra(PLAY_URL, playUrl);
        intent.putExtra(ADD_TIME, addTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the title bar, the time text and the
        // player.
        setContentView(R.layout.leu_activity_attendance_play);
        //沉浸式状态
        MyUtil.initStatusBar(this);
        //视频素材
        Intent intent = getIntent();
        String addTime = intent.getStringExtra(ADD_TIME);
        mPlayUrl = intent.getStringExtra(PLAY_URL);
        initView(addTime);
        mIdDetailPlayer.getTitleTextView().setVisibility(View.GONE);
        mIdDetailPlayer.getBackButton().setVisibility(View.GONE);

        // The options are applied before startPlayLogic, so the URL and settings are in place when
        // playback begins.
        initVideoBuilderMode();
        mIdDetailPlayer.startPlayLogic();
    }

    @Override
    public StandardGSYVideoPlayer  getGSYVideoPlayer() {
        return mIdDetailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // A new ImageView holding a frame of the video serves as the thumbnail. The video plays
        // with caching and with rotation handled by the player rather than the system; it also has
        // a full-screen lock button and a seek ratio of 1, and hides its controls after 2000 ms.
        ImageView imageView = new ImageView(this);
        loadCover(imageView, mPlayUrl);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(mPlayUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(true)
                .setRotateWithSystem(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setDismissControlTime(2000);
    }

    /**
     * The full-screen click hook is left empty.
     */
    @Override
    public void clickForFullScreen() {

    }

    /**
     * Returning true lets the detail page rotate automatically with the device.
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    private void initView(String addTime) {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdTxtTime = findViewById(R.id.id_txt_time);
        mIdDetailPlayer = findViewById(R.id.id_detail_player);
        //设置发布时间
        mIdTxtTime.setText(DateUtil.subStandardTime(addTime));
        //设置左上角点击事件
        mIdTitlebar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    /**
     * 加载封面
     */
    private void loadCover(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide's frame option takes microseconds, so 3000000 picks the frame 3 seconds into the
        // video, center-cropped, as the cover.
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(3000000)
                                .centerCrop())
                .load(url)
                .into(imageView);
    }
}
