// Stand-in for GSYVideoPlayer's GSYBaseActivityDetail (com.shuyu.gsyvideoplayer), which no
// registry serves: a detail screen with one player. initVideoBuilderMode applies the screen's
// option builder and wires the full-screen button to the orientation; the player is paused and
// resumed with the screen and released when it goes; back leaves landscape first.
package com.shuyu.gsyvideoplayer;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends AppCompatActivity {

    protected OrientationUtils orientationUtils;

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /** Called after a click on the full-screen button turned the screen. */
    public abstract void clickForFullScreen();

    /** Whether the screen turns with the device. */
    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideoBuilderMode() {
        T player = getGSYVideoPlayer();
        getGSYVideoOptionBuilder().build(player);
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, player);
        orientationUtils.setEnable(getDetailOrientationRotateAuto());
        player.getFullscreenButton().setOnClickListener(v -> {
            orientationUtils.resolveByClick();
            clickForFullScreen();
        });
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientationUtils.resolveByClick();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().releaseVideo();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
