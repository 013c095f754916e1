package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The older version's handlers (com.elterel.hy.wsl.txedu): the splash's start image and
 * emergency check, sign-in (UserLogin.ashx) and the default handler's user type, role and
 * sign-in data. A request is the "data" field (query or form): Base64 of a JSON object whose
 * "action" names the operation. The user is the seed's, as the older app names its fields
 * (the preference keys BellSchApplication.getUserInfo reads).
 */
final class OlderAppHandlers {
    /** The seed's role codes. */
    private static final int ROLE_TEACHER = 1;
    private static final int ROLE_PARENT = 4;

    private OlderAppHandlers() {
    }

    static void register(StubServer s) {
        s.route("/StartImage.ashx", false, OlderAppHandlers::startImage);
        s.route("/AppApi.ashx", false, OlderAppHandlers::appApi);
        s.route("/UserLogin.ashx", false, OlderAppHandlers::userLogin);
        s.route("/HYAppHandler.ashx", false, OlderAppHandlers::defaultHandler);
    }

    /** The request's JSON: the "data" field of the query or of the form body, Base64 of UTF-8 JSON. */
    static JSONObject request(Req r) throws IOException {
        String text = text(r);
        return text.isEmpty() ? new JSONObject() : text.startsWith("<") ? xml(text) : JSON.parseObject(text);
    }

    /** The request's decoded text (JSON, or the XML some older screens send); "" when none. */
    static String text(Req r) throws IOException {
        String data = r.query("data");
        if (data == null) {
            String body = new String(r.body(), StandardCharsets.UTF_8);
            for (String kv : body.split("&")) {
                if (kv.startsWith("data=")) {
                    data = URLDecoder.decode(kv.substring(5), "UTF-8");
                }
            }
        }
        if (data == null || data.isEmpty()) {
            return "";
        }
        String text = new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8).trim();
        // Some screens encode the request and hand it to a call that encodes it again.
        while (text.matches("[A-Za-z0-9+/=\\s]{4,}")) {
            text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8).trim();
        }
        return text;
    }

    /** A plain-text answer ("True", "点赞成功", ...). */
    static void plain(Req r, String text) throws IOException {
        r.send(200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** An XML request (rss/channel): its fields, the action "t" and the type number (e.g. "t16"). */
    private static JSONObject xml(String text) throws IOException {
        try {
            org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(text.trim().getBytes(StandardCharsets.UTF_8)));
            JSONObject o = new JSONObject(true);
            org.w3c.dom.NodeList fields = doc.getElementsByTagName("channel").item(0).getChildNodes();
            for (int i = 0; i < fields.getLength(); i++) {
                if (fields.item(i) instanceof org.w3c.dom.Element) {
                    o.put(fields.item(i).getNodeName(), fields.item(i).getTextContent());
                }
            }
            o.put("action", "t" + o.getString("t"));
            return o;
        } catch (Exception e) {
            throw new IOException("not a request: " + e);
        }
    }

    static JSONObject post(Object rows) {
        JSONObject o = new JSONObject(true);
        o.put("post", rows);
        return o;
    }

    private static void startImage(Req r) throws IOException {
        JSONObject image = new JSONObject(true);
        image.put("plugimg", r.url("/img/start.png"));
        JSONArray rows = new JSONArray();
        rows.add(image);
        r.json(post(rows));
    }

    /** The app API's "method" calls. */
    private static void appApi(Req r) throws IOException {
        String method = r.query("method");
        if ("checkEmergency".equals(method)) {
            JSONObject status = new JSONObject(true);
            status.put("status", r.store.emergency() ? "1" : "0");
            JSONArray rows = new JSONArray();
            rows.add(status);
            r.json(rows);
        } else if (!OlderNoticeHandlers.appApi(r, method) && !OlderDocumentHandlers.appApi(r, method)
                && !OlderClassWorkHandlers.appApi(r, method)) {
            r.notFound();
        }
    }

    /** Codes: "1" a field is empty, "2" wrong phone or password, "200" the user in "result". */
    private static void userLogin(Req r) throws IOException {
        JSONObject req = request(r);
        String phone = req.getString("phone");
        String password = req.getString("password");
        JSONObject answer = new JSONObject(true);
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            answer.put("code", "1");
        } else if (r.store.login(phone, password) == null) {
            answer.put("code", "2");
        } else {
            answer.put("code", "200");
            answer.put("result", user(r, r.store.findLogin(phone)));
        }
        r.json(answer);
    }

    /** The user as the older app stores it. */
    static JSONObject user(Req r, Store.User u) {
        boolean teacher = u.roles.contains(ROLE_TEACHER);
        boolean parent = u.roles.contains(ROLE_PARENT);
        JSONObject school = r.store.school();
        JSONObject o = new JSONObject(true);
        o.put("userid", String.valueOf(u.id));
        o.put("username", u.name);
        o.put("nusername", u.name);
        o.put("usertype", teacher ? "T" : "P");
        o.put("isTandP", teacher && parent ? "True" : "False");
        o.put("schserid", school.getString("id"));
        o.put("schname", school.getString("name"));
        o.put("doname", r.server.base().substring(0, r.server.base().length() - 1));
        o.put("rcToken", OlderPlatformHandlers.token(r.store, u.id));
        o.put("userphoto", OlderAccountHandlers.photo(r.store, u));
        o.put("usersex", u.gender == 1 ? "1" : u.gender == 0 ? "2" : "");
        o.put("useremail", u.email == null ? "" : u.email);
        JSONObject cls = homeClass(r, u);
        if (cls != null) {
            o.put("classid", cls.getString("id"));
            o.put("classname", cls.getString("name"));
        }
        return o;
    }

    /** A teacher's first class, or a parent's first child's class. */
    private static JSONObject homeClass(Req r, Store.User u) {
        if (!u.teaches.isEmpty()) {
            return r.store.schoolClass(u.teaches.get(0));
        }
        for (Integer childId : u.children) {
            Store.User child = r.store.user(childId);
            if (child != null && child.classId != null) {
                return r.store.schoolClass(child.classId);
            }
        }
        return null;
    }

    /** The default handler: requests without a handler of their own, by action. */
    private static void defaultHandler(Req r) throws IOException {
        JSONObject req = request(r);
        String action = req.getString("action");
        if (OlderMainHandlers.action(r, req) || OlderAccountHandlers.action(r, req)) {
            return;
        }
        Store.User u = req.getString("userid") == null ? null : r.store.user(Integer.parseInt(req.getString("userid")));
        if (u == null) {
            r.json(post(new JSONArray()));
            return;
        }
        switch (String.valueOf(action)) {
            case "usertype": {
                // A teacher's type ("1" the head teacher of a class, the seed's class "head"; "2" a
                // subject teacher) and the class they head; the user's class.
                JSONObject type = new JSONObject(true);
                JSONObject cls = homeClass(r, u);
                if ("T".equals(req.getString("usertype"))) {
                    String headed = "";
                    for (Integer id : u.teaches) {
                        JSONObject taught = r.store.schoolClass(id);
                        if (headed.isEmpty() && taught != null && taught.getIntValue("head") == u.id) {
                            headed = String.valueOf(id);
                        }
                    }
                    type.put("teatype", headed.isEmpty() ? "2" : "1");
                    type.put("teaclassid", headed);
                }
                if (cls != null) {
                    type.put("classid", cls.getString("id"));
                    type.put("classname", cls.getString("name"));
                }
                JSONArray rows = new JSONArray();
                rows.add(type);
                r.json(post(rows));
                break;
            }
            case "role": {
                // A parent's roles: one per child, the child as the app keeps it (StuInfo) with the
                // parent's relation to it ("" while none is set).
                JSONArray rows = new JSONArray();
                for (Integer childId : u.children) {
                    Store.User child = r.store.user(childId);
                    if (child != null) {
                        JSONObject role = OlderMainHandlers.child(r, child);
                        JSONObject relation = OlderAccountHandlers.relation(r.store, u.id, child.id);
                        role.put("codename", relation == null ? "" : relation.getString("codename"));
                        rows.add(role);
                    }
                }
                r.json(post(rows));
                break;
            }
            case "sync":
                // The sign-in data (device, system, screen, version) is kept as a client report.
                r.store.addClientInfo(req);
                plain(r, "True");
                break;
            default:
                r.notFound();
        }
    }
}
