// Stand-in for the EZVIZ UI kit's player view (com.ezvizuikit.open.EZUIPlayer), which no
// registry serves. It plays the video url it is given over android.media.MediaPlayer; an
// ezopen:// address is fetched over http from the same host and path (the stand-in server). A url
// whose query has begin=yyyyMMddHHmmss is taken as a recording that starts at that moment: the
// play list then holds that one stretch, seekPlayback moves to a moment in it and onPlayTime
// reports the moment being played.
package com.ezvizuikit.open;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.videogo.openapi.bean.EZRecordFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EZUIPlayer extends RelativeLayout implements SurfaceHolder.Callback {

    public static final int STATUS_INIT = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_STOP = 2;
    public static final int STATUS_PLAY = 3;
    public static final int STATUS_PAUSE = 4;

    /** Record type of a stretch the player holds itself (a played file, not a cloud recording). */
    private static final int REC_TYPE_LOCAL = 2;
    private static final long TIME_TICK_MS = 1000;

    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        void onVideoSizeChange(int width, int height);

        void onPrepared();

        void onPlayTime(Calendar calendar);

        void onPlayFinish();
    }

    private final SurfaceView mSurfaceView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SurfaceHolder mHolder;
    private MediaPlayer mPlayer;
    private EZUIPlayerCallBack mCallBack;
    private View mLoadingView;
    private int mStatus = STATUS_INIT;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private Calendar mBeginTime;
    private int mVideoWidth;
    private int mVideoHeight;

    private final Runnable mTimeTick = new Runnable() {
        @Override
        public void run() {
            if (mStatus == STATUS_PLAY && mPlayer != null) {
                Calendar now = playCalendar();
                if (now != null && mCallBack != null) {
                    mCallBack.onPlayTime(now);
                }
                mHandler.postDelayed(this, TIME_TICK_MS);
            }
        }
    };

    public EZUIPlayer(Context context) {
        this(context, null);
    }

    public EZUIPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mSurfaceView, lp);
        mSurfaceView.getHolder().addCallback(this);
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        mCallBack = callBack;
    }

    public void setLoadingView(View loadingView) {
        if (mLoadingView != null) {
            removeView(mLoadingView);
        }
        mLoadingView = loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
            addView(loadingView);
        }
    }

    /** Opens the url; the callback's onPrepared follows once it can play. */
    public void setUrl(String url) {
        releaseMediaPlayer();
        mBeginTime = parseBegin(url);
        if (!EZUIKit.isReady()) {
            fail(EZUIError.UE_NOT_INITIALIZED);
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) {
                return;
            }
            mPrepared = true;
            mStatus = STATUS_STOP;
            showLoading(false);
            if (mCallBack != null) {
                mCallBack.onPrepared();
            }
            if (mStartWhenPrepared) {
                startPlay();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mCallBack != null) {
                mCallBack.onVideoSizeChange(width, height);
            }
        });
        player.setOnCompletionListener(mp -> {
            mStatus = STATUS_STOP;
            mHandler.removeCallbacks(mTimeTick);
            if (mCallBack != null) {
                mCallBack.onPlayFinish();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(EZUIError.UE_PLAY_FAILED);
            return true;
        });
        try {
            player.setDataSource(getContext(), streamUri(url));
            if (mHolder != null) {
                player.setDisplay(mHolder);
            }
            mStatus = STATUS_START;
            showLoading(true);
            player.prepareAsync();
        } catch (Exception e) {
            fail(EZUIError.UE_PLAY_FAILED);
        }
    }

    /** The recorded stretches of the url: one when its begin time is known, else none. */
    public List<EZRecordFile> getPlayList() {
        ArrayList<EZRecordFile> list = new ArrayList<>();
        if (mPrepared && mBeginTime != null && mPlayer != null) {
            Calendar end = (Calendar) mBeginTime.clone();
            end.add(Calendar.MILLISECOND, mPlayer.getDuration());
            list.add(new EZRecordFile((Calendar) mBeginTime.clone(), end, REC_TYPE_LOCAL));
        }
        return list;
    }

    public void startPlay() {
        if (mPlayer == null) {
            return;
        }
        if (!mPrepared) {
            mStartWhenPrepared = true;
            return;
        }
        mStartWhenPrepared = false;
        try {
            mPlayer.start();
        } catch (IllegalStateException e) {
            fail(EZUIError.UE_PLAY_FAILED);
            return;
        }
        mStatus = STATUS_PLAY;
        if (mCallBack != null) {
            mCallBack.onPlaySuccess();
        }
        mHandler.removeCallbacks(mTimeTick);
        mHandler.post(mTimeTick);
    }

    public void pausePlay() {
        if (mStatus == STATUS_PLAY && mPlayer != null) {
            mPlayer.pause();
            mStatus = STATUS_PAUSE;
            mHandler.removeCallbacks(mTimeTick);
        }
    }

    public void resumePlay() {
        if (mStatus == STATUS_PAUSE) {
            startPlay();
        }
    }

    /** Stops showing the stream; a later startPlay plays again from the start. */
    public void stopPlay() {
        mStartWhenPrepared = false;
        mHandler.removeCallbacks(mTimeTick);
        if (mPlayer != null && mPrepared) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            mPlayer.seekTo(0);
            mStatus = STATUS_STOP;
        }
    }

    /** Moves to a moment of the recording; without a known begin time there is nothing to place it in. */
    public void seekPlayback(Calendar calendar) {
        if (calendar == null || mBeginTime == null || mPlayer == null || !mPrepared) {
            return;
        }
        long offset = calendar.getTimeInMillis() - mBeginTime.getTimeInMillis();
        long duration = mPlayer.getDuration();
        offset = Math.max(0, Math.min(offset, duration));
        mPlayer.seekTo((int) offset);
    }

    public int getStatus() {
        return mStatus;
    }

    /** Sizes the view; a height of 0 follows the video's aspect ratio (16:9 before it is known). */
    public void setSurfaceSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        if (height == 0 && width > 0) {
            height = mVideoWidth > 0 && mVideoHeight > 0
                    ? width * mVideoHeight / mVideoWidth
                    : width * 9 / 16;
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    public void releasePlayer() {
        releaseMediaPlayer();
        mStatus = STATUS_INIT;
    }

    private void releaseMediaPlayer() {
        mHandler.removeCallbacks(mTimeTick);
        mPrepared = false;
        mStartWhenPrepared = false;
        if (mPlayer != null) {
            MediaPlayer old = mPlayer;
            mPlayer = null;
            old.release();
        }
        showLoading(false);
    }

    private void fail(String errorString) {
        releaseMediaPlayer();
        mStatus = STATUS_STOP;
        if (mCallBack != null) {
            mCallBack.onPlayFail(new EZUIError(errorString));
        }
    }

    private void showLoading(boolean show) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private Calendar playCalendar() {
        if (mBeginTime == null || mPlayer == null) {
            return null;
        }
        Calendar now = (Calendar) mBeginTime.clone();
        now.add(Calendar.MILLISECOND, mPlayer.getCurrentPosition());
        return now;
    }

    /** Where the stream comes from: an ezopen:// address over http, any other as it is. */
    private static Uri streamUri(String url) {
        Uri uri = Uri.parse(url);
        return "ezopen".equalsIgnoreCase(uri.getScheme()) ? uri.buildUpon().scheme("http").build() : uri;
    }

    private static Calendar parseBegin(String url) {
        if (url == null) {
            return null;
        }
        String begin;
        try {
            begin = Uri.parse(url).getQueryParameter("begin");
        } catch (UnsupportedOperationException e) {
            return null;
        }
        if (begin == null) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(begin));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
