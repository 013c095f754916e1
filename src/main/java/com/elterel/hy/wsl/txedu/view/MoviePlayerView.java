/*
 * Wraps a VideoView that fills the frame. play() sets both listeners, then the path, then starts
 * playback, so one callback covers both success and failure.
 */
package com.elterel.hy.wsl.txedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays a video file or URL in place; the completion listener runs when it has played to the end
 * or could not be played.
 */
public class MoviePlayerView extends FrameLayout {
    private final VideoView videoView;

    public MoviePlayerView(Context context) {
        this(context, null);
    }

    public MoviePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void play(String path, final OnPlayCompletionListener listener) {
        // Both listeners are replaced on every play() call, so only the latest caller's listener
        // is told.
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onPlayCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onPlayCompletion();
            }
            // Returning true marks the error as handled, so VideoView neither shows its error
            // dialog nor also calls the completion listener.
            return true;
        });
        videoView.setVideoPath(path);
        videoView.start();
    }

    public interface OnPlayCompletionListener {
        void onPlayCompletion();
    }
}
