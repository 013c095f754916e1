/*
 * Builds its layout in code: a black FrameLayout with a centred VideoView and, when a title is
 * given, white text at the top. onCreate runs initViews() before play(), since play() needs
 * videoView. play() reads the address, attaches a MediaController and starts playback. Completion
 * and errors both end the activity.
 */
package com.elterel.hy.wsl.txedu.media;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elterel.hy.wsl.txedu.BaseActivity;

/**
 * Plays one video full screen with the platform's controls: extras "video_url" (address or local
 * path) and "video_title" (shown over the top). The screen closes when the video has played.
 */
public class PlayerVideoActivity extends BaseActivity {

    private VideoView videoView;

    public void initViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        String title = getIntent().getStringExtra("video_title");
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(this);
            titleView.setTextColor(Color.WHITE);
            // Padding is in raw pixels, not dp, so it looks different across screen densities.
            titleView.setPadding(30, 60, 30, 20);
            titleView.setText(title);
            root.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        setContentView(root);
    }

    public void play() {
        String url = getIntent().getStringExtra("video_url");
        // A missing or empty address shows a toast and closes at once, before any controller is
        // attached.
        if (TextUtils.isEmpty(url)) {
            showToast("视频地址为空");
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(mp -> finish());
        videoView.setOnErrorListener((mp, what, extra) -> {
            showToast("视频无法播放");
            finish();
            // Returning true marks the error handled, so VideoView shows no error dialog of its
            // own and does not also call the completion listener.
            return true;
        });
        // A leading "/" marks a local path, made into a file Uri, e.g. "/x/a.mp4". Anything else,
        // such as a network address, is parsed as it is.
        videoView.setVideoURI(url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        play();
    }

    @Override
    protected void onDestroy() {
        // Stops playback whenever the screen goes, including after the early finish() in play()
        // for an empty address; videoView exists then because initViews ran first.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
