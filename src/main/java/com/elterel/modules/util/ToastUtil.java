package com.elterel.modules.util;

import android.widget.Toast;

import com.elterel.modules.component.ApplicationEnum;

/**
 * Short toasts on the application context; a new text replaces the one still showing.
 */
public class ToastUtil {
    private static Toast sToast;

    public static void show(String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(ApplicationEnum.instance.getApplication(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
