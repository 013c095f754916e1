package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The older version's account requests on the default handler: registration and reset codes
 * (printed, there is no SMS host), the password reset, invite codes (a child's, handed to its
 * parents; a class's, handed to its teachers) and binding by them, which creates the account;
 * a parent's relation (family name) to a child, the phone change and the profile update (the
 * "t" 16 XML request). Plain-text answers: "True" done, "False" refused.
 */
public final class OlderAccountHandlers {
    private static final int ROLE_TEACHER = 1;
    private static final int ROLE_PARENT = 4;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What is posted, per store (one per server instance). */
    static final class Data extends AreaData {
        /** Invite code → "S" + student id or "C" + class id; and back. */
        final Map<String, String> codes = new HashMap<>();
        final Map<String, String> codeOf = new HashMap<>();
        /** parent id + ":" + student id → the parent's relation {codeid, codename}. */
        final Map<String, JSONObject> relations = new HashMap<>();
        /** User id → the photo posted for them (a path of the uploaded file). */
        final Map<Integer, String> photos = new HashMap<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderAccountHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    /** The invite code of a student ("S") or of a class for its teachers ("C"), made on first use. */
    public static String inviteCode(Store store, String kind, int id) {
        Data d = data(store);
        synchronized (d) {
            String target = kind + id;
            String code = d.codeOf.get(target);
            while (code == null || (d.codes.containsKey(code) && !target.equals(d.codes.get(code)))) {
                code = String.format("%06d", RANDOM.nextInt(1000000));
            }
            d.codes.put(code, target);
            d.codeOf.put(target, code);
            return code;
        }
    }

    /** The parent's relation to the child: the seed's mark, or none. */
    public static JSONObject relation(Store store, int parentId, int stuId) {
        Data d = data(store);
        synchronized (d) {
            return d.relations.get(parentId + ":" + stuId);
        }
    }

    /** The user's photo path: the one posted, else the placeholder. */
    public static String photo(Store store, Store.User u) {
        Data d = data(store);
        synchronized (d) {
            String posted = d.photos.get(u.id);
            return posted != null ? posted : "/img/user" + u.id + ".png";
        }
    }

    /** A photo posted as Base64 (a picture, not a path) is kept as an upload and becomes the user's; true when it was one. */
    private static boolean keepPhoto(Req r, Store.User u, String photo) {
        if (photo == null || photo.length() < 100 || photo.startsWith("/files/") || photo.startsWith("/img/") || photo.startsWith("http")) {
            return false;
        }
        byte[] data;
        try {
            data = java.util.Base64.getMimeDecoder().decode(photo);
        } catch (IllegalArgumentException e) {
            return false;
        }
        Store.Upload up = r.store.addUpload("photo" + u.id + ".jpg", "image/jpeg", "photo", data);
        Data d = data(r.store);
        synchronized (d) {
            d.photos.put(u.id, "/files/" + up.id + "/photo" + u.id + ".jpg");
        }
        return true;
    }

    static boolean action(Req r, JSONObject req) throws IOException {
        String userId = req.getString("userid") != null ? req.getString("userid") : req.getString("uid");
        Store.User u = userId == null || userId.isEmpty() ? null : r.store.user(Integer.parseInt(userId));
        String phone = req.getString("phone") != null ? req.getString("phone") : req.getString("tel");
        switch (String.valueOf(req.getString("action"))) {
            case "registercode": {
                JSONObject o = new JSONObject(true);
                if (r.store.findLogin(phone) != null) {
                    o.put("code", "3");
                } else {
                    StubServer.log("SMS code for " + phone + ": " + r.store.issueSmsCode(phone));
                    o.put("code", "200");
                }
                r.json(o);
                return true;
            }
            case "checkregistercode": {
                JSONObject o = new JSONObject(true);
                if (r.store.takeSmsCode(phone, req.getString("code"))) {
                    o.put("code", "200");
                } else {
                    o.put("code", "4");
                    o.put("msg", "验证码不正确");
                }
                r.json(o);
                return true;
            }
            case "resetcode":
                // The screen compares the typed code with the one answered.
                if (r.store.findLogin(phone) == null) {
                    text(r, "False");
                } else {
                    String code = r.store.issueSmsCode(phone);
                    StubServer.log("SMS code for " + phone + ": " + code);
                    text(r, code);
                }
                return true;
            case "resetpassword": {
                Store.User who = r.store.findLogin(phone);
                String password = req.getString("password");
                boolean ok = who != null && password != null && !password.isEmpty()
                        && r.store.takeSmsCode(phone, r.store.smsCode(phone));
                if (ok) {
                    r.store.setPassword(who, password);
                }
                text(r, ok ? "True" : "False");
                return true;
            }
            case "changephonecode":
                if (u == null) {
                    text(r, "False");
                } else if (r.store.findLogin(phone) != null) {
                    text(r, "2");
                } else {
                    String code = r.store.issueSmsCode(phone);
                    StubServer.log("SMS code for " + phone + ": " + code);
                    text(r, code);
                }
                return true;
            case "changephone": {
                // The new phone must have been sent a code and be nobody's; the user signs in by it.
                boolean ok = u != null && r.store.findLogin(phone) == null && r.store.takeSmsCode(phone, r.store.smsCode(phone));
                if (ok) {
                    synchronized (r.store) {
                        u.phone = phone;
                        u.account = phone;
                    }
                }
                text(r, ok ? "True" : "False");
                return true;
            }
            case "checkinvitecode": {
                Data d = data(r.store);
                String target;
                synchronized (d) {
                    target = d.codes.get(req.getString("invitecode"));
                }
                JSONObject found = target == null ? null : invited(r, target, req.getString("type"));
                r.json(found != null ? found : OlderAppHandlers.post(new JSONArray()));
                return true;
            }
            case "binding":
            case "t6":
                text(r, bindNew(r, phone, req.getString("password") != null ? req.getString("password") : req.getString("pwd"),
                        "T", req.getString("invitecode") != null ? req.getString("invitecode") : req.getString("invcode"), null, null));
                return true;
            case "otherbinding":
            case "t8":
                text(r, bindNew(r, phone, req.getString("password") != null ? req.getString("password") : req.getString("pwd"),
                        "P", req.getString("invitecode") != null ? req.getString("invitecode") : req.getString("invcode"),
                        req.getString("codeid"), req.getString("codename")));
                return true;
            case "parentbinding":
            case "t31": {
                // A signed-in parent adds a child by the child's code.
                Store.User child = student(r, req.getString("invitecode") != null ? req.getString("invitecode") : req.getString("Introduce"));
                boolean ok = u != null && child != null && !u.children.contains(child.id);
                if (ok) {
                    synchronized (r.store) {
                        u.children.add(child.id);
                        if (!u.roles.contains(ROLE_PARENT)) {
                            u.roles.add(ROLE_PARENT);
                        }
                    }
                    relate(r, u, child, req.getString("codeid") != null ? req.getString("codeid") : req.getString("famcode"),
                            req.getString("codename") != null ? req.getString("codename") : req.getString("famname"));
                }
                text(r, ok ? "True" : "False");
                return true;
            }
            case "invitecode": {
                // A bare array: the invitation screen wraps it itself.
                JSONArray rows = new JSONArray();
                String stuId = req.getString("stuid");
                Store.User child = stuId == null ? null : r.store.user(Integer.parseInt(stuId));
                if (child != null && child.classId != null) {
                    JSONObject row = new JSONObject(true);
                    row.put("invitecode", inviteCode(r.store, "S", child.id));
                    rows.add(row);
                }
                r.json(rows);
                return true;
            }
            case "parentmarks": {
                // The marks a parent of the child may take; "stuserid" would name the child on the
                // asking parent's own mark, but the request doesn't say who asks.
                JSONArray marks = new JSONArray();
                for (Object o : r.store.seedList("olderParentMarks")) {
                    JSONObject mark = (JSONObject) ((JSONObject) o).clone();
                    mark.put("stuserid", "");
                    marks.add(mark);
                }
                JSONObject row = new JSONObject(true);
                row.put("stuserid", req.getString("stuid"));
                row.put("List", marks);
                JSONArray rows = new JSONArray();
                rows.add(row);
                r.json(OlderAppHandlers.post(rows));
                return true;
            }
            case "changeidentity": {
                Store.User child = req.getString("stuid") == null ? null : r.store.user(Integer.parseInt(req.getString("stuid")));
                boolean ok = u != null && child != null && u.children.contains(child.id) && req.getString("codename") != null;
                if (ok) {
                    relate(r, u, child, req.getString("codeid"), req.getString("codename"));
                }
                text(r, ok ? "True" : "False");
                return true;
            }
            case "familyname": {
                JSONArray rows = new JSONArray();
                Store.User child = req.getString("stuid") == null ? null : r.store.user(Integer.parseInt(req.getString("stuid")));
                if (u != null && child != null) {
                    JSONObject row = new JSONObject(true);
                    row.put("FamName", familyName(r, u, child));
                    rows.add(row);
                }
                r.json(OlderAppHandlers.post(rows));
                return true;
            }
            case "t16": {
                // The profile: sex ("1" male, "2" female), email, photo (a picture in Base64 is kept as an upload).
                boolean ok = u != null;
                if (ok) {
                    synchronized (r.store) {
                        if (req.getString("sex") != null) {
                            u.gender = "1".equals(req.getString("sex")) ? 1 : "2".equals(req.getString("sex")) ? 0 : u.gender;
                        }
                        if (req.getString("email") != null) {
                            u.email = req.getString("email");
                        }
                    }
                    keepPhoto(r, u, req.getString("userphoto"));
                }
                text(r, ok ? "True" : "False");
                return true;
            }
            case "updatestudent": {
                // A child's sex and email, answered as {"flag": "True"|"False"}; a new photo (a
                // picture, from the crop screen) is answered with the bare "True".
                Store.User child = req.getString("stuid") == null ? null : r.store.user(Integer.parseInt(req.getString("stuid")));
                boolean ok = child != null && child.roles.contains(3);
                if (ok) {
                    synchronized (r.store) {
                        child.gender = "1".equals(req.getString("sex")) ? 1 : "2".equals(req.getString("sex")) ? 0 : child.gender;
                        child.email = req.getString("email");
                    }
                    if (keepPhoto(r, child, req.getString("photo"))) {
                        text(r, "True");
                        return true;
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("flag", ok ? "True" : "False");
                r.json(o);
                return true;
            }
            default:
                return false;
        }
    }

    /** What an invite code names, for the identity it is typed in as; null when it names nothing for it. */
    private static JSONObject invited(Req r, String target, String type) {
        JSONObject o = new JSONObject(true);
        o.put("SCHID", r.store.school().getString("id"));
        o.put("SCHNAME", r.store.school().getString("name"));
        if (target.startsWith("S") && "P".equals(type)) {
            Store.User child = r.store.user(Integer.parseInt(target.substring(1)));
            o.put("CLASSNAME", r.store.schoolClass(child.classId).getString("name"));
            o.put("USERNAME", child.name);
            JSONArray marks = new JSONArray();
            for (Object m : r.store.seedList("olderParentMarks")) {
                JSONObject mark = (JSONObject) ((JSONObject) m).clone();
                mark.put("serid", "");
                marks.add(mark);
            }
            o.put("List", marks);
            return o;
        }
        if (target.startsWith("C") && "T".equals(type)) {
            o.put("CLASSNAME", r.store.schoolClass(Integer.parseInt(target.substring(1))).getString("name"));
            o.put("USERNAME", "");
            return o;
        }
        return null;
    }

    private static Store.User student(Req r, String code) {
        Data d = data(r.store);
        String target;
        synchronized (d) {
            target = code == null ? null : d.codes.get(code);
        }
        return target != null && target.startsWith("S") ? r.store.user(Integer.parseInt(target.substring(1))) : null;
    }

    /** A new account bound by its code: a teacher of the code's class, or a parent of the code's child. */
    private static String bindNew(Req r, String phone, String password, String type, String code, String codeId, String codeName) {
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty() || r.store.findLogin(phone) != null) {
            return "False";
        }
        Data d = data(r.store);
        String target;
        synchronized (d) {
            target = code == null ? null : d.codes.get(code);
        }
        if ("T".equals(type) && target != null && target.startsWith("C")) {
            Store.User t = r.store.register(phone, "教师" + phone.substring(Math.max(0, phone.length() - 4)), password, 2, null, null);
            synchronized (r.store) {
                t.roles.add(ROLE_TEACHER);
                t.teaches.add(Integer.parseInt(target.substring(1)));
            }
            StubServer.log("registered teacher " + t.id + " (" + phone + ")");
            return "True";
        }
        Store.User child = student(r, code);
        if ("P".equals(type) && child != null && codeName != null && !codeName.isEmpty()) {
            Store.User p = r.store.register(phone, child.name + codeName, password, 2, null, null);
            synchronized (r.store) {
                p.roles.add(ROLE_PARENT);
                p.children.add(child.id);
            }
            relate(r, p, child, codeId, codeName);
            StubServer.log("registered parent " + p.id + " (" + phone + ") of " + child.name);
            return "True";
        }
        return "False";
    }

    private static void relate(Req r, Store.User parent, Store.User child, String codeId, String codeName) {
        JSONObject relation = new JSONObject(true);
        relation.put("codeid", codeId);
        relation.put("codename", codeName);
        Data d = data(r.store);
        synchronized (d) {
            d.relations.put(parent.id + ":" + child.id, relation);
        }
    }

    /** The name the parent goes by for the child: the child's name and the relation, else the parent's name. */
    static String familyName(Req r, Store.User parent, Store.User child) {
        JSONObject relation = relation(r.store, parent.id, child.id);
        return relation == null ? parent.name : child.name + relation.getString("codename");
    }

    private static void text(Req r, String text) throws IOException {
        r.send(200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
