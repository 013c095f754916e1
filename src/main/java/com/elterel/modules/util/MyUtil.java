package com.elterel.modules.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserSysRole;
import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.ui.publics.activity.AttendanceEZPlayActivity;
import com.elterel.modules.ui.publics.activity.AttendanceImgActivity;
import com.elterel.modules.ui.publics.activity.AttendancePlayActivity;
import com.elterel.modules.ui.publics.activity.CameraActivity;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.audio.IAudioPlayListener;
import com.cynorel.whiteboardlib.utils.FileUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the module screens.
 */
public class MyUtil {

    /** Request code under which CameraActivity answers with the recorded video's "path". */
    private static final int REQUEST_RECORD_VIDEO = 100;

    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    public static String getString(int resId) {
        return ApplicationEnum.instance.getApplication().getString(resId);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Day of week (1 Monday ... 7 Sunday) as its Chinese word, e.g. 3 gives "三"; other numbers
     * give "".
     */
    public static String number2ZH(int dayOfWeek) {
        if (dayOfWeek < 1 || dayOfWeek > WEEK_DAYS.length) {
            return "";
        }
        return WEEK_DAYS[dayOfWeek - 1];
    }

    /**
     * The image urls of a "|"-joined url string, in their stored order, blanks left out.
     */
    public static ArrayList<String> orderUrl(String urls) {
        ArrayList<String> list = new ArrayList<>();
        for (String url : StringUtils.split(urls, '|')) {
            if (!TextUtils.isEmpty(url.trim())) {
                list.add(url.trim());
            }
        }
        return list;
    }

    public static boolean isHttpUrl(String url) {
        return url.toLowerCase(Locale.ROOT).matches("^https?://.+") && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Key of a cached entry for the signed-in user's current role, so that one user's (or role's)
     * lists are never shown to another.
     */
    public static String getCacheKey(String name) {
        UserSysRole role = BschAutho.Inst.getCurRole();
        if (role == null) {
            return name;
        }
        return name + "_" + role.getSchId() + "_" + role.getUserId() + "_" + role.getRoleId();
    }

    /**
     * Drops every cached list of the modules.
     */
    public static void clearCache() {
        ACache.get(ApplicationEnum.instance.getApplication()).clear();
    }

    /**
     * A copy made through serialization, sharing nothing with the original.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepCopy(T src) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(src);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("deep copy failed", e);
        }
    }

    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * True when the touch has left the view it started on (a hold-to-talk button): releasing
     * there cancels.
     */
    public static boolean isCancelled(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return x < 0 || x > view.getWidth() || y < 0 || y > view.getHeight();
    }

    public static String getLocalMediaPath(LocalMedia localMedia) {
        return FileUtils.getLocalMediaPath(localMedia);
    }

    /**
     * A picked-file entry for a file recorded on this device, e.g. the video CameraActivity made.
     *
     * @param mimeType PictureMimeType.ofImage(), ofVideo() or ofAudio()
     */
    public static LocalMedia createLocalMedia(Context context, String path, int mimeType) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setAndroidQToPath(path); // getLocalMediaPath reads this on Android Q and later
        String type = null;
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        if (!TextUtils.isEmpty(ext)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        }
        if (mimeType == PictureMimeType.ofVideo()) {
            media.setMimeType(type != null && type.startsWith("video") ? type : "video/mp4");
        } else if (mimeType == PictureMimeType.ofAudio()) {
            media.setMimeType(type != null && type.startsWith("audio") ? type : "audio/mpeg");
        } else {
            media.setMimeType(type != null && type.startsWith("image") ? type : "image/jpeg");
        }
        if (mimeType == PictureMimeType.ofVideo() || mimeType == PictureMimeType.ofAudio()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, Uri.fromFile(new File(path)));
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null) {
                    media.setDuration(Long.parseLong(duration));
                }
            } catch (RuntimeException e) {
                // the length stays 0 when the file cannot be read
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return media;
    }

    /**
     * Opens the video recorder; the activity gets the video's path in the "path" extra of the
     * result for request code 100.
     */
    public static void recordVideo(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), REQUEST_RECORD_VIDEO);
    }

    /**
     * Opens the picture picker for up to maxNum images; the result comes back for requestCode.
     */
    public static void addPhotos(Activity activity, int requestCode, int maxNum) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxNum)
                .forResult(requestCode);
    }

    public static void previewPhoto(Activity activity, String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        previewPhoto(activity, list, 0);
    }

    /**
     * Full-screen preview of the images, starting at index; server paths ("../../") are resolved
     * on the file host.
     */
    public static void previewPhoto(Activity activity, List<String> urls, int index) {
        List<LocalMedia> medias = new ArrayList<>();
        for (String url : urls) {
            LocalMedia media = new LocalMedia();
            media.setPath(resolveUrl(url));
            media.setMimeType("image/jpeg");
            medias.add(media);
        }
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(index, medias);
    }

    /**
     * Opens an attendance recording: EZVIZ camera streams (ezopen://) in the EZVIZ player,
     * pictures in the picture screen, other videos in the video player.
     */
    public static void startAttendancePlay(Activity activity, String url, String addTime) {
        String lower = url == null ? "" : url.toLowerCase(Locale.ROOT);
        if (lower.startsWith("ezopen://")) {
            AttendanceEZPlayActivity.actionStart(activity, url, addTime);
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            AttendanceImgActivity.actionStart(activity, url, addTime);
        } else {
            AttendancePlayActivity.actionStart(activity, url, addTime);
        }
    }

    /**
     * Plays a voice clip, animating the view's drawable (an animation-list) while it plays. A tap
     * on the clip being played stops it.
     */
    public static void startPlayVoiceWithAnim(Context context, String url, final ImageView imageView) {
        playVoice(context, url, new IAudioPlayListener() {
            @Override
            public void onStart(Uri data) {
                animate(imageView, true);
            }

            @Override
            public void onStop(Uri data) {
                animate(imageView, false);
            }

            @Override
            public void onComplete(Uri data) {
                animate(imageView, false);
            }
        });
    }

    /**
     * Plays a voice clip with the view selected while it plays (its selector shows the playing
     * state). A tap on the clip being played stops it.
     */
    public static void startPlayVoiceWithStatus(Context context, String url, final ImageView imageView) {
        playVoice(context, url, new IAudioPlayListener() {
            @Override
            public void onStart(Uri data) {
                imageView.setSelected(true);
            }

            @Override
            public void onStop(Uri data) {
                imageView.setSelected(false);
            }

            @Override
            public void onComplete(Uri data) {
                imageView.setSelected(false);
            }
        });
    }

    /**
     * As above, with the play/stop control selected and the wave animated while it plays.
     */
    public static void startPlayVoiceWithStatus(Context context, String url, final ImageView control, final ImageView wave) {
        playVoice(context, url, new IAudioPlayListener() {
            @Override
            public void onStart(Uri data) {
                control.setSelected(true);
                animate(wave, true);
            }

            @Override
            public void onStop(Uri data) {
                control.setSelected(false);
                animate(wave, false);
            }

            @Override
            public void onComplete(Uri data) {
                control.setSelected(false);
                animate(wave, false);
            }
        });
    }

    private static void playVoice(Context context, String url, IAudioPlayListener listener) {
        Uri uri = toUri(url);
        AudioPlayManager manager = AudioPlayManager.getInstance();
        if (manager.isPlaying(uri)) {
            manager.stopPlay();
        } else {
            manager.startPlay(context, uri, listener);
        }
    }

    private static void animate(ImageView imageView, boolean start) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            if (start) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).selectDrawable(0);
                }
            }
        }
        imageView.setSelected(start);
    }

    private static String resolveUrl(String url) {
        return url == null ? "" : url.replace("../../", Constants.homeSchFileURL);
    }

    private static Uri toUri(String url) {
        String resolved = resolveUrl(url);
        if (resolved.contains("://")) {
            return Uri.parse(resolved);
        }
        return Uri.fromFile(new File(resolved));
    }

    //=============================== 状态栏 ===============================

    /**
     * Colours the status bar like the title bars.
     */
    public static void initStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    /**
     * Full screen: status and navigation bars hidden until swiped in.
     */
    public static void setImmersiveMode(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Leaves full screen: the bars show again.
     */
    public static void clearImmersiveMode(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
