/*
 * Holds the QQ and WeChat app ids from the Builder; each share call reads the ShareEntity's type
 * and Bundle. QQ shares finish asynchronously: the SDK reports to an IUiListener, and
 * onActivityResult passes the calling activity's result back to it. Only the latest listener is
 * kept. A WeChat share is judged only by whether sendReq accepted the request.
 */
package com.elterel.modules.util.socialhelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.elterel.modules.util.socialhelper.callback.SocialShareCallback;
import com.elterel.modules.util.socialhelper.entities.ShareEntity;
import com.elterel.modules.util.socialhelper.entities.WXShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Shares to QQ/QZone through the QQ SDK and to WeChat through the WeChat SDK, with the app ids
 * given to the Builder; the result reaches the SocialShareCallback.
 */
public class SocialHelper {

    private final String mQqAppId;
    private final String mWxAppId;
    /** The listener of the last QQ share, for the result that comes back through onActivityResult. */
    private IUiListener mQQListener;

    private SocialHelper(Builder builder) {
        mQqAppId = builder.mQqAppId;
        mWxAppId = builder.mWxAppId;
    }

    public void shareQQ(Activity activity, final ShareEntity entity, final SocialShareCallback callback) {
        // A Tencent instance is created for every share from the stored app id and the application
        // context.
        Tencent tencent = Tencent.createInstance(mQqAppId, activity.getApplicationContext());
        // Replaces any earlier listener, so a late result from an earlier share reaches the newest
        // callback.
        mQQListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                callback.shareSuccess(entity.getType());
            }

            @Override
            public void onError(UiError error) {
                callback.socialError(error.errorMessage);
            }

            @Override
            public void onCancel() {
                // A cancel is reported as an error with a fixed message.
                callback.socialError("分享已取消");
            }
        };
        // Every type other than TYPE_QZONE, the WeChat types included, goes to QQ.
        if (entity.getType() == ShareEntity.TYPE_QZONE) {
            tencent.shareToQzone(activity, entity.getParams(), mQQListener);
        } else {
            tencent.shareToQQ(activity, entity.getParams(), mQQListener);
        }
    }

    public void shareWX(Activity activity, ShareEntity entity, SocialShareCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), mWxAppId, true);
        // Registers the app id before checking installation and sending.
        api.registerApp(mWxAppId);
        // Without WeChat installed nothing is sent and only the error is reported.
        if (!api.isWXAppInstalled()) {
            callback.socialError("您还未安装微信");
            return;
        }
        Bundle params = entity.getParams();
        // These keys are the ones WXShareEntity writes; an entity missing them yields null fields.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(params.getString(WXShareEntity.KEY_URL)));
        message.title = params.getString(WXShareEntity.KEY_TITLE);
        message.description = params.getString(WXShareEntity.KEY_DESCRIPTION);
        // Null when the entity was made with no thumbnail, and the message then has none.
        Bitmap thumb = params.getParcelable(WXShareEntity.KEY_THUMB);
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction tag distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only TYPE_WX_TIMELINE goes to Moments; every other type goes to a chat.
        req.scene = entity.getType() == ShareEntity.TYPE_WX_TIMELINE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The app has no WeChat result screen, so a request WeChat took counts as shared.
        if (api.sendReq(req)) {
            callback.shareSuccess(entity.getType());
        } else {
            callback.socialError("分享失败");
        }
    }

    /** Hands a QQ activity result to the listener of the last QQ share. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any QQ share there is no listener, and results are ignored.
        if (mQQListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
        }
    }

    /**
     * An id left unset stays null and is passed to the SDK as it is.
     */
    public static class Builder {
        private String mQqAppId;
        private String mWxAppId;

        public Builder setQqAppId(String qqAppId) {
            mQqAppId = qqAppId;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            mWxAppId = wxAppId;
            return this;
        }

        public SocialHelper build() {
            return new SocialHelper(this);
        }
    }
}
