// Stand-in for GSYVideoPlayer's option builder (com.shuyu.gsyvideoplayer.builder), which no
// registry serves: collects a player's settings and applies them with build(player).
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {

    private View mThumbImageView;
    private String mUrl;
    private boolean mCacheWithPlay;
    private String mVideoTitle = "";
    private boolean mIsTouchWiget = true;
    private boolean mRotateViewAuto = true;
    private boolean mRotateWithSystem = true;
    private boolean mLockLand;
    private float mSeekRatio = 1;
    private int mDismissControlTime = 2500;

    public GSYVideoOptionBuilder setThumbImageView(View thumbImageView) {
        mThumbImageView = thumbImageView;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
        return this;
    }

    /** Once turned to landscape, stay there whichever way the device turns. */
    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        mLockLand = lockLand;
        return this;
    }

    /** This stand-in has no separate full-screen window, so there is no animation to switch. */
    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    /** This stand-in has no separate full-screen window, so there is no lock button in it. */
    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
        return this;
    }

    public GSYVideoOptionBuilder setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setThumbImageView(mThumbImageView);
        player.setIsTouchWiget(mIsTouchWiget);
        player.setRotateViewAuto(mRotateViewAuto);
        player.setRotateWithSystem(mRotateWithSystem);
        player.setLockLand(mLockLand);
        player.setSeekRatio(mSeekRatio);
        player.setDismissControlTime(mDismissControlTime);
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
    }
}
