/*
 * Picks the path for a media item from the picture library: the compressed path if it was
 * compressed, otherwise the Android Q path on Q and the plain path before Q.
 */
package com.cynorel.whiteboardlib.utils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

public class FileUtils {
    public static String getLocalMediaPath(LocalMedia localMedia){
        String current_file;
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        if (localMedia.isCompressed()) {
            current_file = localMedia.getCompressPath();
        } else {
            current_file = isAndroidQ ? localMedia.getAndroidQToPath() : localMedia.getPath();
        }
        return current_file;
    }
}
