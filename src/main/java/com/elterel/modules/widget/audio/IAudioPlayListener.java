package com.elterel.modules.widget.audio;

import android.net.Uri;

/**
 * 播放接口回调
 */

public interface IAudioPlayListener {
    /**
     * 播放开始
     */
    void onStart(Uri data);

    /**
     * 播放停止
     */
    void onStop(Uri data);

    /**
     * 播放完毕
     */
    void onComplete(Uri data);
}
