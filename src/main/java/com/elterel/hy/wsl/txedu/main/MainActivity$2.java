/*
 * Click handler that lazily creates the presenter's confirm dialog once, reuses it on later
 * clicks, shows it, then dismisses the activity's popup window.
 */
package com.elterel.hy.wsl.txedu.main;

import android.view.View;

class MainActivity$2 implements View.OnClickListener {
    MainActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.confirmDialog == null) {
            activity.confirmDialog = ((MainPresenter) activity.presenter).createConfirmDialog();
        }
        activity.confirmDialog.show(activity.getSupportFragmentManager(), "");
        activity.popupWindow.dismiss();
    }
}
