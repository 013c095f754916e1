// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectionModel): the builder chain
// after PictureSelector.create(...). forResult opens the system picker for the gallery kind (several
// items allowed unless single mode or a limit of one); openExternalPreview opens an item in a viewer.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector mSelector;
    private final int mChooseMode;
    private int mThemeStyleId;
    private ImageEngine mImageEngine;
    private int mRequestedOrientation = -1;
    private boolean mOriginalImageControl;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private boolean mCompress;
    private boolean mGif = true;
    private boolean mCamera = true;
    private int mVideoMaxSecond;
    private boolean mFallbackVersion2;
    private List<LocalMedia> mSelectionMedia;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        mSelector = selector;
        mChooseMode = chooseMode;
    }

    /**
     * The theme is stored and never read here. So are the image engine, the orientation, the
     * original-image control, the camera flag and the fallback flag. No screen of the library's
     * own is shown, so none of them has an effect, unlike PictureSelector, whose own picker
     * activity applies them.
     */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        mThemeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) {
        mRequestedOrientation = requestedOrientation;
        return this;
    }

    public PictureSelectionModel isOriginalImageControl(boolean originalImageControl) {
        mOriginalImageControl = originalImageControl;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    /**
     * The flag is stored and never read, so chosen images are not compressed in this stub, unlike
     * PictureSelector, which compresses them when it is set.
     */
    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        mGif = gif;
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        mCamera = camera;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        mVideoMaxSecond = videoMaxSecond;
        return this;
    }

    public PictureSelectionModel isFallbackVersion2(boolean fallbackVersion2) {
        mFallbackVersion2 = fallbackVersion2;
        return this;
    }

    /** Media already chosen: they lead the next result of obtainMultipleResult. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        mSelectionMedia = selectionMedia == null ? null : new ArrayList<>(selectionMedia);
        return this;
    }

    int getChooseMode() {
        return mChooseMode;
    }

    int getMaxSelectNum() {
        return mMaxSelectNum;
    }

    int getSelectionMode() {
        return mSelectionMode;
    }

    boolean isGif() {
        return mGif;
    }

    int getVideoMaxSecond() {
        return mVideoMaxSecond;
    }

    List<LocalMedia> getSelectionMedia() {
        return mSelectionMedia;
    }

    /** Opens the system picker; the result comes back to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mChooseMode == PictureConfig.TYPE_VIDEO) {
            intent.setType("video/*");
        } else if (mChooseMode == PictureConfig.TYPE_AUDIO) {
            intent.setType("audio/*");
        } else if (mChooseMode == PictureConfig.TYPE_IMAGE) {
            intent.setType("image/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        boolean multiple = mSelectionMode != PictureConfig.SINGLE && mMaxSelectNum > 1;
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        PictureSelector.onRequest(this);
        start(intent, requestCode);
    }

    /** Shows the item at position in the device's viewer for its type. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (medias == null || medias.isEmpty()) {
            return;
        }
        LocalMedia media = medias.get(Math.max(0, Math.min(position, medias.size() - 1)));
        Activity activity = mSelector.getActivity();
        if (activity == null) {
            return;
        }
        String path = media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())
                ? media.getCompressPath() : media.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String mimeType = TextUtils.isEmpty(media.getMimeType()) ? "image/*" : media.getMimeType();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(toViewUri(activity, path), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, -1);
    }

    private static Uri toViewUri(Context context, String path) {
        Uri parsed = Uri.parse(path);
        if (parsed.getScheme() != null && !ContentResolver.SCHEME_FILE.equals(parsed.getScheme())) {
            return parsed;
        }
        File file = new File(parsed.getScheme() == null ? path : parsed.getPath());
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    private void start(Intent intent, int requestCode) {
        Fragment fragment = mSelector.getFragment();
        if (fragment != null) {
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
            return;
        }
        Activity activity = mSelector.getActivity();
        if (activity == null) {
            return;
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
