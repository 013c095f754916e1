// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which no registry serves. There is no
// QQ client to hand a share to here: every share ends, on the main thread, in the listener's
// onError, i.e. it was not shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private static final int ERROR_NO_CLIENT = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notShared(listener, "QQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notShared(listener, "QQ空间");
    }

    /** Passes a QQ activity result on; with no QQ client there is never one of ours. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void notShared(final IUiListener listener, String target) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(
                new UiError(ERROR_NO_CLIENT, "未安装QQ，无法分享到" + target, "appId " + mAppId)));
    }
}
