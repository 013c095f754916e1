/*
 * Each instance toggles playback of one recording tied to one icon. The static current and
 * currentOwner pair track the one player that may sound across all instances, so starting a voice
 * first stops whichever instance holds that player. Playback is prepared asynchronously and begins
 * in the prepared callback. Completion, a player error and a setup exception all go through stop,
 * which releases the player and resets the icon.
 */
package com.elterel.hy.wsl.txedu.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Click listener of a voice message: a click plays the recording at the address, a click while it
 * plays stops it. The play icon shows the state (selected, and animated when it is an animation,
 * while the voice plays).
 */
public class PlayerMeidaVoice implements View.OnClickListener {
    /**
     * The player sounding across all instances, or null. It is set together with currentOwner when
     * playback starts and cleared by the owner's stop.
     */
    private static MediaPlayer current;
    private static PlayerMeidaVoice currentOwner;

    private final Context context;
    private final String url;
    private final ImageView playIcon;
    /**
     * This instance's own player. When it is non-null, the next click stops playback instead of
     * starting it.
     */
    private MediaPlayer player;

    public PlayerMeidaVoice(Context context, String url, ImageView playIcon) {
        this.context = context;
        this.url = url;
        this.playIcon = playIcon;
    }

    @Override
    public void onClick(View v) {
        if (player != null) {
            stop();
            return;
        }
        // The owner's stop releases the other player and clears both statics, because that player
        // is the current one.
        if (current != null) {
            // Another voice is playing: only one plays at a time.
            currentOwner.stop();
            current = null;
        }
        player = new MediaPlayer();
        current = player;
        currentOwner = this;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stop());
            player.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            // prepareAsync returns at once, so the icon shows playing before any sound starts.
            // Returning true from the error listener marks the error as handled.
            player.prepareAsync();
            showPlaying(true);
        } catch (IOException | RuntimeException e) {
            Log.w("PlayerMeidaVoice", "cannot play " + url, e);
            // The half-set-up player was already made current, so stop also clears the statics
            // here.
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            // The statics are cleared only when this player is the current one, so a late stop
            // cannot wipe another instance's state.
            if (current == player) {
                current = null;
                currentOwner = null;
            }
            player.release();
            player = null;
        }
        // The icon is reset even when no player was held.
        showPlaying(false);
    }

    private void showPlaying(boolean playing) {
        if (playIcon == null) {
            return;
        }
        playIcon.setSelected(playing);
        Drawable drawable = playIcon.getDrawable();
        // Only an animation drawable animates. On stop it is rewound to frame 0, so the icon rests
        // on its first frame.
        if (drawable instanceof AnimationDrawable) {
            if (playing) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
                ((AnimationDrawable) drawable).selectDrawable(0);
            }
        }
    }
}
