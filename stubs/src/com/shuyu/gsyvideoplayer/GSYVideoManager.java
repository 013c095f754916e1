// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: keeps the one
// player that is playing (starting another releases it) and answers whether a url is cached.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer mCurrentPlayer;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Stops and releases whatever is playing. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = INSTANCE.mCurrentPlayer;
        INSTANCE.mCurrentPlayer = null;
        if (player != null) {
            player.releaseVideo();
        }
    }

    /** Makes the player the one that plays, releasing the one before it. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer old = mCurrentPlayer;
        mCurrentPlayer = player;
        if (old != null && old != player) {
            old.releaseVideo();
        }
    }

    /** Forgets the player if it is the current one (it released itself). */
    public void clearCurrentPlayer(StandardGSYVideoPlayer player) {
        if (mCurrentPlayer == player) {
            mCurrentPlayer = null;
        }
    }

    /** Whether the whole video at url is in the cache folder (null: the default one). */
    public boolean cachePreview(Context context, File cacheDir, String url) {
        return ProxyCacheManager.getProxy(context, cacheDir).isCached(url);
    }
}
