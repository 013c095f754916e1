package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in side of the stand-in, in the MobiApi format (body entries in, {"code","msg","data"}
 * out): SSO login, user info, SMS code, registration, password reset, client report, start
 * pages, top scroll, system modules and the user's apps. Paths under /mobiapi/ need a valid
 * ticket (code 7 otherwise, checked by StubServer).
 */
final class AuthHandlers {
    /** Apps in the "often used" category: one row of the apps tab's grid. */
    private static final int OFTEN_APPS = 4;

    private AuthHandlers() {
    }

    static void register(StubServer s) {
        s.route("/mobi/Login", false, AuthHandlers::login);
        s.route("/mobiapi/v2/GetUserInfo", true, AuthHandlers::userInfo);
        s.route("/noautho/GetSmsCode", false, AuthHandlers::smsCode);
        s.route("/noautho/UserReg", false, AuthHandlers::userReg);
        s.route("/noautho/RetrievePassword", false, AuthHandlers::retrievePassword);
        s.route("/mobiapi/UploadClientInfo", true, AuthHandlers::clientInfo);
        s.route("/noautho/GetStartPage", false, AuthHandlers::startPage);
        s.route("/mobiapi/GetStartPage", true, AuthHandlers::startPage);
        s.route("/mobiapi/GetTopScroll", true, AuthHandlers::topScroll);
        s.route("/noautho/GetMobiAppSysMod", false, AuthHandlers::sysMods);
        s.route("/mobiapi/v2/GetMyApp", true, AuthHandlers::myApps);
    }

    /** loginname (account or phone), password → {ticket}. */
    static void login(Req r) throws IOException {
        String ticket = r.store.login(r.param("loginname"), r.param("password"));
        if (ticket == null) {
            r.api(1, "用户名或密码错误", null);
            return;
        }
        JSONObject o = new JSONObject(true);
        o.put("ticket", ticket);
        r.api(0, "登录成功", o);
    }

    /** UserBaseInfo of the ticket's user, with the bound children under "binds". */
    static void userInfo(Req r) throws IOException {
        r.ok(userJson(r, r.user, true));
    }

    static JSONObject userJson(Req r, Store.User u, boolean withBinds) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("account", u.account);
        o.put("name", u.name);
        o.put("gender", u.gender);
        o.put("phoneCode", u.phone);
        o.put("email", u.email);
        o.put("idcard", u.idcard);
        MeHandlers.putPictures(r, u, o);
        JSONObject school = r.store.school();
        JSONArray roles = new JSONArray();
        for (Integer roleId : u.roles) {
            JSONObject role = new JSONObject(true);
            role.put("userId", u.id);
            role.put("schId", school.getIntValue("id"));
            role.put("roleId", roleId);
            roles.add(role);
        }
        o.put("roleList", roles);
        JSONArray schools = new JSONArray();
        if (!u.roles.isEmpty()) {
            JSONObject g = new JSONObject(true);
            g.put("id", school.getIntValue("id"));
            g.put("name", school.getString("name"));
            g.put("logoAddress", r.url(school.getString("logoAddress")));
            schools.add(g);
        }
        o.put("schools", schools);
        if (withBinds) {
            JSONArray binds = new JSONArray();
            for (Integer childId : u.children) {
                Store.User child = r.store.user(childId);
                if (child != null) {
                    binds.add(userJson(r, child, false));
                }
            }
            o.put("binds", binds);
        }
        return o;
    }

    /** phone → issues a code, keeps it and prints it (there is no SMS host). */
    static void smsCode(Req r) throws IOException {
        String phone = r.param("phone");
        if (phone == null || phone.isEmpty()) {
            r.api(4, "请填写电话号码", null);
            return;
        }
        String code = r.store.issueSmsCode(phone);
        StubServer.log("SMS code for " + phone + ": " + code);
        r.api(0, "验证码已发送", null);
    }

    /** phone, smsCode, name, pwd, idcard | gender, email → a user who can sign in by phone. */
    static void userReg(Req r) throws IOException {
        String phone = r.param("phone");
        String name = r.param("name");
        String pwd = r.param("pwd");
        if (isEmpty(phone) || isEmpty(name) || isEmpty(pwd)) {
            r.api(4, "注册信息不完整", null);
            return;
        }
        if (r.store.findLogin(phone) != null) {
            r.api(3, "该手机号已注册", null);
            return;
        }
        if (!r.store.takeSmsCode(phone, r.param("smsCode"))) {
            r.api(2, "验证码错误", null);
            return;
        }
        Store.User u = r.store.register(phone, name, pwd, r.intParam("gender", 2), r.param("idcard"), r.param("email"));
        StubServer.log("registered user " + u.id + " (" + phone + ")");
        r.api(0, "注册成功", null);
    }

    /** phone (the user name: account or phone), smsCode issued to it, newPwd. */
    static void retrievePassword(Req r) throws IOException {
        String name = r.param("phone");
        String pwd = r.param("newPwd");
        Store.User u = r.store.findLogin(name);
        if (u == null) {
            r.api(1, "用户不存在", null);
            return;
        }
        if (isEmpty(pwd)) {
            r.api(4, "未填写密码", null);
            return;
        }
        if (!r.store.takeSmsCode(name, r.param("smsCode"))) {
            r.api(2, "验证码错误", null);
            return;
        }
        r.store.setPassword(u, pwd);
        r.api(0, "密码设置成功", null);
    }

    /** Keeps the device report (os, action, pkgName, ver, device, ...) with the user and role it came from. */
    static void clientInfo(Req r) throws IOException {
        JSONObject info = new JSONObject(true);
        info.put("userId", r.user.id);
        info.put("roleUserId", r.header("userId"));
        info.put("roleId", r.header("roleId"));
        info.put("schoolId", r.header("schoolId"));
        for (String key : r.mobiParams().keySet()) {
            info.put(key, r.param(key));
        }
        info.put("time", System.currentTimeMillis());
        r.store.addClientInfo(info);
        r.ok(null);
    }

    /** StartPageItem: {retentTime, pages:[{title,type,command,imgUrl}]}. */
    static void startPage(Req r) throws IOException {
        JSONObject page = r.store.seed("startPage");
        JSONObject o = new JSONObject(true);
        o.put("retentTime", page.getIntValue("retentTime"));
        o.put("pages", withUrls(r, page.getJSONArray("pages")));
        r.ok(o);
    }

    /** [TopScrollItem] */
    static void topScroll(Req r) throws IOException {
        r.ok(withUrls(r, r.store.seedList("topScroll")));
    }

    /** [ModuleItem] of the system modules. */
    static void sysMods(Req r) throws IOException {
        r.ok(withUrls(r, r.store.modules(r.store.seedList("sysMods").toJavaList(Integer.class))));
    }

    /**
     * [{id,name,app:[ModuleItem]}]: the categories open to the current role (header roleId, else
     * the user's roles), after the "often used" one, which holds the first apps of those.
     */
    static void myApps(Req r) throws IOException {
        List<Integer> roles = new ArrayList<>();
        String roleHeader = r.header("roleId");
        if (roleHeader != null && roleHeader.matches("\\d+")) {
            roles.add(Integer.parseInt(roleHeader));
        } else {
            roles.addAll(r.user.roles);
        }
        JSONArray list = new JSONArray();
        for (JSONObject cat : r.store.seedList("appCategories").toJavaList(JSONObject.class)) {
            List<Integer> open = cat.getJSONArray("roles").toJavaList(Integer.class);
            open.retainAll(roles);
            if (open.isEmpty()) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", cat.getIntValue("id"));
            o.put("name", cat.getString("name"));
            o.put("app", withUrls(r, r.store.modules(cat.getJSONArray("apps").toJavaList(Integer.class))));
            list.add(o);
        }
        if (!list.isEmpty()) {
            // the "often used" category (id 0) that the apps tab shows with its 设置 button: a row of the role's apps
            JSONArray apps = new JSONArray();
            List<Integer> ids = new ArrayList<>();
            for (Object cat : list) {
                for (Object app : ((JSONObject) cat).getJSONArray("app")) {
                    if (ids.size() < OFTEN_APPS && !ids.contains(((JSONObject) app).getIntValue("id"))) {
                        ids.add(((JSONObject) app).getIntValue("id"));
                        apps.add(app);
                    }
                }
            }
            JSONObject often = new JSONObject(true);
            often.put("id", 0);
            often.put("name", "常用应用");
            often.put("app", apps);
            list.add(0, often);
        }
        r.ok(list);
    }

    /** Copies of the seed items with their picture addresses made absolute. */
    static JSONArray withUrls(Req r, List<?> items) {
        JSONArray out = new JSONArray();
        for (Object item : items) {
            JSONObject o = new JSONObject(true);
            o.putAll((JSONObject) item);
            for (String key : new String[]{"imgUrl", "iconUrl", "pkdAddress"}) {
                if (o.containsKey(key)) {
                    o.put(key, r.url(o.getString(key)));
                }
            }
            out.add(o);
        }
        return out;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
