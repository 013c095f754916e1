package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The messages side of the stand-in: the IM socket (ImSocket, started and stopped with the
 * server), the contacts the messages tab shows (MobiApi, ticketed: the school's department tree,
 * the teaching classes and the student classes, a class's teachers; module API: a class's parents
 * and one user's contact card),
 * and the two notices other parts of the platform push through the IM socket: an app's to-do count
 * and a sign-in elsewhere that the signed-in phone confirms on a page; and the platform ending a
 * user's sessions.
 */
final class ImHandlers {
    /** Department ids of the tree: the school, its teachers, its leads. */
    private static final int DEPT_SCHOOL = 1;
    private static final int DEPT_TEACHERS = 2;
    private static final int DEPT_LEADS = 3;
    /** The parent's role code (ESysRole.PARENT). */
    private static final int ROLE_PARENT = 4;

    private final ImSocket mIm;
    /** code of a sign-in waiting for the phone's confirmation → user id. */
    private final Map<String, Integer> mValidations = new HashMap<>();

    private ImHandlers(ImSocket im) {
        mIm = im;
    }

    static ImSocket register(StubServer s) {
        ImHandlers h = new ImHandlers(new ImSocket(s.store()));
        s.route("/mobiapi/GetMyDepartment2", true, ImHandlers::departments);
        s.route("/mobiapi/GetTeachingClass", true, ImHandlers::teachingClasses);
        s.route("/mobiapi/GetStudentClass", true, ImHandlers::studentClasses);
        s.route("/mobiapi/GetClassTeacher", true, ImHandlers::classTeachers);
        s.route("/CommonAPI/api/Common/ExternalCom/GetGroupClaidByFam", true, ImHandlers::classParents);
        s.route("/CommonAPI/api/Common/ExternalCom/GetInfoByUserID", true, ImHandlers::userContact);
        s.route("/BschIM/TodoCount", false, h::todoCount);
        s.route("/BschIM/ClearTodoCount", false, h::clearTodoCount);
        s.route("/BschIM/ExpireTickets", false, ImHandlers::expireTickets);
        s.route("/BschIM/LoginValidate", false, h::askLoginValidate);
        s.route("/BschIM/LoginValidatePage", false, h::loginValidatePage);
        return h.mIm;
    }

    private static List<Store.User> users(Req r) {
        List<Store.User> list = new ArrayList<>();
        for (JSONObject o : r.store.seedList("users").toJavaList(JSONObject.class)) {
            Store.User u = r.store.user(o.getIntValue("id"));
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }

    private static JSONObject dept(int id, int parentId, String name) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("parentId", parentId);
        o.put("name", name);
        return o;
    }

    private static JSONObject person(Req r, Store.User u, int deptId, String desc, String tarUser) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("deptId", deptId);
        o.put("name", u.name);
        o.put("profilePicture", r.url("/img/user" + u.id + ".png"));
        o.put("phone", u.phone);
        o.put("desc", desc);
        o.put("tarUser", tarUser);
        return o;
    }

    private static String className(Req r, int classId) {
        JSONObject cls = r.store.schoolClass(classId);
        return cls == null ? "" : cls.getString("name");
    }

    /** {dept:[{id,parentId,name}], user:[Buddy]}: the school, its teachers (role 1) and leads (role 2). */
    static void departments(Req r) throws IOException {
        JSONArray depts = new JSONArray();
        depts.add(dept(DEPT_SCHOOL, 0, r.store.school().getString("name")));
        depts.add(dept(DEPT_TEACHERS, DEPT_SCHOOL, "教师"));
        depts.add(dept(DEPT_LEADS, DEPT_SCHOOL, "校领导"));
        JSONArray people = new JSONArray();
        for (Store.User u : users(r)) {
            if (u.roles.contains(1)) {
                StringBuilder desc = new StringBuilder();
                for (Integer classId : u.teaches) {
                    desc.append(desc.length() > 0 ? "、" : "").append(className(r, classId));
                }
                people.add(person(r, u, DEPT_TEACHERS, desc.toString(), String.valueOf(u.id)));
            }
            if (u.roles.contains(2)) {
                people.add(person(r, u, DEPT_LEADS, "校领导", String.valueOf(u.id)));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("dept", depts);
        o.put("user", people);
        r.ok(o);
    }

    private static JSONObject classInfo(Req r, int classId) {
        JSONObject o = new JSONObject(true);
        String name = className(r, classId);
        int bracket = name.indexOf('(');
        o.put("id", classId);
        o.put("gradeName", bracket > 0 ? name.substring(0, bracket) : "");
        o.put("name", bracket > 0 ? name.substring(bracket) : name);
        return o;
    }

    /** [ClassInfo]: the classes the signed-in teacher teaches. */
    static void teachingClasses(Req r) throws IOException {
        JSONArray list = new JSONArray();
        for (Integer classId : r.user.teaches) {
            list.add(classInfo(r, classId));
        }
        r.ok(list);
    }

    /** [ClassInfo]: the classes of the signed-in student, or of a parent's children. */
    static void studentClasses(Req r) throws IOException {
        List<Integer> ids = new ArrayList<>();
        if (r.user.classId != null) {
            ids.add(r.user.classId);
        }
        for (Integer childId : r.user.children) {
            Store.User child = r.store.user(childId);
            if (child != null && child.classId != null && !ids.contains(child.classId)) {
                ids.add(child.classId);
            }
        }
        JSONArray list = new JSONArray();
        for (Integer classId : ids) {
            list.add(classInfo(r, classId));
        }
        r.ok(list);
    }

    /** classId → [ClassUser]: the teachers who teach that class. */
    static void classTeachers(Req r) throws IOException {
        int classId = r.intParam("classId", 0);
        JSONArray list = new JSONArray();
        for (Store.User u : users(r)) {
            if (u.teaches.contains(classId)) {
                JSONObject o = new JSONObject(true);
                o.put("id", u.id);
                o.put("name", u.name);
                o.put("phone", u.phone);
                o.put("profilePicture", r.url("/img/user" + u.id + ".png"));
                o.put("desc", className(r, classId));
                list.add(o);
            }
        }
        r.ok(list);
    }

    /** classid → [FamContactBean]: for each student of the class, each parent bound to that student. */
    static void classParents(Req r) throws IOException {
        int classId = number(r.query("classid"));
        JSONArray list = new JSONArray();
        List<Store.User> all = users(r);
        for (Store.User student : r.store.studentsOf(classId)) {
            for (Store.User u : all) {
                if (u.children.contains(student.id)) {
                    JSONObject o = new JSONObject(true);
                    o.put("UserID", u.id);
                    o.put("Name", u.name);
                    o.put("Tel", u.phone);
                    o.put("Photo", r.url("/img/user" + u.id + ".png"));
                    o.put("UserName", student.name + "的家长");
                    o.put("UserStuId", student.id);
                    list.add(o);
                }
            }
        }
        r.ok(list);
    }

    /** userid → [UserContactBean]: one user's name, picture and phones, and the classes a teacher teaches. */
    static void userContact(Req r) throws IOException {
        Store.User u = r.store.user(number(r.query("userid")));
        JSONArray list = new JSONArray();
        if (u != null) {
            JSONObject o = new JSONObject(true);
            o.put("UserID", u.id);
            o.put("UserName", u.name);
            o.put("Photo", r.url("/img/user" + u.id + ".png"));
            o.put("Tel", u.phone);
            JSONArray classes = new JSONArray();
            for (Integer classId : u.teaches) {
                classes.add(className(r, classId));
            }
            o.put("Name", classes);
            list.add(o);
        }
        r.ok(list);
    }

    private static int number(String s) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    /**
     * userId, appKey, count (query): an app of the platform sets its to-do count for a user and
     * the IM socket tells that user's phone. The count is keyed appKey_school_roleUser for each
     * role the user acts in: a parent acts in each child's student role (the role user is the
     * child), every other role is the user's own.
     */
    private void todoCount(Req r) throws IOException {
        Store.User u = r.store.user(number(r.query("userId")));
        String appKey = r.query("appKey");
        if (u == null || appKey == null || appKey.isEmpty()) {
            r.api(4, "参数错误", null);
            return;
        }
        Set<Integer> roleUsers = new LinkedHashSet<>();
        for (Integer role : u.roles) {
            if (role == ROLE_PARENT) {
                roleUsers.addAll(u.children);
            } else {
                roleUsers.add(u.id);
            }
        }
        for (Integer roleUser : roleUsers) {
            mIm.setTodoCount(u.id, appKey + "_" + r.store.school().getIntValue("id") + "_" + roleUser, number(r.query("count")));
        }
        r.ok(null);
    }

    /** userId (query): the platform ends the user's sessions; the phone's next ticketed request is told so (code 7). */
    private static void expireTickets(Req r) throws IOException {
        if (!r.store.expireTickets(number(r.query("userId")))) {
            r.api(4, "参数错误", null);
            return;
        }
        r.ok(null);
    }

    /** userId (query): the platform clears all of a user's to-do counts and the IM socket tells that user's phone. */
    private void clearTodoCount(Req r) throws IOException {
        Store.User u = r.store.user(number(r.query("userId")));
        if (u == null) {
            r.api(4, "参数错误", null);
            return;
        }
        mIm.clearTodoCounts(u.id);
        r.ok(null);
    }

    /**
     * account (query): a sign-in on another client waits for the phone's confirmation; the
     * signed-in phone gets the confirmation page's address over the IM socket. data: the code.
     */
    private void askLoginValidate(Req r) throws IOException {
        Store.User u = r.store.findLogin(r.query("account"));
        if (u == null) {
            r.api(4, "用户不存在", null);
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            mValidations.put(code, u.id);
        }
        if (!mIm.askLoginValidate(u.id, r.server.base() + "BschIM/LoginValidatePage?code=" + code)) {
            r.api(5, "手机未在线", null);
            return;
        }
        r.ok(code);
    }

    /** code [, confirm=1]: the page the phone opens; confirming takes the code once. */
    private void loginValidatePage(Req r) throws IOException {
        String code = r.query("code");
        String html;
        synchronized (this) {
            if (code == null || !mValidations.containsKey(code)) {
                html = "<html><body><p>登录请求已失效</p></body></html>";
            } else if ("1".equals(r.query("confirm"))) {
                mValidations.remove(code);
                html = "<html><body><p>已确认登录</p></body></html>";
            } else {
                html = "<html><body><p>确认在其他设备登录？</p><a href=\"?code=" + code
                        + "&confirm=1\">确认登录</a></body></html>";
            }
        }
        r.send(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
