/*
 * Holds the app's authentication state in one shared enum instance: server addresses, in-flight
 * HTTP requests and the current role. login posts credentials to the SSO address and stores the
 * returned ticket in InfoStore, then calls freshUserInfo. freshUserInfo saves the user info and
 * calls getCurRole, which checks the cached role against that info or picks a default. Each role
 * change is sent as a local broadcast. Call init before anything that broadcasts, and set the
 * addresses before any request. The setAuthoParam overloads attach the ticket and current role to
 * other requests.
 */
package com.elterel.bschautho;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elterel.utils.BschCallback;
import com.elterel.utils.BschFetcher;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;
import com.elterel.utils.http.DHttp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Inst is the only value, so every field below is shared across the whole process.
 */
public enum BschAutho {
    Inst;

    /**
     * Holds the application weakly. getmApplication returns null before init has run or once the
     * referent is cleared.
     */
    private WeakReference<Application> mApplication;

    /**
     * Used as the context for local broadcasts.
     */
    Application getmApplication() {
        if (mApplication == null) {
            return null;
        }
        return mApplication.get();
    }

    // 广播：当前角色改变结果数据
    public static final String BSCH_AUTHO_CURROLE_CHANGED_BROADCAST_ACTION =
            "_bsch_user_role_changed_broadcast_action_";

    public static final String BSCH_AUTHO_LOGIN_FINISH_BROADCAST_ACTION =
            "_bsch_autho_login_finish_broadcast_action_";

    public static final String BSCH_AUTHO_LOGIN_EXIT_APP_BROADCAST_ACTION =
            "_bsch_autho_login_exit_app_broadcast_action_";

    public static final String BSCH_AUTHO_DYNACONFIG_CHANGED_BROADCAST_ACTION =
            "_bsch_autho_dynaconfig_changed_broadcast_action_";

    public static final String BSCH_AUTHO_DYNACONFIG_DATA_BROADCAST_KEY = "DYNACONFIG_DATA";

    public static final String BSCH_AUTHO_DYNACONFIG_ADDR_BROADCAST_KEY = "DYNACONFIG_ADDR";


    /**
     * Both addresses start empty and are set through setSsoAddr and setBschBaseAddr. Request paths
     * are appended to them directly, so each address must end with its path separator.
     */
    private String smSsoAddress = "";
    private String smBschBaseAddress = "";
    /**
     * The login, user-info and upload requests are kept in fields so a repeat call can cancel the
     * earlier one, and cancel() can stop all three. The other requests below use local DHttp
     * objects that are not tracked.
     */
    private DHttp mLoginHttp;
    private DHttp mUserInfoHttp;

    private DHttp mUploadHttp;


    /**
     * In-memory copy of the current role; null means it is not resolved yet. getCurRole fills it,
     * and setCurRole and logout change it.
     */
    private UserSysRole curRole;

    /**
     * Only stored and returned here, through the accessors at the end of the enum.
     */
    private BschCallback selectServerCallback;

    private BschFetcher selectedServerFetcher;

    /**
     * Must run before any role broadcast, since broadcastCurRoleChanged takes its context from
     * mApplication. It also initialises InfoStore, which holds the ticket, user info and saved
     * role.
     */
    public void init(Application context) {
        mApplication = new WeakReference<>(context);
        InfoStore.Inst.init(context);
    }

    /**
     * Results reach the listener asynchronously. On success the listener is not called here; it is
     * handed to freshUserInfo and called once user info is loaded. Failures report the server code
     * or -1.
     */
    public void login(final String loginName, final String password, final String device,
                      final BschAuthoListener listener) {
        try {
            // Without an SSO address the request would go to a bare relative path, so it stops
            // early and asks for a server to be chosen.
            if ((smSsoAddress == null) || (smSsoAddress.isEmpty())) {
                if (listener != null) {
                    listener.onLoadFinish(-1, "请重新选择服务器");
                }
                return;
            }
            // Cancels any login still running, so only the latest login's callback can store a
            // ticket.
            if (mLoginHttp != null) {
                mLoginHttp.cancel();
            }

            String url = smSsoAddress + "mobi/Login";
            MobiApiReq reqParam = new MobiApiReq(0, true);
            reqParam.appendParam("loginname", loginName);
            reqParam.appendParam("password", password);
            reqParam.appendParam("device", device);

            mLoginHttp = new DHttp();
            mLoginHttp.post(url, reqParam, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        // A response code of 0 means success. Any other code is passed to the
                        // listener with the server's message.
                        if (response.getCode() == 0) {
                            JSONObject ticketReuslt = (JSONObject) response.getObjectData(JSONObject.class);

                            String ticket = ticketReuslt.getString("ticket");
                            // The ticket is saved before freshUserInfo because that method reads
                            // it back from InfoStore.
                            InfoStore.Inst.saveTicket(ticket);

                            freshUserInfo(listener);
                        } else {
                            if (listener != null) {
                                listener.onLoadFinish(response.getCode(), response.getMsg());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            // -1 marks local failures, such as a parse error or a thrown
                            // exception, as opposed to server codes.
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    public String getTicket() {
        return InfoStore.Inst.getTicket();
    }

    /**
     * Loads the user's info with the stored ticket and saves it, then resolves the current role.
     * Only a null ticket is rejected here; an empty ticket is still sent.
     */
    public void freshUserInfo(final BschAuthoListener listener) {
        try {
            String ticket = getTicket();
            if (ticket == null) {
                if (listener != null) {
                    listener.onLoadFinish(-1, "登录已过期");
                }
                return;
            }
            if (mUserInfoHttp != null) {
                mUserInfoHttp.cancel();
            }

            String url = smBschBaseAddress + "mobiapi/v2/GetUserInfo";
            MobiApiReq reqParam = new MobiApiReq(0, true);
            // This endpoint receives the ticket as a request header, while login sends its fields
            // as parameters.
            reqParam.appendHead("ticket", ticket);

            mUserInfoHttp = new DHttp();
            mUserInfoHttp.post(url, reqParam, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (response.getCode() == 0) {
                            UserBaseInfo userInfo = (UserBaseInfo) response.getObjectData(UserBaseInfo.class);
                            // User info is saved before getCurRole, because checkIsMyRole and
                            // defaultFirstRole read the saved info to validate or choose a role.
                            InfoStore.Inst.saveUserBaseInfo(userInfo);
                            if (listener != null) {
                                listener.onLoadFinish(response.getCode(), null);
                            }
                            // The return value is ignored; the call is made for its effects of
                            // fixing, saving and broadcasting the role. The listener has already
                            // been told of success by this point.
                            getCurRole();
                        } else {
                            if (listener != null) {
                                listener.onLoadFinish(response.getCode(), response.getMsg());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * Cancels and forgets the three tracked requests. Requests made through local DHttp objects
     * are not affected.
     */
    public void cancel() {
        if (mLoginHttp != null) {
            mLoginHttp.cancel();
        }
        mLoginHttp = null;

        if (mUserInfoHttp != null) {
            mUserInfoHttp.cancel();
        }
        mUserInfoHttp = null;

        if (mUploadHttp != null) {
            mUploadHttp.cancel();
        }
        mUploadHttp = null;
    }

    /**
     * Clears the ticket, the saved user info and the cached role. A role saved in InfoStore stays
     * there, but the next getCurRole finds no user info, so checkIsMyRole fails and the saved role
     * is deleted.
     */
    public void logout() {
        InfoStore.Inst.deleteTicket();
        InfoStore.Inst.deleteUserInfo();
        curRole = null;
    }

    public UserBaseInfo getUserBaseInfo() {
        return InfoStore.Inst.getUserBaseInfo();
    }


    /**
     * Returns a role that belongs to the current user, or null, and broadcasts whenever the
     * effective role changes. Example: the cache is empty and the saved role is not in the user's
     * lists. It loads the saved role, then deletes it and broadcasts, then picks a default, saves
     * it and broadcasts again, so listeners get two broadcasts.
     */
    public UserSysRole getCurRole() {
        // A valid cached role is returned with no broadcast, so repeat calls are cheap.
        if ((curRole != null) && (checkIsMyRole(curRole))) {
            return curRole;
        }

        // The first call after startup loads the role saved in InfoStore. It broadcasts only if
        // that role still belongs to the user.
        if (curRole == null) {
            curRole = InfoStore.Inst.loadCurRole();
            if ((curRole != null) && (checkIsMyRole(curRole))) {
                broadcastCurRoleChanged();
            }
        }

        // A role that no longer belongs to the user, whether cached or just loaded, is removed
        // from memory and from storage.
        if ((curRole != null) && (!checkIsMyRole(curRole))) {
            curRole = null;
            InfoStore.Inst.deleteCurRole();
            broadcastCurRoleChanged();
        }

        // Falls back to defaultFirstRole. When the user has no usable role, curRole stays null and
        // nothing is saved.
        if (curRole == null) {
            curRole = defaultFirstRole();
            if (curRole != null) {
                InfoStore.Inst.saveCurRole(curRole);
                broadcastCurRoleChanged();
            }
        }

        return curRole;
    }

    /**
     * Ignores null and any role equal to the current one, so no broadcast is sent when nothing
     * changes. It does not check that the role belongs to the user; getCurRole does that on its
     * next call.
     */
    public void setCurRole(UserSysRole role) {
        if (role == null) {
            return;
        }

        if (role.equals(curRole)) {
            return;
        }

        curRole = role;
        InfoStore.Inst.saveCurRole(curRole);

        broadcastCurRoleChanged();
    }

    /**
     * The broadcast carries no extras, so receivers must call getCurRole to read the new role.
     */
    private void broadcastCurRoleChanged() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getmApplication());
        Intent broadIntent = new Intent();
        broadIntent.setAction(BSCH_AUTHO_CURROLE_CHANGED_BROADCAST_ACTION);
        manager.sendBroadcast(broadIntent);
    }

    /**
     * Picks the first of the user's own roles that is not PARENT. If there is none, it picks the
     * first STUDENT role found among the bound accounts, in list order. It returns null when user
     * info is missing or nothing matches.
     */
    private UserSysRole defaultFirstRole() {
        UserBaseInfo userInfo = getUserBaseInfo();
        if (userInfo == null) {
            return null;
        }

        if (!listIsEmpty(userInfo.getRoleList())) {
            for (UserSysRole curRole : userInfo.getRoleList()) {
                if (isValidateRole(curRole.getRoleId())) {
                    return curRole;
                }
            }
        }

        if (!listIsEmpty(userInfo.getBinds())) {
            for (UserBaseInfo curChild : userInfo.getBinds()) {
                if (listIsEmpty(curChild.getRoleList())) {
                    continue;
                }
                for (UserSysRole curRole : curChild.getRoleList()) {
                    if (curRole.getRoleId() == ESysRole.STUDENT.getCode()) {
                        return curRole;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Matches by equals() against the user's own roles and then every bound account's roles. With
     * no user info it returns false, which makes getCurRole drop the role.
     */
    private boolean checkIsMyRole(UserSysRole role) {
        UserBaseInfo userInfo = getUserBaseInfo();
        if (userInfo == null) {
            return false;
        }

        if (!listIsEmpty(userInfo.getRoleList())) {
            for (UserSysRole curRole : userInfo.getRoleList()) {
                if (curRole.equals(role)) {
                    return true;
                }
            }
        }

        if (!listIsEmpty(userInfo.getBinds())) {
            for (UserBaseInfo curChild : userInfo.getBinds()) {
                if (listIsEmpty(curChild.getRoleList())) {
                    continue;
                }
                for (UserSysRole curRole : curChild.getRoleList()) {
                    if (curRole.equals(role)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Every role code except PARENT can be chosen as the user's own default role.
     */
    private boolean isValidateRole(int role) {
        return role != ESysRole.PARENT.getCode();
    }

    /**
     * Treats null and empty lists the same, so callers need no separate null check.
     */
    public boolean listIsEmpty(List list) {
        if ((list == null) || (list.isEmpty())) {
            return true;
        }

        return false;
    }

    // 请求结果回调
    public interface BschAuthoListener {
        /**
         * loadResult is 0 on success, the server's code on a server error, or -1 for a local
         * failure. msg is null on some successes.
         */
        void onLoadFinish(int loadResult, String msg);
    }

    public void setSsoAddr(String ssoAaddress) {
        smSsoAddress = ssoAaddress;
    }

    public void setBschBaseAddr(String bschAddr) {
        smBschBaseAddress = bschAddr;
    }

    /**
     * Starts LoginActivity for a result under the given requestCode; the overload below starts it
     * without one.
     */
    public void startLoginActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public void startLoginActivity(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the other calls, it builds the request with MobiApiReq(1, false) and sends the
     * picture as a stream parameter named data. The ticket is not checked before sending.
     */
    public void uploadProfilePic(byte[] picture, final BschAuthoListener listener) {
        try {
            if (mUploadHttp != null) {
                mUploadHttp.cancel();
            }

            String url = smBschBaseAddress + "mobiapi/UploadUserPicture";
            MobiApiReq reqParam = new MobiApiReq(1, false);
            reqParam.appendHead("ticket", Inst.getTicket());
            reqParam.appendStreamParam("data", picture);


            mUploadHttp = new DHttp();
            mUploadHttp.post(url, reqParam, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (response.getCode() == 0) {
                            JSONObject ticketReuslt = (JSONObject) response.getObjectData(JSONObject.class);
                            // On success only the saved picture URL changes; the rest of the saved
                            // user info is kept.
                            String profilePicUrl = ticketReuslt.getString("profilePicture");
                            InfoStore.Inst.updateProfilePicUrl(profilePicUrl);

                            if (listener != null) {
                                listener.onLoadFinish(response.getCode(), null);
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadFinish(response.getCode(), response.getMsg());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * Sends only the fields that are not null, and leaves out a gender of NONE. On success it
     * patches the saved user info with the same fields instead of reloading it.
     */
    public void updateUserInfo(final String account, final String name, final String idcard, final Gender gender, final String email, final BschAuthoListener listener) {
        try {
            String url = smBschBaseAddress + "mobiapi/UpdateUserInfo";
            MobiApiReq reqParam = new MobiApiReq(0, true);
            reqParam.appendHead("ticket", Inst.getTicket());
            if (account != null) {
                reqParam.appendParam("account", account);
            }

            if (name != null) {
                reqParam.appendParam("fullName", name);
            }

            if (idcard != null) {
                reqParam.appendParam("idcard", idcard);
            }

            if (email != null) {
                reqParam.appendParam("email", email);
            }

            if ((gender != null) && (gender != Gender.NONE)) {
                reqParam.appendParam("gender", gender.getCode());
            }

            DHttp updateHttp = new DHttp();
            updateHttp.post(url, reqParam, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (response.getCode() == 0) {
                            // If no user info is saved, the setter calls below throw, and the
                            // catch reports -1 even though the server accepted the update.
                            UserBaseInfo oldInfo = getUserBaseInfo();
                            if (account != null) {
                                oldInfo.setAccount(account);
                            }

                            if (name != null) {
                                oldInfo.setName(name);
                            }

                            // When idcard changes, gender and birthday are copied from the
                            // server's response rather than from the arguments.
                            if (idcard != null) {
                                UserBaseInfo result = (UserBaseInfo) response.getObjectData(UserBaseInfo.class);
                                oldInfo.setIdcard(idcard);
                                oldInfo.setGender(result.getGender());
                                oldInfo.setBirthday(result.getBirthday());
                            }

                            if (email != null) {
                                oldInfo.setEmail(email);
                            }

                            // This runs after the idcard block, so an explicit gender argument
                            // replaces the gender taken from the response.
                            if ((gender != null) && (gender != Gender.NONE)) {
                                UserBaseInfo result = (UserBaseInfo) response.getObjectData(UserBaseInfo.class);
                                oldInfo.setGender(gender.getCode());
                            }

                            InfoStore.Inst.saveUserBaseInfo(oldInfo);

                            if (listener != null) {
                                listener.onLoadFinish(response.getCode(), null);
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadFinish(response.getCode(), response.getMsg());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * On success the new phone is written into the saved user info. The SMS code is only sent to
     * the server.
     */
    public void updatePhoneCode(final String phone, String SmsCode, final BschAuthoListener listener) {
        try {
            String ticket = BschAutho.Inst.getTicket();
            String url = smBschBaseAddress + "mobiapi/UpdatePhoneCode";
            MobiApiReq reqParam = new MobiApiReq(0, true);
            reqParam.appendHead("ticket", ticket);
            reqParam.appendParam("phone", phone);
            reqParam.appendParam("smsCode", SmsCode);

            DHttp updateHttp = new DHttp();
            updateHttp.post(url, reqParam, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (response.getCode() == 0) {
                            UserBaseInfo oldInfo = getUserBaseInfo();
                            oldInfo.setPhoneCode(phone);
                            InfoStore.Inst.saveUserBaseInfo(oldInfo);

                            if (listener != null) {
                                listener.onLoadFinish(response.getCode(), null);
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadFinish(response.getCode(), response.getMsg());
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * The noautho path is called without a ticket. The listener receives the raw code and message
     * even on success.
     */
    public void getSmsCode(String phone, final BschAuthoListener listener) {
        try {
            String url = smBschBaseAddress + "noautho/GetSmsCode";
            MobiApiReq reqParam = new MobiApiReq(0, true);
            reqParam.appendParam("phone", phone);

            DHttp sendSmsHttp = new DHttp();
            sendSmsHttp.post(url, reqParam, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (listener != null) {
                            listener.onLoadFinish(response.getCode(), response.getMsg());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * The userName argument is sent under the key phone.
     */
    void retrievePassword(String userName, String smsCode, String newPassword, final BschAuthoListener listener) {
        try {
            String url = smBschBaseAddress + "noautho/RetrievePassword";
            MobiApiReq reqParam = new MobiApiReq(0, true);
            reqParam.appendParam("phone", userName);
            reqParam.appendParam("smsCode", smsCode);
            reqParam.appendParam("newPwd", newPassword);

            DHttp updateHttp = new DHttp();
            updateHttp.post(url, reqParam, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (listener != null) {
                            listener.onLoadFinish(response.getCode(), response.getMsg());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * Registers a new account without a ticket. Either idcard or gender is sent, never both: a
     * non-empty idcard replaces gender. Empty or null email is left out.
     */
    void userReg(String phone, String smsCode, String name, String pwd, String idcard, String email,
                 int gender, final BschAuthoListener listener) {
        try {
            String url = smBschBaseAddress + "noautho/UserReg";
            MobiApiReq reqParam = new MobiApiReq(0, true);
            reqParam.appendParam("phone", phone);
            reqParam.appendParam("smsCode", smsCode);
            reqParam.appendParam("name", name);
            reqParam.appendParam("pwd", pwd);

            // An empty idcard counts as absent, so gender is sent instead.
            if ((idcard != null) && (!idcard.isEmpty())) {
                reqParam.appendParam("idcard", idcard);
            } else {
                reqParam.appendParam("gender", gender);
            }
            if ((email != null) && (!email.isEmpty())) {
                reqParam.appendParam("email", email);
            }


            DHttp updateHttp = new DHttp();
            updateHttp.post(url, reqParam, new DHttp.DHttpMobiApiCallBack() {
                @Override
                public void onFinished(BschResponse response) {
                    try {
                        if (listener != null) {
                            listener.onLoadFinish(response.getCode(), response.getMsg());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFinish(-1, "程序内部异常");
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFinish(-1, "程序内部异常");
            }
        }
    }

    /**
     * The chosen server id is saved in InfoStore so it survives a restart.
     */
    public void setSelectedServerId(int id) {
        InfoStore.Inst.saveSelectedRemoteServer(id);
    }

    public int getSelectedServierId() {
        return InfoStore.Inst.getSelectedRemoteServer();
    }


    /**
     * Returns false and adds nothing when there is no ticket. Otherwise it adds the ticket and, if
     * a role resolves, schoolId, roleId and userId as headers. Calling getCurRole here can save a
     * role and send a broadcast.
     */
    public boolean setAuthoParam(MobiApiReq req) {
        String ticket = BschAutho.Inst.getTicket();
        if (TextUtils.isEmpty(ticket)) {
            return false;
        }
        req.appendHead("ticket", ticket);

        UserSysRole curRole = BschAutho.Inst.getCurRole();
        if (curRole == null) {
            return true;
        }

        // Concatenating with "" turns the numeric ids into strings for the header values.
        req.appendHead("schoolId", "" + curRole.getSchId());
        req.appendHead("roleId", "" + curRole.getRoleId());
        req.appendHead("userId", "" + curRole.getUserId());
        return true;
    }

    /**
     * Same rules as the MobiApiReq overload, but the values are added directly as DHttp headers.
     */
    public boolean setAuthoParam(DHttp req) {
        String ticket = BschAutho.Inst.getTicket();
        if (TextUtils.isEmpty(ticket)) {
            return false;
        }
        req.addHeader("ticket", ticket);

        UserSysRole curRole = BschAutho.Inst.getCurRole();
        if (curRole == null) {
            return true;
        }

        req.addHeader("schoolId", "" + curRole.getSchId());
        req.addHeader("roleId", "" + curRole.getRoleId());
        req.addHeader("userId", "" + curRole.getUserId());
        return true;
    }

    /**
     * Same rules again, but the values are put into a caller-supplied map, replacing any entries
     * with the same keys.
     */
    public boolean setAuthoParam(HashMap<String, String> params) {
        String ticket = BschAutho.Inst.getTicket();
        if (TextUtils.isEmpty(ticket)) {
            return false;
        }
        params.put("ticket", ticket);

        UserSysRole curRole = BschAutho.Inst.getCurRole();
        if (curRole == null) {
            return true;
        }

        params.put("schoolId", "" + curRole.getSchId());
        params.put("roleId", "" + curRole.getRoleId());
        params.put("userId", "" + curRole.getUserId());
        return true;
    }

    /**
     * Builds a query string instead, such as ticket=T&schoolId=3&roleId=2&userId=7. It returns ""
     * when there is no ticket and only the ticket part when no role resolves. Values are not
     * URL-encoded.
     */
    public String setAuthoParam() {
        if (TextUtils.isEmpty(BschAutho.Inst.getTicket())) {
            return "";
        }
        String params = "ticket=" + BschAutho.Inst.getTicket();

        UserSysRole curRole = BschAutho.Inst.getCurRole();
        if (curRole == null) {
            return params;
        }

        params = params + "&schoolId=" + curRole.getSchId();
        params = params + "&roleId=" + curRole.getRoleId();
        params = params + "&userId=" + curRole.getUserId();
        return params;
    }

    /**
     * 获取已选服务器结果回调
     */
    public BschFetcher getSelectedServerFetcher() {
        return selectedServerFetcher;
    }

    /**
     * 设置已选服务器结果回调
     */
    public void setSelectedServerFetcher(BschFetcher selectedServerFetcher) {
        this.selectedServerFetcher = selectedServerFetcher;
    }

    /**
     * 获取选择服务器结果回调
     */
    public BschCallback getSelectServerCallback() {
        return selectServerCallback;
    }

    /**
     * 设置选择服务器结果回调
     */
    public void setSelectServerCallback(BschCallback selectServerCallback) {
        this.selectServerCallback = selectServerCallback;
    }
}
