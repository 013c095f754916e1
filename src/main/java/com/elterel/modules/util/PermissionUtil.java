package com.elterel.modules.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.elterel.modules.component.ApplicationEnum;

/**
 * Permission state of the application.
 */
public class PermissionUtil {

    /**
     * True when recording audio has been granted.
     */
    public static boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(ApplicationEnum.instance.getApplication(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
