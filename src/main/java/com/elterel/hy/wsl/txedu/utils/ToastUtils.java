/*
 * Shows short toasts on the application context rather than the given one; a null text is skipped
 * like an empty one, and showMessage only forwards to show.
 */
package com.elterel.hy.wsl.txedu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; an empty text shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }
}
