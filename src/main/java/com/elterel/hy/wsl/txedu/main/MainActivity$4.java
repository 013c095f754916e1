/*
 * Click handler whose only action is dismissing the activity's popup window.
 */
package com.elterel.hy.wsl.txedu.main;

import android.view.View;

class MainActivity$4 implements View.OnClickListener {
    MainActivity activity;

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
