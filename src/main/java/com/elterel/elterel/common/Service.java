/*
 * Sends authenticated requests to the configured base address and turns the session-expired code 7
 * into a broadcast. Both methods build a MobiApiReq, let BschAutho add its auth parameters and
 * post it asynchronously with DHttp. uploadClientInfo reports device and push details and ignores
 * the reply except for expiry, while post forwards replies and failures to the caller's callback.
 */
package com.elterel.elterel.common;

import android.text.TextUtils;

import com.elterel.elterel.BschApplication;
import com.elterel.elterel.common.model.UserAction;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschpush.BschPush;
import com.elterel.utils.BschResponse;
import com.elterel.utils.DeviceUtils;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;

public enum  Service {
    Inst;

    public static final int CLIENT_OS = 2;
    /**
     * Action name that throwSessionExpire posts through BschBroadcastManager.
     */
    public static final String BSCH_SESSION_EXPIRE_BROADCAST_ACTION = "_bsch_session_expire_broadcast_action_";
    public static final String BROADCAST_ERRCODE_KEY = "_err_code_";
    public static final String BROADCAST_ERRMSG_KEY  = "_err_msg_";

    public void throwSessionExpire() {
        BschBroadcastManager.Inst.post(BSCH_SESSION_EXPIRE_BROADCAST_ACTION);
    }

    /**
     * Response code that triggers throwSessionExpire instead of the normal handling.
     */
    public final static int SESSION_EXPIRE_ERR_CODE = 7;

    /**
     * Returns without sending when BschAutho holds no user info or no ticket. The URL is Config's
     * base address plus the endpoint path, so it depends on a dynamic config having been loaded.
     * Any failure while building or sending is only logged.
     */
    public void uploadClientInfo(UserAction action) {
        try {
            if (BschAutho.Inst.getUserBaseInfo() == null) {
                return;
            }

            if (TextUtils.isEmpty(BschAutho.Inst.getTicket())) {
                return;
            }

            String pkgName = DeviceUtils.getAppProcessName(BschApplication.inst(), DeviceUtils.getAppProcessId());
            String ver = DeviceUtils.getVersionName(BschApplication.inst());
            String device = DeviceUtils.getDeviceId(BschApplication.inst());
            String phoneBrand = DeviceUtils.getPhoneBrand();
            String phoneModel = DeviceUtils.getPhoneModel();
            int osLv = DeviceUtils.getBuildLevel();
            String osVer = DeviceUtils.getBuildVersion();
            int pushPlatform = BschPush.Inst.getPushPlatform();
            String pushId = BschPush.Inst.getRegId();

            String url = Config.Inst.getBschBaseAddr() + "mobiapi/UploadClientInfo";
            MobiApiReq req = new MobiApiReq(0, true);
            BschAutho.Inst.setAuthoParam(req);

            // os, action, osLv and pushPlatform are always sent; each string field below is sent
            // only when non-empty.
            req.appendParam("os", CLIENT_OS);
            req.appendParam("action", action.getCode());
            if (!TextUtils.isEmpty(pkgName)) {
                req.appendParam("pkgName", pkgName);
            }
            if (!TextUtils.isEmpty(ver)) {
                req.appendParam("ver", ver);
            }
            if (!TextUtils.isEmpty(device)) {
                req.appendParam("device", device);
            }
            if (!TextUtils.isEmpty(phoneBrand)) {
                req.appendParam("phoneBrand", phoneBrand);
            }
            if (!TextUtils.isEmpty(phoneModel)) {
                req.appendParam("phoneModel", phoneModel);
            }
            req.appendParam("osLv", osLv);
            if (!TextUtils.isEmpty(osVer)) {
                req.appendParam("osVer", osVer);
            }
            req.appendParam("pushPlatform", pushPlatform);
            if (!TextUtils.isEmpty(pushId)) {
                req.appendParam("pushId", pushId);
            }

            // The reply is checked only for the session-expired code; success and other errors are
            // ignored.
            new DHttp().post(url, req, (DHttp.DHttpMobiApiCallBack) response -> {
                try {
                    if (response.getCode() == SESSION_EXPIRE_ERR_CODE) {
                        throwSessionExpire();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * arg holds key/value pairs, with String keys at even indexes and their values at odd ones;
     * pairs with a null value are skipped. For example, "id", 5, "name", null sends only id=5. An
     * odd count makes arg[i+1] throw, which the outer catch reports to the callback as code -1.
     */
    public void post(String url, DHttp.DHttpMobiApiCallBack mobiApiCallBack, Object... arg) {
        try {
            MobiApiReq request = new MobiApiReq(0, true);
            BschAutho.Inst.setAuthoParam(request);
            for (int i = 0; i < arg.length; i +=2 ) {
                if (arg[i+1] != null) {
                    request.appendParam((String)arg[i], arg[i+1]);
                }
            }

            new DHttp().post(url, request, (DHttp.DHttpMobiApiCallBack) response -> {
                try {
                    // Code 0 and every other code except 7 go to the callback. Code 7 only
                    // broadcasts, so the callback is not called for an expired session.
                    if (response.getCode() == 0) {
                        mobiApiCallBack.onFinished(response);
                    } else if (response.getCode() == SESSION_EXPIRE_ERR_CODE) {
                        throwSessionExpire();
                    } else {
                        mobiApiCallBack.onFinished(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // A failure inside the reply handler, including one thrown by onFinished, is
                    // reported to the same callback as code -1 with the exception message.
                    BschResponse response1 = new BschResponse();
                    response1.setCode(-1);
                    response1.setMsg(e.getMessage());
                    mobiApiCallBack.onFinished(response1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            BschResponse response = new BschResponse();
            response.setCode(-1);
            response.setMsg(e.getMessage());
            mobiApiCallBack.onFinished(response);
        }
    }
}
