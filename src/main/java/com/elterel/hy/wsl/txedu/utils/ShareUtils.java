package com.elterel.hy.wsl.txedu.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.util.socialhelper.SocialHelper;
import com.elterel.modules.util.socialhelper.callback.SocialShareCallback;
import com.elterel.modules.util.socialhelper.entities.QQShareEntity;
import com.elterel.modules.util.socialhelper.entities.ShareEntity;
import com.elterel.modules.util.socialhelper.entities.WXShareEntity;

import java.util.ArrayList;

/**
 * Shares a page to WeChat (scene 0 a chat, 1 the moments), QQ and QQ zone through the program's
 * SocialHelper (ApplicationEnum.instance.socialHelper, set up with the app ids by the
 * Application), and a text through the system's share sheet. The outcome shows as a toast.
 */
public class ShareUtils implements SocialShareCallback {
    private final Activity activity;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public void shareToWeChat(String url, String title, String description, int scene) {
        SocialHelper helper = helper();
        if (helper != null) {
            helper.shareWX(activity, WXShareEntity.createWebPageInfo(scene == 1, url, null, title, description), this);
        }
    }

    public void shareToQQ(String url, String title, String summary) {
        SocialHelper helper = helper();
        if (helper != null) {
            helper.shareQQ(activity, QQShareEntity.createImageTextInfo(title, url, null, summary, appName()), this);
        }
    }

    public void shareToQzone(String url, String title, String summary) {
        SocialHelper helper = helper();
        if (helper != null) {
            helper.shareQQ(activity, QQShareEntity.createImageTextInfoToQZone(title, url, new ArrayList<>(), summary, appName()), this);
        }
    }

    /** The text and the address through the system's share sheet (SMS, mail...). */
    public void shareText(String text, String url) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(send, null));
    }

    @Override
    public void socialError(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void shareSuccess(int platform) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    private SocialHelper helper() {
        SocialHelper helper = ApplicationEnum.instance.socialHelper;
        if (helper == null) {
            socialError("分享未配置");
        }
        return helper;
    }

    private String appName() {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }
}
