package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The "me" tab's side of the stand-in (MobiApi format, ticketed): profile picture, profile fields,
 * phone change by SMS code, password change, the bound users and their collected faces. The
 * pictures and faces posted here are kept per server in this handler (files in the Store's
 * uploads) and answered by GetUserInfo too; the user fields are changed on the Store's users.
 */
final class MeHandlers {
    private static final Map<Store, MeHandlers> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** userId → address of the uploaded profile picture. */
    private final Map<Integer, String> mPictures = new HashMap<>();
    /** userId → address of the collected face picture. */
    private final Map<Integer, String> mFaces = new HashMap<>();

    private MeHandlers() {
    }

    static void register(StubServer s) {
        MeHandlers h = new MeHandlers();
        INSTANCES.put(s.store(), h);
        s.route("/mobiapi/UploadUserPicture", true, h::uploadPicture);
        s.route("/mobiapi/UpdateUserInfo", true, h::updateUserInfo);
        s.route("/mobiapi/UpdatePhoneCode", true, h::updatePhone);
        s.route("/mobiapi/UpdatePassword", true, h::updatePassword);
        s.route("/mobiapi/UploadUserFace", true, h::uploadFace);
        s.route("/mobiapi/GetBindUser", true, h::bindUsers);
        s.route("/mobiapi/UserBind", true, h::userBind);
    }

    /** data (picture bytes) → {profilePicture}. */
    private void uploadPicture(Req r) throws IOException {
        byte[] data = r.mobiParams().get("data");
        if (data == null || data.length == 0) {
            r.api(4, "未上传图片", null);
            return;
        }
        Store.Upload up = r.store.addUpload("user" + r.user.id + ".jpg", "image/jpeg", "userpic", data);
        String url = PlatformHandlers.fileUrl(r, up);
        synchronized (this) {
            mPictures.put(r.user.id, url);
        }
        JSONObject o = new JSONObject(true);
        o.put("profilePicture", url);
        r.api(0, "上传成功", o);
    }

    /**
     * account | fullName | idcard | email | gender → the updated user. An ID card number of 18
     * characters also sets the birthday (characters 7–14) and the gender (17th digit odd: male).
     */
    private void updateUserInfo(Req r) throws IOException {
        String account = r.param("account");
        String name = r.param("fullName");
        String idcard = r.param("idcard");
        String email = r.param("email");
        int gender = r.intParam("gender", -1);
        if ("".equals(account) || "".equals(name)) {
            r.api(4, "信息不完整", null);
            return;
        }
        if (gender > 2) {
            r.api(4, "性别错误", null);
            return;
        }
        String birthday = null;
        if (idcard != null && !idcard.isEmpty()) {
            if (!idcard.matches("\\d{17}[\\dXx]")) {
                r.api(5, "身份证号格式错误", null);
                return;
            }
            birthday = idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
        }
        Store.User u = r.user;
        synchronized (r.store) {
            if (account != null) {
                Store.User other = r.store.findLogin(account);
                if (other != null && other != u) {
                    r.api(3, "该帐号已被使用", null);
                    return;
                }
                u.account = account;
            }
            if (name != null) {
                u.name = name;
            }
            if (email != null) {
                u.email = email;
            }
            if (idcard != null) {
                u.idcard = idcard;
                if (birthday != null) {
                    u.gender = (idcard.charAt(16) - '0') % 2 == 1 ? 1 : 0;
                }
            }
            if (gender >= 0) {
                u.gender = gender;
            }
        }
        JSONObject o = userJson(r, u);
        if (birthday != null) {
            o.put("birthday", birthday);
        }
        r.api(0, "修改成功", o);
    }

    /** phone, smsCode issued to that phone → the user's phone number changes. */
    private void updatePhone(Req r) throws IOException {
        String phone = r.param("phone");
        if (phone == null || phone.isEmpty()) {
            r.api(4, "请填写电话号码", null);
            return;
        }
        Store.User other = r.store.findLogin(phone);
        if (other != null && other != r.user) {
            r.api(3, "该手机号已被使用", null);
            return;
        }
        if (!r.store.takeSmsCode(phone, r.param("smsCode"))) {
            r.api(2, "验证码错误", null);
            return;
        }
        synchronized (r.store) {
            r.user.phone = phone;
        }
        r.api(0, "修改成功", null);
    }

    /** oldPwd (must match), newPwd. */
    private void updatePassword(Req r) throws IOException {
        String oldPwd = r.param("oldPwd");
        String newPwd = r.param("newPwd");
        if (newPwd == null || newPwd.isEmpty()) {
            r.api(4, "未填写新密码", null);
            return;
        }
        synchronized (r.store) {
            if (r.user.password == null || !r.user.password.equals(oldPwd)) {
                r.api(1, "原密码错误", null);
                return;
            }
        }
        r.store.setPassword(r.user, newPwd);
        r.api(0, "密码修改成功", null);
    }

    /** userId (self or a bound child), imgData, featureData → {userId, face}. */
    private void uploadFace(Req r) throws IOException {
        int userId = r.intParam("userId", -1);
        byte[] img = r.mobiParams().get("imgData");
        byte[] feature = r.mobiParams().get("featureData");
        if (userId != r.user.id && !r.user.children.contains(userId)) {
            r.api(6, "无权采集该用户的人脸", null);
            return;
        }
        if (img == null || img.length == 0 || feature == null || feature.length == 0) {
            r.api(4, "人脸数据不完整", null);
            return;
        }
        Store.Upload up = r.store.addUpload("face" + userId + ".jpg", "image/jpeg", "face", img);
        String url = PlatformHandlers.fileUrl(r, up);
        synchronized (this) {
            mFaces.put(userId, url);
        }
        JSONObject o = new JSONObject(true);
        o.put("userId", userId);
        o.put("face", url);
        r.api(0, "上传成功", o);
    }

    /** [UserBaseInfo] of the users bound to the ticket's user. */
    private void bindUsers(Req r) throws IOException {
        JSONArray list = new JSONArray();
        for (Integer id : r.user.children) {
            Store.User child = r.store.user(id);
            if (child != null) {
                list.add(userJson(r, child));
            }
        }
        r.ok(list);
    }

    /** bindId (the student's account), unbind=1 to undo. */
    private void userBind(Req r) throws IOException {
        Store.User child = r.store.findLogin(r.param("bindId"));
        if (child == null || !child.roles.contains(3)) {
            r.api(1, "未找到该学生", null);
            return;
        }
        boolean unbind = r.intParam("unbind", 0) == 1;
        synchronized (r.store) {
            if (unbind) {
                r.user.children.remove(Integer.valueOf(child.id));
            } else if (!r.user.children.contains(child.id)) {
                r.user.children.add(child.id);
            }
        }
        r.ok(null);
    }

    /** The user's info as GetUserInfo gives it. */
    private JSONObject userJson(Req r, Store.User u) {
        return AuthHandlers.userJson(r, u, false);
    }

    /** Puts the user's picture (the one posted here, else the default) and collected face ("" if none) into o. */
    static void putPictures(Req r, Store.User u, JSONObject o) {
        MeHandlers h = INSTANCES.get(r.store);
        String picture = null;
        String face = null;
        if (h != null) {
            synchronized (h) {
                picture = h.mPictures.get(u.id);
                face = h.mFaces.get(u.id);
            }
        }
        o.put("profilePicture", picture != null ? picture : r.url("/img/user" + u.id + ".png"));
        o.put("face", face != null ? face : "");
    }
}
