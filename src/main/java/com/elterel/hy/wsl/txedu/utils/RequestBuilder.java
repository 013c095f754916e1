/*
 * Every method returns the text of one JSON object built by of. The object holds an "action"
 * naming the operation plus the given name and value pairs, all as strings, with a null value sent
 * as "". The methods differ only in the action and the field names. Several share an action such
 * as "list", "delete" or "send", so the body alone does not say which list or item is meant.
 * Because the arguments are plain Strings passed by position, swapping two of them still compiles
 * and sends the values under the wrong keys.
 */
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
        // The result holds only the action "get" and no other fields.
        return of("get");
    }

    public static String buildLoginRequest(String phone, String password) {
        // For example, phone "138" and password "x" give an object with action "login", phone
        // "138" and password "x". A null password is sent as "".
        return of("login", "phone", phone, "password", password);
    }

    /** The user's data after signing in. */
    public static String buildUserTypeRequest(String userId, String schserid, String userType) {
        // "usertype" names both the action and a field. The action sits under the key "action", so
        // the two do not collide.
        return of("usertype", "userid", userId, "schserid", schserid, "usertype", userType);
    }

    public static String buildRoleRequest(String userId, String schserid) {
        return of("role", "userid", userId, "schserid", schserid);
    }

    public static String buildSyncRequest(String schserid, String classId, String userId, String deviceId, String os,
                                          String screen, String version) {
        // All seven values go out as strings, and a null version is sent as "" rather than
        // omitted.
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
        // The page value is sent exactly as passed; nothing here turns it into a number.
        return of("list", "userid", userId, "classid", classId, "schserid", schserid, "page", page);
    }

    public static String buildLikeClassCircle(String serId, String userId, String classId, String schserid) {
        return of("like", "serid", serId, "userid", userId, "classid", classId, "schserid", schserid);
    }

    public static String buildDeleteClassCircle(String serId) {
        // This delete identifies the item by "serid", while the honor and survey deletes use "id".
        return of("delete", "serid", serId);
    }

    public static String buildReplyClassCircle(String userId, String content, String toUserId, String circleSerId,
                                               String userName, String toUserName, String userType, String toUserType,
                                               String commentSerId) {
        // Nine fields are passed by position in the same order as the keys, so any reordering of
        // the arguments changes what the server receives.
        return of("reply", "userid", userId, "content", content, "touserid", toUserId, "circleserid", circleSerId,
                "username", userName, "tousername", toUserName, "usertype", userType, "tousertype", toUserType,
                "commentserid", commentSerId);
    }

    public static String buildCommentClassCircle(String circleSerId, String userId, String content, String toUserId) {
        return of("comment", "circleserid", circleSerId, "userid", userId, "content", content, "touserid", toUserId);
    }

    public static String buildStaticHomeSchParams(String type, String userId, String schserid, String video, String userName,
                                                  String content, String userType, String mobile, String classId) {
        // The mobile argument goes out under the key "mobilename".
        return of("post", "type", type, "userid", userId, "schserid", schserid, "video", video, "username", userName,
                "content", content, "usertype", userType, "mobilename", mobile, "classid", classId);
    }

    public static String buildWebAppParams(String video, String to, String content, String userType, String classId, String schserid) {
        // The action is "video", and one of its fields is also named "video".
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
        // The video argument is sent as "file" and its type as "filetype".
        return of("send", "userid", userId, "content", content, "schserid", schserid, "classid", classId, "stuid", stuId,
                "file", video, "filetype", type);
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
        // This is the only request with a fixed field value: platform is always "android".
        return of("version", "platform", "android");
    }

    public static String buildTokenRequest(String userId, String schserid) {
        return of("token", "userid", userId, "schserid", schserid);
    }

    /** The request of the default handler's group list (UserGroupList.ashx). */
    public static String build(String schserid, String userId, String teaType) {
        // The three build overloads differ only in how many arguments they take. Zero arguments
        // send "get", three send "groups" and four send "notices", so passing one argument too
        // many silently picks another action.
        return of("groups", "schserid", schserid, "userid", userId, "teatype", teaType);
    }

    /** A page of the class notices (ModularMent.ashx). */
    public static String build(String userId, String schserid, String classId, String page) {
        // The argument order (userId, schserid, classId, page) differs from the three-argument
        // overload's order (schserid, userId, teaType).
        return of("notices", "userid", userId, "schserid", schserid, "classid", classId, "page", page);
    }

    public static String buildInviteCodeRequest(String schserid, String stuId) {
        return of("invitecode", "schserid", schserid, "stuid", stuId);
    }

    public static String buildBindingRequest(String phone, String password, String type, String inviteCode) {
        return of("binding", "phone", phone, "password", password, "type", type, "invitecode", inviteCode);
    }

    public static String buildParentBinding(String schserid, String inviteCode, String codeId, String codeName,
                                            String phone, String userId) {
        // The invite code and the code id and name are sent next to the phone and user id, so the
        // server can attach this phone's user to the invited child.
        return of("parentbinding", "schserid", schserid, "invitecode", inviteCode, "codeid", codeId, "codename", codeName,
                "phone", phone, "userid", userId);
    }

    public static String buildOtherBinding(String phone, String password, String type, String inviteCode, String codeId,
                                           String codeName, String schserid) {
        // Unlike buildParentBinding, this one carries a password and a type and sends no user id.
        return of("otherbinding", "phone", phone, "password", password, "type", type, "invitecode", inviteCode,
                "codeid", codeId, "codename", codeName, "schserid", schserid);
    }

    public static String buildChangeIdentity(String stuId, String schserid, String userId, String codeId, String codeName) {
        // The child is given by "stuid" and the new identity by "codeid" and "codename".
        return of("changeidentity", "stuid", stuId, "schserid", schserid, "userid", userId, "codeid", codeId,
                "codename", codeName);
    }

    public static String buildFamilyName(String schserid, String userId, String stuId) {
        return of("familyname", "schserid", schserid, "userid", userId, "stuid", stuId);
    }

    public static String buildParentMarks(String stuId, String schserid) {
        return of("parentmarks", "stuid", stuId, "schserid", schserid);
    }

    /** The parents following the child and the child's invite code. */
    public static String buildFocusListRequest(String stuId, String schserid) {
        return of("focuslist", "stuid", stuId, "schserid", schserid);
    }

    public static String buildRankingRequest(String schserid, String classId) {
        return of("ranking", "schserid", schserid, "classid", classId);
    }

    public static String buildTeacherFocusParams(String schserid, String classId) {
        return of("teacherfocus", "schserid", schserid, "classid", classId);
    }

    public static String buildParentFocusParams(String stuId, String schserid, String classId) {
        return of("parentfocus", "stuid", stuId, "schserid", schserid, "classid", classId);
    }

    public static String buildClassMemberParams(String userId, String userType, String classId, String schserid) {
        return of("classmembers", "userid", userId, "usertype", userType, "classid", classId, "schserid", schserid);
    }

    public static String buildIntroduceParams(String schserid, String userId, String userType, String introduce) {
        return of("introduce", "schserid", schserid, "userid", userId, "usertype", userType, "introduce", introduce);
    }

    public static String buildUpdateStuInfo(String schserid, String stuId, String sex, String email, String photo) {
        // All five values are strings, so the photo is sent as whatever path or address text the
        // caller passes.
        return of("updatestudent", "schserid", schserid, "stuid", stuId, "sex", sex, "email", email, "photo", photo);
    }

    public static String buildDeleteChildParams(String schserid, String stuId, String userId) {
        return of("deletechild", "schserid", schserid, "stuid", stuId, "userid", userId);
    }

    // Lists: the page field of a list request is a format placeholder ("%1$d", "%s") that the row
    // bean fills in with String.format for each page.

    public static String buildHonorListParams(String userId, String schserid, String classId, String page) {
        // With page "%1$d", formatting for page 3 turns the field into the string "3". The
        // placeholder contains no character that JSON escapes, so it survives toString intact.
        return of("list", "userid", userId, "schserid", schserid, "classid", classId, "page", page);
    }

    public static String buildDeleteHonorParams(String id) {
        // The honor is identified by "id".
        return of("delete", "id", id);
    }

    public static String buildParentRemindParams(String userId, String classId, String stuId, String userType,
                                                 String schserid, String page) {
        // Both the user id and the student id are sent, along with the user type.
        return of("list", "userid", userId, "classid", classId, "stuid", stuId, "usertype", userType,
                "schserid", schserid, "page", page);
    }

    public static String buildDeleteRemindParams(String serId) {
        return of("delete", "serid", serId);
    }

    public static String buildFeedbackParams(String schserid, String userId, String page, String classId) {
        // The page field comes before classid here. Key order does not matter to a JSON reader.
        return of("list", "schserid", schserid, "userid", userId, "page", page, "classid", classId);
    }

    /** A feedback: its type, text, pictures and where it was sent from. */
    public static String buildParams(String type, String classId, String schserid, String content, String images,
                                     String network, String userId, String model, String location, String phone,
                                     String device) {
        // Eleven fields: the feedback itself (type, content, images) plus the sender's class,
        // network, model, location, phone and device.
        return of("send", "type", type, "classid", classId, "schserid", schserid, "content", content, "images", images,
                "network", network, "userid", userId, "model", model, "location", location, "phone", phone,
                "device", device);
    }

    public static String buildSurveyParams(String userId, String classId, String schserid, String page) {
        // This four-argument overload lists surveys; the five-argument one below sends a new
        // survey.
        return of("list", "userid", userId, "classid", classId, "schserid", schserid, "page", page);
    }

    public static String buildSurveyParams(String schserid, String classId, String userId, String title, String options) {
        // The options are sent as one string, so the caller must encode all the choices into it.
        return of("send", "schserid", schserid, "classid", classId, "userid", userId, "title", title, "options", options);
    }

    public static String buildDeleteSurveyParams(String id) {
        return of("delete", "id", id);
    }

    public static String buildCommonQuestionParams(String userId, String schserid, String userType) {
        // No page field is sent, so this list request has no placeholder to fill.
        return of("list", "userid", userId, "schserid", schserid, "usertype", userType);
    }

    public static String buildMarkQuestionReadParams(String userId, String schserid, String serId) {
        // Marks one question, given by "serid", as read. buildMarkAllQuestionsReadParams sends
        // "readall" with the user type and no serid.
        return of("read", "userid", userId, "schserid", schserid, "serid", serId);
    }

    public static String buildMarkAllQuestionsReadParams(String userId, String schserid, String userType) {
        return of("readall", "userid", userId, "schserid", schserid, "usertype", userType);
    }

    public static String buildSchNoticeParams(String userId, String schserid, String page) {
        return of("schnotices", "userid", userId, "schserid", schserid, "page", page);
    }

    public static String buildSystemNoticeParams(String userId, String page) {
        // Carries only the user and the page, with no school id.
        return of("list", "userid", userId, "page", page);
    }

    public static String buildDeleteNoticeParams(String serId) {
        return of("deletenotice", "serid", serId);
    }

    /** A notice read by the user (a parent reads it for the child). */
    public static String buildNoticeReadParams(String serId, String userId, String sendUserId, String schserid, String classId) {
        // The sender's user id goes out as "senduserid", next to the reader's "userid".
        return of("noticeread", "serid", serId, "userid", userId, "senduserid", sendUserId, "schserid", schserid,
                "classid", classId);
    }

    /** Who read a notice or homework. */
    public static String buildReadInfoParams(String schserid, String classId, String serId, String type) {
        // The "type" value picks whether the serid is a notice or a homework.
        return of("readinfo", "schserid", schserid, "classid", classId, "serid", serId, "type", type);
    }

    public static String buildHomeWorkRead(String stuId, String schserid, String classId, String homeworkId) {
        // The homework id goes out under the key "id".
        return of("homeworkread", "stuid", stuId, "schserid", schserid, "classid", classId, "id", homeworkId);
    }

    public static String buildCommitCount(String homeworkId, String stuId) {
        // The homework id is sent as "id" and the student as "stuid".
        return of("commitcount", "id", homeworkId, "stuid", stuId);
    }

    public static String buildClassLesson(String userId, String userType, String classId, String schserid) {
        return of("lesson", "userid", userId, "usertype", userType, "classid", classId, "schserid", schserid);
    }

    public static String buildChildLeaveParams(String stuId, String userId, String schserid, String classId,
                                               String userType, String page) {
        // Both the student and user ids are sent, and the user type sets whose view the list is.
        return of("leavelist", "stuid", stuId, "userid", userId, "schserid", schserid, "classid", classId,
                "usertype", userType, "page", page);
    }

    public static String buildLeaveHistory(String stuId, String schserid, String classId, String page) {
        return of("leavehistory", "stuid", stuId, "schserid", schserid, "classid", classId, "page", page);
    }

    public static String buildLeaveTypes(String schserid) {
        return of("leavetypes", "schserid", schserid);
    }

    public static String buildLeaveApply(String userId, String schserid, String classId, String reason, String leaveType,
                                         String startDate, String endDate, String stuId) {
        // The start and end dates are sent as given, with no check of their format or order.
        return of("leaveapply", "userid", userId, "schserid", schserid, "classid", classId, "reason", reason,
                "leavetype", leaveType, "startdate", startDate, "enddate", endDate, "stuid", stuId);
    }

    /** The teacher's answer to a leave request ("ask"); type "T1" from the class's own teacher. */
    public static String markLeaveReadParams(String serId, String ask, String famId, String schserid, String classId,
                                             String type) {
        // The answer goes under "ask", and the family member's id under "famid".
        return of("leaveread", "serid", serId, "ask", ask, "famid", famId, "schserid", schserid, "classid", classId,
                "type", type);
    }

    /** The marks (tags) a growth record can carry at the school. */
    public static String buildMarkRequest(String schserid) {
        return of("growthmarks", "schserid", schserid);
    }

    public static String buildHealthCardRequest(String schserid, String classId, String stuId) {
        return of("card", "schserid", schserid, "classid", classId, "stuid", stuId);
    }

    public static String buildHealthListRequest(String schserid, String classId, String stuId, String page) {
        return of("records", "schserid", schserid, "classid", classId, "stuid", stuId, "page", page);
    }

    public static String buildDeleteHealthRequest(String serId) {
        return of("deleterecord", "serid", serId);
    }

    /** The work calendar: type "1" the days with work in the month, "3" the work of the day. */
    public static String buildWorkQuery(String userId, String type, String year, String month, String schserid, String day) {
        // The day field is always sent; when a caller passes null for it in a month query, it goes
        // out as "".
        return of("work", "userid", userId, "type", type, "year", year, "month", month, "schserid", schserid, "day", day);
    }

    public static String buildMarkRead(String schserid, String serId, String userId) {
        // The action is "workread", unlike the notice and question reads.
        return of("workread", "schserid", schserid, "serid", serId, "userid", userId);
    }

    /** A visitor's request decided: state "1" with result "1" agreed / "2" refused, state "2" the visit done. */
    public static String visitorHandle(String visitorId, String remark, String state, String result) {
        return of("handle", "visitorid", visitorId, "remark", remark, "state", state, "result", result);
    }

    public static String sendInfoParams(String schserid, String classId, String userId, String page) {
        // The action "sentlist" lists what this user sent in the class.
        return of("sentlist", "schserid", schserid, "classid", classId, "userid", userId, "page", page);
    }

    public static String buildParentingParams(String schserid, String userType, String page) {
        // No user id is sent; the list depends only on school, user type and page.
        return of("list", "schserid", schserid, "usertype", userType, "page", page);
    }

    /** The request's JSON; fields come as name, value pairs. */
    public static String of(String action, String... fields) {
        // Each call builds a fresh object, so the methods keep no state and can be called from any
        // thread.
        JSONObject request = new JSONObject();
        try {
            request.put("action", action);
            // Fields are read two at a time, and a trailing name with no value is dropped: ("a",
            // "1", "b") gives only a:"1". A repeated name, including "action", replaces the
            // earlier value.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                // put with a null value would remove the key, so null becomes "" to keep every
                // field present.
                request.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
            }
        } catch (JSONException e) {
            // put throws here only for a null field name, since every value is a String. The
            // exception is rethrown unchecked, so the builders declare no checked exception.
            throw new IllegalArgumentException(e);
        }
        return request.toString();
    }
}
