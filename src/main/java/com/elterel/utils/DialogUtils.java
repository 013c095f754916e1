package com.elterel.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Common dialogs: a wait dialog while a request runs and a yes/no confirmation.
 */
public enum DialogUtils {
    Inst;

    /**
     * Shows a non-cancelable "please wait" dialog; the caller dismisses it when the work is done.
     */
    public DialogInterface showWait(Activity activity) {
        ProgressDialog dlg = new ProgressDialog(activity);
        dlg.setMessage("请稍候...");
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        return dlg;
    }

    /**
     * Asks the question; the callback gets true for 确定 and false for 取消.
     */
    public DialogInterface confirm(Activity activity, String message, final BschCallback callback) {
        AlertDialog dlg = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.callback(true);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.callback(false);
                    }
                })
                .create();
        dlg.show();
        return dlg;
    }
}
