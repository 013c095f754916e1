/*
 * Logs a user in over the network and passes the signed-in state to the subclass through
 * onLoginSucceeded. loginUser and loginByAccount both post the encoded phone and password to
 * UserLogin.ashx. Each turns the reply code into either an error message or a saved UserInfo with
 * a RongIM connection, then chains further requests before moving to the main thread. On failure,
 * both dismiss the loading dialog and toast the message; on success, closing the dialog is left to
 * the subclass. syncLoginData sends device and app details as a separate request.
 */
package com.elterel.hy.wsl.txedu.accounts;

import android.os.Build;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.application.Constants;
import com.elterel.hy.wsl.txedu.data.JsonParser;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.AppUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.NetworkUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.ScreenUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ActionSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxException;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Base for login screens. Both login flows call the subclass's onLoginSucceeded once the user is
 * signed in.
 */
public abstract class BaseLoginActivity extends BaseActivity {
    /**
     * 登录函数
     *
     * @param phone         用户手机号
     * @param password      用户密码
     * @param isCheckupdate 是否上传登录数据
     */
    protected void loginUser(final String phone, final String password, final boolean isCheckupdate) {
        // The flatMap decides the whole outcome from the login reply: it returns a follow-up
        // request, a NO_ROLE value, or an error whose message reaches onFailure.
        addSubscription(ApiService.post("UserLogin.ashx", RequestEncoder.encode(RequestBuilder.buildLoginRequest(phone, password))).flatMap(new rx.functions.Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String responseStr) {
                // Default message, kept when the code is not 1, 2 or 200, when a 200 reply has no
                // usable user, or when the JSON cannot be read.
                String responseMsg = getString(R.string.get_data_fail);
                try {
                    JSONObject responseObject = new JSONObject(responseStr);
                    String responseCode = responseObject.getString("code");
                    if (responseCode.equals("1")) {
                        responseMsg = getString(R.string.login_tip_null);
                    } else if (responseCode.equals("2")) {
                        responseMsg = getString(R.string.login_tip_error);
                    } else if (responseCode.equals("200")) {
                        //获得了用户信息,登录融云
                        String result = responseObject.getString("result");
                        UserInfo userInfo = JsonParser.parseUserInfo(result);
                        // A 200 reply only counts as a login when it parses to a user with a
                        // non-null id; otherwise control falls through to the error at the end.
                        if (userInfo != null && userInfo.getUserId() != null) {
                            // The saved record takes the typed phone as both its name and its
                            // phone number, plus the typed password.
                            userInfo.setUname(phone);
                            userInfo.setUpassword(password);
                            userInfo.setUserPhoneNum(phone);
                            JsonParser.saveUserInfo(userInfo);
                            /**
                             * IMKit SDK建立与服务器的连接
                             */
                            RongIM.connect(userInfo.getRcToken(), null);
                            // With isCheckupdate set, the sync request's reply becomes the emitted
                            // value; BindingActivity passes false, so it gets NO_ROLE at once.
                            if (isCheckupdate) {
                                return getRequest(RequestBuilder.buildSyncRequest(userInfo.getSchserid(), userInfo.getClassId(), userInfo.getUserId(), NetworkUtils.getDeviceId(BaseLoginActivity.this), "Android ," + Build.VERSION.SDK_INT, ScreenUtils.getScreenInfo(), AppUtils.getAppVersion(BaseLoginActivity.this)));
                            }
                            return Observable.just(Constants.NO_ROLE);
                        }
                    }
                } catch (JSONException e) {
                    // The trace is only printed; the method still ends in the error below, with
                    // whichever message was set before the failure.
                    e.printStackTrace();
                }
                return Observable.error(new RxException(responseMsg));
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<String>() {
            @Override
            public void onFailure(String message) {
                // Only the failure path closes the dialog here; on success onLoginSucceeded must
                // close it, as BindingActivity's switchRole does.
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            public void onSuccess(String msg) {
                // msg is not shown here; onLoginSucceeded takes over.
                onLoginSucceeded();
            }
        }));
    }

    /**
     * 登录结果检测自定义
     */
    protected void loginByAccount(String phone, final String password) {
        // The chain has four steps: check the login reply and ask for the user type, reload the
        // user from that reply, ask for roles for parents or teacher-and-parent users, then check
        // the role reply. An error at any step skips the rest and reaches onFailure.
        addSubscription(ApiService.post("UserLogin.ashx", RequestEncoder.encode(RequestBuilder.buildLoginRequest(phone, password)))
                .flatMap(response -> parseLoginResponse(phone, password, response))
                .map(result -> loadStoredUser(result))
                .flatMap(userInfo -> verifyUserRole(userInfo))
                .map(result -> checkStoredAccount(result))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<String>() {
                    @Override
                    public void onFailure(String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        onLoginSucceeded();
                    }
                }));
    }

    /**
     * Handles codes the same way as loginUser. On a usable 200 reply it saves the user, connects
     * RongIM and returns the user-type request, whose reply the next map step passes to
     * loadStoredUser.
     */
    private Observable<String> parseLoginResponse(String phone, String password, String response) {
        String responseMsg = getString(R.string.get_data_fail);
        try {
            JSONObject responseObject = new JSONObject(response);
            String responseCode = responseObject.getString("code");
            if (responseCode.equals("1")) {
                responseMsg = getString(R.string.login_tip_null);
            } else if (responseCode.equals("2")) {
                responseMsg = getString(R.string.login_tip_error);
            } else if (responseCode.equals("200")) {
                //获得了用户信息,登录融云
                String result = responseObject.getString("result");
                UserInfo userInfo = JsonParser.parseUserInfo(result);
                if (userInfo != null && userInfo.getUserId() != null) {
                    userInfo.setUname(phone);
                    userInfo.setUpassword(password);
                    userInfo.setUserPhoneNum(phone);
                    JsonParser.saveUserInfo(userInfo);
                    /**
                     * IMKit SDK建立与服务器的连接
                     */
                    RongIM.connect(userInfo.getRcToken(), null);
                    // A user whose IsTandP is "True" is sent as type T whatever type the server
                    // gave, e.g. type P with IsTandP "True" requests type T.
                    String userType = userInfo.getUserType();
                    if (userInfo.getIsTandP().equals("True")) {
                        userType = "T";
                    }
                    if (userInfo.getUserId() != null) {
                        return getRequest(RequestBuilder.buildUserTypeRequest(userInfo.getUserId(), userInfo.getSchserid(), userType));
                    } else {
                        syncLoginData(userInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for codes 1 and 2, for unknown codes, for a user without an id and after a JSON
        // error.
        return Observable.error(new RxException(responseMsg));
    }

    /**
     * Users whose IsTandP is "True" or whose type is P get a role request; everyone else skips it
     * and emits NO_ROLE.
     */
    private Observable<String> verifyUserRole(UserInfo userInfo) {
        if ("True".equals(userInfo.getIsTandP()) || "P".equals(userInfo.getUserType())) {
            return getRequest(RequestBuilder.buildRoleRequest(userInfo.getUserId(), userInfo.getSchserid()));
        } else {
            return Observable.just(Constants.NO_ROLE);
        }
    }

    /**
     * Throws if loadUser throws JSONException. Otherwise it returns the application's
     * current user after loading by id.
     */
    private static UserInfo loadStoredUser(String userId) {
        UserInfo userInfo = null;
        try {
            JsonParser.loadUser(userId, true);
            // The result is read back from the application after the load, not taken from loadUser
            // itself.
            userInfo = BellSchApplication.getUserInfo();
        } catch (JSONException e) {
            // Turns the parse failure into an RxException with the generic fetch-failure text, so
            // RxJava's map delivers it down the chain as an error.
            throw new RxException(BellSchApplication.getInstance().getString(R.string.get_data_fail));
        }
        return userInfo;
    }

    /**
     * When ResponseParser finds content in the role reply, the stored user info is cleared with
     * that reply, and a JSONException there yields null. Every other path, including an empty
     * parse, yields NO_ROLE.
     */
    private static String checkStoredAccount(String response) {
        String comStr;
        if (ResponseParser.parse(response) != null) {
            comStr = null;
            try {
                JsonParser.clearUserInfo(response);
            } catch (JSONException e) {
                return comStr;
            }
        }
        comStr = Constants.NO_ROLE;
        return comStr;
    }

    protected void syncLoginData(UserInfo info) {
        // A standalone subscription, not part of either login chain. A failure here does not reach
        // onLoginSucceeded.
        addSubscription(getRequest(RequestBuilder.buildSyncRequest(info.getSchserid(),
                info.getClassId(),
                info.getUserId(),
                NetworkUtils.getDeviceId(this),
                "Android ," + Build.VERSION.SDK_INT,
                ScreenUtils.getScreenInfo(),
                AppUtils.getAppVersion(this)))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        com.b.a.a.a("传递登录数据失败");
                    }
                }));
    }

    /**
     * Called once the login has succeeded; a failure (e.g. the server's "1" and "2" codes) shows
     * its message instead.
     */
    protected abstract void onLoginSucceeded();
}
