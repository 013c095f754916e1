// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer.utils), which no
// registry serves. Turns the activity between portrait and landscape: on a click of the
// full-screen button, and, while the player's rotateViewAuto is on, as the device turns (with
// rotateWithSystem only while the system's auto-rotate setting is on). After a click the sensor
// is not followed until the device reaches the clicked orientation.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final StandardGSYVideoPlayer mPlayer;
    private OrientationEventListener mOrientationEventListener;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** Orientation a click asked for that the device has not reached yet, or -1. */
    private int mClickedType = -1;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
        mPlayer = player;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                followDevice(degrees);
            }
        };
        mOrientationEventListener.enable();
    }

    /** Switches portrait and landscape (a portrait video with autoFullWithSize stays portrait). */
    public void resolveByClick() {
        if (mScreenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (mPlayer != null && mPlayer.isAutoFullWithSize() && mPlayer.isVerticalVideo()) {
                return;
            }
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mClickedType = mScreenType;
    }

    /** ActivityInfo.SCREEN_ORIENTATION_PORTRAIT or SCREEN_ORIENTATION_LANDSCAPE. */
    public int getScreenType() {
        return mScreenType;
    }

    /** Whether the device's turning is followed at all. */
    public void setEnable(boolean enable) {
        if (mOrientationEventListener == null) {
            return;
        }
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public void releaseListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
    }

    private void followDevice(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || mPlayer == null || !mPlayer.isRotateViewAuto()) {
            return;
        }
        if (mPlayer.isRotateWithSystem() && Settings.System.getInt(mActivity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            return;
        }
        int type;
        if ((degrees >= 0 && degrees <= 30) || degrees >= 330 || (degrees >= 150 && degrees <= 210)) {
            type = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ((degrees >= 60 && degrees <= 120) || (degrees >= 240 && degrees <= 300)) {
            type = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (mClickedType != -1) {
            if (type == mClickedType) {
                mClickedType = -1;
            }
            return;
        }
        if (mPlayer.isLockLand() && mScreenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (type != mScreenType) {
            setScreenType(type);
        }
    }

    private void setScreenType(int type) {
        mScreenType = type;
        mActivity.setRequestedOrientation(type);
    }
}
