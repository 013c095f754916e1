// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), which no
// registry serves. A player view over android.media.MediaPlayer drawing into a TextureView, with
// a thumb layer, a top bar (back, title), a centre start/pause button and a bottom bar (time,
// seek bar, full-screen button). A tap shows or hides the bars, a double tap plays or pauses,
// a sideways drag seeks when touch gestures are on. With cacheWithPlay an http video is cached
// while it plays and played from the cache once it is all there.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Locale;

public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PREPAREING = 1;
    private static final int CURRENT_STATE_PLAYING = 2;
    private static final int CURRENT_STATE_PAUSE = 5;
    private static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    private static final int CURRENT_STATE_ERROR = 7;

    private static final String TAG = "StandardGSYVideoPlayer";
    private static final int SEEK_MAX = 1000;
    private static final long PROGRESS_TICK_MS = 500;

    /** Holds the cover (thumb) view shown until playback starts. */
    protected RelativeLayout mThumbImageViewLayout;
    protected GestureDetector gestureDetector;
    /** A sideways drag is seeking. */
    protected boolean mChangePosition;
    /** Volume and brightness drags: this stand-in has none, so these stay false. */
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private TextureView mTextureView;
    private Surface mSurface;
    private LinearLayout mTopContainer;
    private LinearLayout mBottomContainer;
    private ImageView mBackButton;
    private TextView mTitleTextView;
    private ImageView mStartButton;
    private ProgressBar mLoadingView;
    private TextView mCurrentTimeTextView;
    private TextView mTotalTimeTextView;
    private SeekBar mProgressBar;
    private ImageView mFullscreenButton;

    private MediaPlayer mMediaPlayer;
    private int mCurrentState = CURRENT_STATE_NORMAL;
    private String mUrl;
    private String mTitle;
    private boolean mCacheWithPlay;
    private boolean mPausedByLifecycle;
    private VideoAllCallBack mVideoAllCallBack;

    private boolean mIsTouchWiget = true;
    private float mSeekRatio = 1;
    private int mDismissControlTime = 2500;
    private boolean mRotateViewAuto = true;
    private boolean mRotateWithSystem = true;
    private boolean mAutoFullWithSize;
    private boolean mLockLand;

    private float mDownX;
    private int mDownPosition;
    private int mSeekTimePosition;
    private int mTouchSlop;
    private boolean mTrackingSeekBar;

    private final ProxyCacheManager.CacheListener mCacheListener = (url, percent) -> {
        if (url.equals(mUrl)) {
            onBufferingUpdate(percent);
        }
    };

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PLAYING) {
                showProgress();
                postDelayed(this, PROGRESS_TICK_MS);
            }
        }
    };

    private final Runnable mDismissControl = () -> {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setControlsVisible(false);
        }
    };

    /**
     * fullFlag is ignored in this stub. In the library it marks the player instance made for the
     * full-screen window.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float dp = context.getResources().getDisplayMetrics().density;

        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.setBackgroundColor(0x66000000);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mTopContainer.addView(mBackButton, new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        addView(mStartButton, new LayoutParams((int) (56 * dp), (int) (56 * dp), Gravity.CENTER));

        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x66000000);
        mCurrentTimeTextView = new TextView(context);
        mCurrentTimeTextView.setTextColor(Color.WHITE);
        mCurrentTimeTextView.setText(formatTime(0));
        mBottomContainer.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(SEEK_MAX);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTrackingSeekBar = true;
                removeCallbacks(mDismissControl);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTrackingSeekBar = false;
                if (mMediaPlayer != null && isInPlayback()) {
                    mMediaPlayer.seekTo((int) ((long) seekBar.getProgress() * mMediaPlayer.getDuration() / SEEK_MAX));
                }
                scheduleDismissControl();
            }
        });
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTotalTimeTextView = new TextView(context);
        mTotalTimeTextView.setTextColor(Color.WHITE);
        mTotalTimeTextView.setText(formatTime(0));
        mBottomContainer.addView(mTotalTimeTextView);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        mBottomContainer.addView(mFullscreenButton, new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle();
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    // region set-up

    /** Sets the video to play; startPlayLogic plays it. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (mUrl != null && !mUrl.equals(url) && mMediaPlayer != null) {
            releaseVideo();
        }
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        if (mMediaPlayer == null) {
            setState(CURRENT_STATE_NORMAL);
        }
        return url != null && !url.isEmpty();
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** A drag across the whole width seeks through duration / seekRatio. */
    public void setSeekRatio(float seekRatio) {
        if (seekRatio > 0) {
            mSeekRatio = seekRatio;
        }
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public boolean isRotateWithSystem() {
        return mRotateWithSystem;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public boolean isAutoFullWithSize() {
        return mAutoFullWithSize;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public boolean isLockLand() {
        return mLockLand;
    }

    /** Whether the playing video is taller than wide. */
    public boolean isVerticalVideo() {
        return mMediaPlayer != null && mMediaPlayer.getVideoHeight() > mMediaPlayer.getVideoWidth();
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    // endregion

    // region playback

    /** Opens the video and plays it as soon as it is prepared. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        releaseMediaPlayer();
        String source = mUrl;
        if (mCacheWithPlay && isHttp(mUrl)) {
            ProxyCacheManager proxy = ProxyCacheManager.getProxy(getContext(), null);
            source = proxy.getProxyUrl(mUrl);
            proxy.cache(mUrl, mCacheListener);
        }
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            mp.start();
            setState(CURRENT_STATE_PLAYING);
            mTotalTimeTextView.setText(formatTime(mp.getDuration()));
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (!mCacheWithPlay || !isHttp(mUrl)) {
                onBufferingUpdate(percent);
            }
        });
        player.setOnCompletionListener(mp -> {
            setState(CURRENT_STATE_AUTO_COMPLETE);
            mProgressBar.setProgress(SEEK_MAX);
            mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            playError();
            return true;
        });
        try {
            player.setDataSource(getContext(), Uri.parse(source));
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            setState(CURRENT_STATE_PREPAREING);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + source, e);
            playError();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && mMediaPlayer != null) {
            mMediaPlayer.pause();
            mPausedByLifecycle = true;
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mPausedByLifecycle && mCurrentState == CURRENT_STATE_PAUSE && mMediaPlayer != null) {
            mPausedByLifecycle = false;
            mMediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** How much of the video is loaded (or cached), 0 to 100. */
    public void onBufferingUpdate(int percent) {
        mProgressBar.setSecondaryProgress(percent * SEEK_MAX / 100);
    }

    /** Stops, frees the media player and goes back to the cover. */
    public void releaseVideo() {
        GSYVideoManager.instance().clearCurrentPlayer(this);
        releaseMediaPlayer();
        mPausedByLifecycle = false;
        mProgressBar.setProgress(0);
        mCurrentTimeTextView.setText(formatTime(0));
        setState(CURRENT_STATE_NORMAL);
    }

    private void releaseMediaPlayer() {
        removeCallbacks(mProgressTick);
        if (mUrl != null) {
            ProxyCacheManager.getProxy(getContext(), null).removeListener(mUrl, mCacheListener);
        }
        if (mMediaPlayer != null) {
            MediaPlayer old = mMediaPlayer;
            mMediaPlayer = null;
            old.release();
        }
    }

    private void playError() {
        releaseMediaPlayer();
        setState(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    private void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                mMediaPlayer.pause();
                setState(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                mPausedByLifecycle = false;
                mMediaPlayer.start();
                setState(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    private boolean isInPlayback() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE;
    }

    private void setState(int state) {
        mCurrentState = state;
        boolean started = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        mThumbImageViewLayout.setVisibility(started ? INVISIBLE : VISIBLE);
        mLoadingView.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        mStartButton.setVisibility(state == CURRENT_STATE_PREPAREING ? GONE : VISIBLE);
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(mProgressTick);
        if (state == CURRENT_STATE_PLAYING) {
            post(mProgressTick);
            setControlsVisible(true);
            scheduleDismissControl();
        } else {
            removeCallbacks(mDismissControl);
            setControlsVisible(true);
        }
    }

    private void showProgress() {
        if (mMediaPlayer == null) {
            return;
        }
        int position = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        if (!mTrackingSeekBar && !mChangePosition) {
            mCurrentTimeTextView.setText(formatTime(position));
            if (duration > 0) {
                mProgressBar.setProgress((int) ((long) position * SEEK_MAX / duration));
            }
        }
    }

    // endregion

    // region touch and controls

    /** Double tap: play or pause. */
    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            clickStartIcon();
        }
    }

    /** Single tap: shows the bars (hidden again after the dismiss time) or hides them. */
    protected void onClickUiToggle() {
        boolean show = mBottomContainer.getVisibility() != VISIBLE;
        setControlsVisible(show);
        if (show) {
            scheduleDismissControl();
        }
    }

    private void setControlsVisible(boolean visible) {
        int v = visible ? VISIBLE : INVISIBLE;
        mTopContainer.setVisibility(v);
        mBottomContainer.setVisibility(v);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mStartButton.setVisibility(v);
        }
    }

    private void scheduleDismissControl() {
        removeCallbacks(mDismissControl);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            postDelayed(mDismissControl, mDismissControlTime);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsTouchWiget && mMediaPlayer != null && isInPlayback()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownPosition = mMediaPlayer.getCurrentPosition();
                    mChangePosition = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getX() - mDownX;
                    if (!mChangePosition && Math.abs(dx) > mTouchSlop) {
                        mChangePosition = true;
                        removeCallbacks(mDismissControl);
                    }
                    if (mChangePosition && getWidth() > 0) {
                        int duration = mMediaPlayer.getDuration();
                        long pos = mDownPosition + (long) (dx * duration / getWidth() / mSeekRatio);
                        mSeekTimePosition = (int) Math.max(0, Math.min(duration, pos));
                        mCurrentTimeTextView.setText(formatTime(mSeekTimePosition));
                        if (duration > 0) {
                            mProgressBar.setProgress((int) ((long) mSeekTimePosition * SEEK_MAX / duration));
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mChangePosition) {
                        mMediaPlayer.seekTo(mSeekTimePosition);
                        mChangePosition = false;
                        scheduleDismissControl();
                    }
                    break;
                default:
                    break;
            }
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    // endregion

    // region surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // endregion

    private static boolean isHttp(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static String formatTime(int ms) {
        int total = Math.max(0, ms) / 1000;
        int hours = total / 3600;
        int minutes = total / 60 % 60;
        int seconds = total % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
