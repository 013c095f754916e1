package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The older version's classes and students: the students of a teacher's class on the default
 * handler ("classstudents", as ClassStuActivity lists them), the teacher's classes with their
 * students (UserGroupList.ashx "groups") and a parent's unfollowing of a child (webappapi.ashx
 * "deletechild"). The other actions of the two shared paths go to the handlers registered before.
 */
final class OlderStudentHandlers {
    private OlderStudentHandlers() {
    }

    static void register(StubServer s) {
        StubServer.Handler older = s.handler("/HYAppHandler.ashx");
        s.route("/HYAppHandler.ashx", false, r -> {
            JSONObject req = OlderAppHandlers.request(r);
            if ("classstudents".equals(req.getString("action"))) {
                classStudents(r, req);
            } else {
                older.handle(r);
            }
        });
        s.route("/UserGroupList.ashx", false, OlderStudentHandlers::groups);
        StubServer.Handler webApp = s.handler("/webappapi.ashx");
        s.route("/webappapi.ashx", false, r -> {
            JSONObject req = JSON.parseObject(OlderAppHandlers.text(r));
            if (req != null && "deletechild".equals(req.getString("action"))) {
                deleteChild(r, req);
            } else if (webApp != null) {
                webApp.handle(r);
            } else {
                r.notFound();
            }
        });
    }

    private static Store.User user(Req r, JSONObject req) {
        return r.store.user(OlderNoticeHandlers.intOf(req.getString("userid"), -1));
    }

    /** The students of the class, for a teacher of that class; none for anyone else. */
    private static void classStudents(Req r, JSONObject req) throws IOException {
        Store.User u = user(r, req);
        int classId = OlderNoticeHandlers.intOf(req.getString("classid"), -1);
        JSONArray rows = new JSONArray();
        if (u != null && u.teaches.contains(classId)) {
            for (Store.User stu : r.store.studentsOf(classId)) {
                JSONObject row = new JSONObject(true);
                row.put("stuid", String.valueOf(stu.id));
                row.put("stuoldID", String.valueOf(stu.id));
                row.put("stuname", stu.name);
                row.put("stuphoto", OlderAccountHandlers.photo(r.store, stu));
                rows.add(row);
            }
        }
        r.json(OlderAppHandlers.post(rows));
    }

    /** The teacher's classes (deptid, deptname) with their students (userlist). */
    private static void groups(Req r) throws IOException {
        JSONObject req = OlderAppHandlers.request(r);
        Store.User u = user(r, req);
        JSONArray rows = new JSONArray();
        for (Integer classId : u == null ? java.util.Collections.<Integer>emptyList() : u.teaches) {
            JSONArray users = new JSONArray();
            for (Store.User stu : r.store.studentsOf(classId)) {
                JSONObject user = new JSONObject(true);
                user.put("userid", String.valueOf(stu.id));
                user.put("stuname", stu.name);
                user.put("usertype", "S");
                user.put("userphoto", OlderAccountHandlers.photo(r.store, stu));
                users.add(user);
            }
            JSONObject row = new JSONObject(true);
            row.put("deptid", String.valueOf(classId));
            row.put("deptname", r.store.schoolClass(classId).getString("name"));
            row.put("userlist", users);
            rows.add(row);
        }
        r.json(OlderAppHandlers.post(rows));
    }

    /** The parent stops following the child: "True", or "False" for a child the user doesn't follow. */
    private static void deleteChild(Req r, JSONObject req) throws IOException {
        Store.User u = user(r, req);
        boolean removed;
        synchronized (r.store) {
            removed = u != null && u.children.remove(Integer.valueOf(OlderNoticeHandlers.intOf(req.getString("stuid"), -1)));
        }
        OlderAppHandlers.plain(r, removed ? "True" : "False");
    }
}
