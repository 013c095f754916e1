/*
 * Extends a GSY standard video player so that a long press on the player and each buffering
 * progress update are passed on to optional callbacks. init keeps the parent setup, then queues a
 * runnable that swaps in a new gesture detector handling double tap, single tap and long press.
 * onBufferingUpdate lets the parent handle the update first, then passes the same percent to the
 * cache listener. Both listeners are stored in fields through their setters and may be null, in
 * which case those events are simply not passed on.
 */
package com.elterel.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LongClickVideoPlayer extends StandardGSYVideoPlayer {

    public LongClickVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LongClickVideoPlayer(Context context) {
        super(context);
    }

    public LongClickVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mThumbImageViewLayout.setClickable(false);
        // The detector is built inside post, so the assignment runs later on the view's message
        // queue, after init and the constructors have returned. It therefore replaces whatever
        // detector the parent set up during init.
        post(new Runnable() {
            @Override
            public void run() {
                //重新定义触摸手势，加入长按回调
                gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        touchDoubleUp();
                        return super.onDoubleTap(e);
                    }


                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        //单击时，如果正在调节进度、音量或亮度则不切换UI
                        if (!mChangePosition && !mChangeVolume && !mBrightness) {
                            onClickUiToggle();
                        }
                        return super.onSingleTapConfirmed(e);
                    }

                    /**
                     * 长按
                     */
                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                        // With no listener set, a long press does nothing beyond the simple
                        // listener's default handling.
                        if (mOnLongClickListener != null) {
                            mOnLongClickListener.onLongClick();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if (mOnCacheListener != null) {
            mOnCacheListener.onBufferingUpdate(percent);
        }
    }

    private onLongClickListener mOnLongClickListener;
    private onCacheListener mOnCacheListener;

    public interface onLongClickListener {
        void onLongClick();
    }

    public void setOnLongClickListener(onLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    public interface onCacheListener {
        void onBufferingUpdate(int percent);
    }

    public void setOnCacheListener(onCacheListener mOnCacheListener) {
        this.mOnCacheListener = mOnCacheListener;
    }

}
