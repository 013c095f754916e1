package com.elterel.hy.wsl.txedu.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * A notice at the bottom of the screen with one action.
 */
public class AlertUtils {

    /** @param action what the action does; null only closes the notice */
    public static void show(View anchor, String message, String actionText, View.OnClickListener action) {
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(actionText, action != null ? action : v -> snackbar.dismiss());
        snackbar.show();
    }

    public static void showWithAction(View anchor, String message, String actionText, View.OnClickListener action) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_INDEFINITE).setAction(actionText, action).show();
    }
}
