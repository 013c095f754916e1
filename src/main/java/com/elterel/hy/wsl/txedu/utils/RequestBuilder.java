package com.elterel.hy.wsl.txedu.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the handlers' requests: a JSON object whose "action" names the operation, with the
 * operation's fields. RequestEncoder puts it on the wire.
 */
public class RequestBuilder {

    /** The request of a handler that needs no fields (emergency check, start image). */
    public static String build() {
        return of("get");
    }

    public static String a() {
        return build();
    }

    public static String buildLogin(String phone, String password) {
        return of("login", "phone", phone, "password", password);
    }

    public static String buildLoginRequest(String phone, String password) {
        return buildLogin(phone, password);
    }

    public static String buildUserTypeRequest(String userId, String schserid, String userType) {
        return of("usertype", "userid", userId, "schserid", schserid, "usertype", userType);
    }

    public static String buildRoleRequest(String userId, String schserid) {
        return of("role", "userid", userId, "schserid", schserid);
    }

    public static String buildSyncRequest(String schserid, String classId, String userId, String deviceId, String os,
                                          String screen, String version) {
        return of("sync", "schserid", schserid, "classid", classId, "userid", userId, "deviceid", deviceId, "os", os,
                "screen", screen, "version", version);
    }

    public static String buildStudentsRequest(String userId, String schserid) {
        return of("students", "userid", userId, "schserid", schserid);
    }

    public static String buildRegisterCode(String phone) {
        return of("registercode", "phone", phone);
    }

    public static String buildCheckRegisterCode(String phone, String code) {
        return of("checkregistercode", "phone", phone, "code", code);
    }

    public static String buildResetPasswordCode(String phone) {
        return of("resetcode", "phone", phone);
    }

    public static String buildChangePhoneCode(String phone, String userId, String schserid) {
        return of("changephonecode", "phone", phone, "userid", userId, "schserid", schserid);
    }

    public static String buildChangePhone(String phone, String userId, String schserid, String code) {
        return of("changephone", "phone", phone, "userid", userId, "schserid", schserid, "code", code);
    }

    public static String buildClassCircleList(String userId, String classId, String schserid, String page) {
        return of("list", "userid", userId, "classid", classId, "schserid", schserid, "page", page);
    }

    public static String buildLikeClassCircle(String serId, String userId, String classId, String schserid) {
        return of("like", "serid", serId, "userid", userId, "classid", classId, "schserid", schserid);
    }

    public static String buildDeleteClassCircle(String serId) {
        return of("delete", "serid", serId);
    }

    public static String buildReplyClassCircle(String userId, String content, String toUserId, String circleSerId,
                                               String userName, String toUserName, String userType, String toUserType,
                                               String commentSerId) {
        return of("reply", "userid", userId, "content", content, "touserid", toUserId, "circleserid", circleSerId,
                "username", userName, "tousername", toUserName, "usertype", userType, "tousertype", toUserType,
                "commentserid", commentSerId);
    }

    public static String buildCommentClassCircle(String circleSerId, String userId, String content, String toUserId) {
        return of("comment", "circleserid", circleSerId, "userid", userId, "content", content, "touserid", toUserId);
    }

    public static String buildStaticHomeSchParams(String type, String userId, String schserid, String video, String userName,
                                                  String content, String userType, String mobile, String classId) {
        return of("post", "type", type, "userid", userId, "schserid", schserid, "video", video, "username", userName,
                "content", content, "usertype", userType, "mobilename", mobile, "classid", classId);
    }

    public static String buildWebAppParams(String video, String to, String content, String userType, String classId, String schserid) {
        return of("video", "video", video, "to", to, "content", content, "usertype", userType, "classid", classId,
                "schserid", schserid);
    }

    public static String buildClassWorkRequest(String userId, String content, String userType, String mobile, String classId,
                                               String schserid, String title) {
        return of("classwork", "userid", userId, "content", content, "usertype", userType, "mobilename", mobile,
                "classid", classId, "schserid", schserid, "title", title);
    }

    public static String buildExhortParams(String userId, String content, String schserid, String classId, String stuId,
                                           String video, String type) {
        return of("send", "userid", userId, "content", content, "schserid", schserid, "classid", classId, "stuid", stuId,
                "file", video, "filetype", type);
    }

    public static String buildExhortRequest(String userId, String content, String schserid, String classId, String stuId,
                                            String images, String type) {
        return buildExhortParams(userId, content, schserid, classId, stuId, images, type);
    }

    public static String buildChildListParams(String userId, String schserid) {
        return of("children", "userid", userId, "schserid", schserid);
    }

    public static String buildPlugsRequest(String userId, String schserid, String userType) {
        return of("plugs", "userid", userId, "schserid", schserid, "usertype", userType);
    }

    public static String buildSchoolInfoRequest(String schserid) {
        return of("school", "schserid", schserid);
    }

    public static String buildClassListRequest(String userId, String schserid) {
        return of("classes", "userid", userId, "schserid", schserid);
    }

    public static String buildMessageCountRequest(String userId, String schserid) {
        return of("counts", "userid", userId, "schserid", schserid);
    }

    public static String buildTeacherListRequest(String classId, String schserid) {
        return of("teachers", "classid", classId, "schserid", schserid);
    }

    public static String buildVersionRequest() {
        return of("version", "platform", "android");
    }

    public static String buildTokenRequest(String userId, String schserid) {
        return of("token", "userid", userId, "schserid", schserid);
    }

    /** The request's JSON; fields come as name, value pairs. */
    static String of(String action, String... fields) {
        JSONObject request = new JSONObject();
        try {
            request.put("action", action);
            for (int i = 0; i + 1 < fields.length; i += 2) {
                request.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return request.toString();
    }
}
