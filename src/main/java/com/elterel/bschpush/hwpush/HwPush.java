/*
 * Holds the Huawei push token. init registers this singleton as the receiver callback, starts the
 * Huawei agent and requests a token, which arrives later through onReceive. getToken returns an
 * empty string until then.
 */
package com.elterel.bschpush.hwpush;

import android.app.Application;
import android.content.Intent;

import com.elterel.utils.BschLog;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

/**
 * 华为Push推送接口
 */
public enum HwPush implements HuaweiPushRevicer.IPushCallback {
    Inst;

    private String token = "";

    /**
     * 需要Application中初始化
     */
    public void init(Application application) {
        HuaweiPushRevicer.registerPushCallback(this);

        //需要初始化
        BschLog.logi("HMSAgent.init");
        HMSAgent.init(application);
        // The handler receives only a result code, which is logged; the token itself comes through
        // onReceive.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                BschLog.logi("HMSAgent.Push.getToken end:" + rtnCode);
            }
        });
    }

    @Override
    public void onReceive(Intent intent) {
        if (intent != null && "action.updateToken".equals(intent.getAction())) {
            // The token is read from an extra whose key matches the action name.
            token = intent.getStringExtra("action.updateToken");
            BschLog.logi("onReceive hwpush token: " + token);
        }
    }

    public String getToken() {
        return token;
    }
}
