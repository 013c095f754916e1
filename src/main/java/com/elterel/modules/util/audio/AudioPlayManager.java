package com.elterel.modules.util.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.elterel.modules.widget.audio.IAudioPlayListener;

import java.io.IOException;

/**
 * Plays one voice clip at a time with MediaPlayer; starting another clip stops the current one.
 */
public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer mMediaPlayer;
    private Uri mPlayingUri;
    private IAudioPlayListener mListener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts playing uri; the listener hears onStart once it plays, then onComplete at its end or
     * onStop when it is stopped or cannot be played.
     */
    public void startPlay(Context context, final Uri uri, IAudioPlayListener listener) {
        stopPlay();
        mPlayingUri = uri;
        mListener = listener;
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                mp.start();
                if (mListener != null) {
                    mListener.onStart(uri);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                IAudioPlayListener l = mListener;
                reset();
                if (l != null) {
                    l.onComplete(uri);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) {
                    stopPlay();
                }
                return true;
            }
        });
        try {
            player.setDataSource(context.getApplicationContext(), uri);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    /**
     * True while uri is the clip being played.
     */
    public boolean isPlaying(Uri uri) {
        return mMediaPlayer != null && uri != null && uri.equals(mPlayingUri);
    }

    /**
     * Stops the clip being played, if any; its listener hears onStop.
     */
    public void stopPlay() {
        if (mMediaPlayer == null) {
            return;
        }
        IAudioPlayListener l = mListener;
        Uri uri = mPlayingUri;
        reset();
        if (l != null) {
            l.onStop(uri);
        }
    }

    private void reset() {
        MediaPlayer player = mMediaPlayer;
        mMediaPlayer = null;
        mPlayingUri = null;
        mListener = null;
        try {
            player.stop();
        } catch (IllegalStateException e) {
            // not started yet
        }
        player.release();
    }
}
