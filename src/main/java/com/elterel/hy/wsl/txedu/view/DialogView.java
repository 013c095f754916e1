/*
 * Builds the loading dialog entirely in code: a vertical, centred LinearLayout holding a
 * ProgressBar above the message, set as the content of a Dialog in the given theme. The caller
 * shows and dismisses it, and back can cancel it.
 */
package com.elterel.hy.wsl.txedu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "please wait" dialog: a spinner above the message, in the given dialog style.
 */
public class DialogView {

    public static Dialog createLoadingDialog(Context context, String msg, int themeResId) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 20 dp converted to pixels; density 2 gives 40 px on every side.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText(msg);
        message.setGravity(Gravity.CENTER);
        content.addView(message);
        Dialog dialog = new Dialog(context, themeResId);
        dialog.setCancelable(true);
        dialog.setContentView(content);
        return dialog;
    }
}
