/*
 * Plays one video in a GSY-based player and, when the source is remote, lets a long press save a
 * copy to the public Movies folder. onCreate asks for storage permission first: on grant it
 * resolves the URL, builds the player and starts playback; on refusal it closes the screen. A save
 * goes from a confirm dialog to a loading dialog, then to CopyThread once the player's proxy cache
 * holds the file. The thread copies it and reports back on the UI thread, where dismissing the
 * loading dialog resets the shared copy state (mIsCopying, the buffering listener and
 * mCopyThread).
 */
package com.elterel.modules.ui.publics.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.util.FileUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.LongClickVideoPlayer;
import com.luck.picture.lib.PictureMediaScannerConnection;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.PictureCustomDialog;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

/**
 * description:视频播放
 */
public class VideoPlayActivity extends AppCompatActivity {
    /**
     * Stays null until storage permission is granted and initView runs, which is why onPause and
     * onResume check it.
     */
    private LongClickVideoPlayer mIdVideoPlayer;
    /**
     * Playable address after relative prefixes are resolved; the same string keys the cache
     * lookups in the save flow and in CopyThread.
     */
    private String mVideoUrl;
    /**
     * Created alongside the player in initPlayer; rotates on fullscreen clicks and is read by
     * onBackPressed to decide whether to leave landscape before closing.
     */
    OrientationUtils orientationUtils;
    /**
     * Current save worker, cleared by the loading dialog's dismiss listener so a later save starts
     * a fresh thread.
     */
    private CopyThread mCopyThread;
    /**
     * Set true by the worker when it begins and reset when the loading dialog is dismissed; it
     * keeps repeated 100 percent buffering callbacks from launching more copies while one runs.
     */
    private boolean mIsCopying;
    /**
     * The one loading dialog shown during a save; showPleaseDialog replaces it and dismissDialog
     * clears it.
     */
    protected PictureLoadingDialog dialog;

    /**
     * Passes the URL under the "video_url" extra, the same key onCreate reads back.
     */
    public static void actionStart(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video_url", videoUrl);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leu_activity_video_play);
        RxPermissions rxPermissions = new RxPermissions(this);
        // Nothing is built until the permission result arrives, so a refusal leaves the player
        // unset and simply finishes the activity.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                String videoUrl = getIntent().getStringExtra("video_url");
                // A missing extra becomes an empty string so the replace below never runs on null.
                if (videoUrl == null) videoUrl = "";
                // Relative links are made absolute: "../../media/a.mp4" becomes
                // Constants.homeSchFileURL followed by "media/a.mp4"; every occurrence is
                // replaced, not only a leading one.
                mVideoUrl = videoUrl.replace("../../", Constants.homeSchFileURL);
                // Only remote sources get the long-press save option in initPlayer.
                boolean isHttp = PictureMimeType.isHttp(mVideoUrl);
                initView();
                initPlayer(isHttp);
            } else {
                finish();
            }
        });

    }

    private void initView() {
        mIdVideoPlayer = (LongClickVideoPlayer) findViewById(R.id.id_video_player);
    }

    private void initPlayer(boolean isHttp) {
        // The true flag has GSY cache the stream while it plays, which the save flow later reads
        // through cachePreview and the proxy cache; the title is left blank.
        mIdVideoPlayer.setUp(mVideoUrl, true, "");
        mIdVideoPlayer.getBackButton().setImageResource(R.mipmap.whiteboard_ic_back);
        mIdVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Must exist before the fullscreen click listener or onBackPressed uses it.
        orientationUtils = new OrientationUtils(this, mIdVideoPlayer);
        mIdVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        mIdVideoPlayer.setIsTouchWiget(false);
        // Playback controls hide 1000 ms after they appear.
        mIdVideoPlayer.setDismissControlTime(1000);
        //旋转
        mIdVideoPlayer.setRotateViewAuto(true);
        //不跟随系统旋转开关
        mIdVideoPlayer.setRotateWithSystem(false);
        //根据视频尺寸，自动选择竖屏全屏或者横屏全屏
        mIdVideoPlayer.setAutoFullWithSize(true);

        // Routed through onBackPressed so a landscape screen is rotated back before the activity
        // closes.
        mIdVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (isHttp) {
            mIdVideoPlayer.setOnLongClickListener(new LongClickVideoPlayer.onLongClickListener() {
                @Override
                public void onLongClick() {
                    showDownLoadDialog();
                }
            });
        }
        // Playback starts only after every option above is set.
        mIdVideoPlayer.startPlayLogic();
    }

    /**
     * The dialog is three quarters of the screen width and a quarter of its height, e.g. 810 by
     * 480 pixels on a 1080 by 1920 screen.
     */
    private void showDownLoadDialog() {
        final PictureCustomDialog dialog = new PictureCustomDialog(this,
                ScreenUtils.getScreenWidth(this) * 3 / 4,
                ScreenUtils.getScreenHeight(this) / 4,
                R.layout.picture_wind_base_dialog_xml,
                R.style.Picture_Theme_Dialog);
        // The view with id btn_cancel only closes the dialog; the view with id btn_commit starts
        // the save.
        Button btnCommit = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_commit);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        tvTitle.setText("提示");
        tvContent.setText("是否保存视频至手机？");
        btnCommit.setOnClickListener(v -> dialog.dismiss());
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // The loading dialog is shown before any worker is created, because replacing an
            // earlier loading dialog fires its dismiss listener, which clears mCopyThread.
            showPleaseDialog();
            // When the manager reports the URL as already cached the copy starts at once;
            // otherwise a buffering listener starts it when buffering reaches 100 percent and no
            // copy is running.
            boolean hasCached = mIdVideoPlayer.getGSYVideoManager().cachePreview(VideoPlayActivity.this, null, mVideoUrl);
            if (hasCached) {
                mCopyThread = new CopyThread();
                mCopyThread.start();
            } else {
                mIdVideoPlayer.setOnCacheListener(new LongClickVideoPlayer.onCacheListener() {
                    @Override
                    public void onBufferingUpdate(int percent) {
                        if (percent == 100 && !mIsCopying) {
                            mCopyThread = new CopyThread();
                            mCopyThread.start();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Copies the cached video into the public Movies/Elterel folder as a "VID_" named .mp4 file.
     * It works off the UI thread and reports back on it.
     */
    public class CopyThread extends Thread {
        @Override
        public void run() {
            mIsCopying = true;
            String proxyUrl;
            do {
                proxyUrl = ProxyCacheManager.getProxy(VideoPlayActivity.this, null)
                        .getProxyUrl(mVideoUrl);
            } while (proxyUrl.startsWith("http"));
            String cachePath = proxyUrl.replace("file://", "");
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
            File dir = new File(file.getAbsolutePath() + File.separator + "Elterel" + File.separator);
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // DateUtils.getCreateFileName builds the name from the VID_ prefix, and .mp4 is
            // appended.
            String fileName = DateUtils.getCreateFileName("VID_") + ".mp4";
            String path = new File(dir, fileName).getAbsolutePath();
            // Held in a final local so the UI-thread runnable can read it.
            final boolean isSuccess = FileUtils.copyFile(cachePath, path);
            // Toasts and dialog changes belong on the main thread; dismissDialog here fires the
            // loading dialog's dismiss listener, which resets mIsCopying and detaches the
            // buffering listener.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        // The saved path goes to PictureMediaScannerConnection with an empty
                        // completion callback.
                        new PictureMediaScannerConnection(getApplicationContext(), path, () -> {
                        });
                        ToastUtil.show("视频保存成功！" + path);
                    } else {
                        ToastUtil.show("视频保存失败！");
                    }
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Screen type 0 equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; in that case the back press
     * is spent clicking the fullscreen button to rotate back and the screen stays open. Otherwise
     * player callbacks are dropped before the activity closes.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == 0) {
            mIdVideoPlayer.getFullscreenButton().performClick();
            return;
        }
        mIdVideoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * The player may still be null here if the permission result has not arrived.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mIdVideoPlayer != null) {
            mIdVideoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIdVideoPlayer != null) {
            mIdVideoPlayer.onVideoResume();
        }
    }

    /**
     * Releases every GSY player and the orientation listener, and drops the worker reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (mCopyThread != null) {
            mCopyThread = null;
        }
    }

    /**
     * 启动dialog
     */
    protected void showPleaseDialog() {
        // Does nothing once the activity is finishing; an earlier loading dialog is dismissed
        // first, which also runs its dismiss listener.
        if (!isFinishing()) {
            dismissDialog();
            dialog = new PictureLoadingDialog(this);
            // Whatever dismisses the dialog ends the save session: the flag is reset, the
            // buffering listener detached and a still-running worker interrupted.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIsCopying = false;
                    mIdVideoPlayer.setOnCacheListener(null);
                    if (mCopyThread != null && mCopyThread.isAlive()) {
                        mCopyThread.interrupt();
                    }
                    mCopyThread = null;
                }
            });
            dialog.show();
        }
    }

    /**
     * dismiss dialog
     */
    protected void dismissDialog() {
        // The field is cleared only when a showing dialog is dismissed; if dismiss throws, the
        // reference is dropped anyway and the stack trace is printed.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            this.dialog = null;
            e.printStackTrace();
        }
    }
}
