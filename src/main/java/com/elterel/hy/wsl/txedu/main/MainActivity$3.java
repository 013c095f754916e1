/*
 * Click handler that first dismisses the activity's popup window, then starts AllSendPicActivity
 * through ActivityUtils with type value 3.
 */
package com.elterel.hy.wsl.txedu.main;

import android.view.View;

import com.elterel.hy.wsl.txedu.mainmodule.AllSendPicActivity;
import com.elterel.hy.wsl.txedu.utils.ActivityUtils;

class MainActivity$3 implements View.OnClickListener {
    MainActivity activity;

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        ActivityUtils.startActivityWithType(activity, AllSendPicActivity.class, 3);
    }
}
