/*
 * Answers the older main screen's JSON actions from the store and its seed lists, returning false
 * for any other action so the caller can handle it. The unread counts read the notice, homework
 * and leave handlers' per-store data, each under that data's own lock. The teacher's own classes
 * and the classes of a parent's children feed the class list, the contacts and the unread counts.
 * A registered route serves a plain HTML page for an app address named in the seed.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The older version's main screen (ChooseChildPresenter) on the default handler: a parent's
 * children, the apps of the user's type (the seed's "olderPlugs"; plugimg names the app's
 * own drawable), the school, the classes, the
 * "me" tab's counts, a class's teachers, the version and the chat token.
 */
final class OlderMainHandlers {
    private OlderMainHandlers() {
    }

    /** Answers the request when its action is one of these; false leaves it to the caller. */
    static boolean action(Req r, JSONObject req) throws IOException {
        String userId = req.getString("userid");
        Store.User u = userId == null ? null : r.store.user(Integer.parseInt(userId));
        switch (String.valueOf(req.getString("action"))) {
            case "children":
            case "students": {
                JSONArray rows = new JSONArray();
                for (Integer childId : u == null ? java.util.Collections.<Integer>emptyList() : u.children) {
                    Store.User child = r.store.user(childId);
                    if (child != null) {
                        rows.add(child(r, child));
                    }
                }
                r.json(OlderAppHandlers.post(rows));
                return true;
            }
            case "plugs": {
                JSONArray rows = new JSONArray();
                String type = String.valueOf(req.getString("usertype"));
                for (Object o : r.store.seedList("olderPlugs")) {
                    JSONObject plug = (JSONObject) o;
                    if (plug.getString("usertypes").contains(type)) {
                        JSONObject row = new JSONObject(true);
                        row.put("plugid", plug.getString("plugid"));
                        row.put("plugname", plug.getString("plugname"));
                        row.put("plugimg", plug.getString("plugimg"));
                        row.put("modetype", plug.getString("modetype"));
                        row.put("apourl", plug.getString("apourl") == null ? "" : r.url(plug.getString("apourl")));
                        row.put("unread", String.valueOf(unread(r, u, plug.getString("modetype"))));
                        rows.add(row);
                    }
                }
                r.json(OlderAppHandlers.post(rows));
                return true;
            }
            case "school": {
                JSONObject school = r.store.school();
                JSONObject o = new JSONObject(true);
                o.put("schserid", school.getString("id"));
                o.put("schname", school.getString("name"));
                o.put("doname", r.server.base().substring(0, r.server.base().length() - 1));
                r.json(o);
                return true;
            }
            case "classes": {
                // A teacher's classes, a parent's children's classes: serid, classId, className.
                JSONArray rows = new JSONArray();
                for (Integer id : classIds(r, u)) {
                    JSONObject cls = r.store.schoolClass(id);
                    JSONObject row = new JSONObject(true);
                    row.put("serid", cls.getString("id"));
                    row.put("classId", cls.getString("id"));
                    row.put("className", cls.getString("name"));
                    rows.add(row);
                }
                r.json(OlderAppHandlers.post(rows));
                return true;
            }
            case "classmembers": {
                // The contacts: per class of the user, its teachers ("T") and its pupils' parents ("P").
                JSONArray teachers = new JSONArray();
                JSONArray parents = new JSONArray();
                for (Integer classId : classIds(r, u)) {
                    JSONObject cls = r.store.schoolClass(classId);
                    JSONArray classTeachers = new JSONArray();
                    for (Object o : r.store.seedList("subjects")) {
                        Store.User t = r.store.user(((JSONObject) o).getIntValue("teacher"));
                        if (t != null && ((JSONObject) o).getIntValue("class") == classId && !contains(classTeachers, t)) {
                            classTeachers.add(member(t, t.name));
                        }
                    }
                    JSONArray classParents = new JSONArray();
                    for (Store.User pupil : r.store.studentsOf(classId)) {
                        for (Store.User p : r.store.parentsOf(pupil.id)) {
                            if (!contains(classParents, p)) {
                                classParents.add(member(p, OlderAccountHandlers.familyName(r, p, pupil)));
                            }
                        }
                    }
                    teachers.add(group(cls, "T", classTeachers));
                    parents.add(group(cls, "P", classParents));
                }
                teachers.addAll(parents);
                r.json(OlderAppHandlers.post(teachers));
                return true;
            }
            case "counts": {
                JSONObject o = new JSONObject(true);
                o.put("ReplayCount", OlderMeHandlers.unseenReplies(r.store, userId));
                o.put("QuetsionCount", u == null ? 0 : OlderFaqHandlers.unread(r.store, u));
                r.json(o);
                return true;
            }
            case "teachers": {
                // The teachers of the class, as the teacher list (TTeacherBean) names them.
                JSONArray rows = new JSONArray();
                String classId = req.getString("classid");
                for (Object o : r.store.seedList("subjects")) {
                    JSONObject subject = (JSONObject) o;
                    Store.User t = r.store.user(subject.getIntValue("teacher"));
                    if (t != null && subject.getString("class").equals(classId)) {
                        JSONObject row = new JSONObject(true);
                        row.put("teaserid", String.valueOf(t.id));
                        row.put("teaname", t.name);
                        row.put("teaphoto", "/img/user" + t.id + ".png");
                        row.put("teatel", t.phone);
                        row.put("codename", subject.getString("name"));
                        rows.add(row);
                    }
                }
                r.json(OlderAppHandlers.post(rows));
                return true;
            }
            case "version": {
                JSONObject v = r.store.version();
                JSONObject o = new JSONObject(true);
                o.put("versionCode", v.getIntValue("code"));
                o.put("versionName", v.getString("name"));
                o.put("content", v.getString("info"));
                o.put("url", r.server.base() + "download/older-" + v.getIntValue("code") + ".apk");
                r.json(o);
                return true;
            }
            case "token": {
                JSONObject o = new JSONObject(true);
                o.put("rcToken", u == null ? "" : OlderPlatformHandlers.token(r.store, u.id));
                r.json(o);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * What the user has not read in an app: the notices (modetype 1) and homework (9) of the user's
     * classes that others wrote, read by neither the user nor a child of the user; the leave asked
     * for in a teacher's classes (6) that no teacher read. 0 for the other apps, which keep no
     * read marks.
     */
    static int unread(Req r, Store.User u, String modetype) {
        if (u == null) {
            return 0;
        }
        java.util.Set<Integer> classes = classIds(r, u);
        java.util.Set<String> readers = OlderHomeworkHandlers.readerIds(r.store, String.valueOf(u.id));
        int count = 0;
        if ("1".equals(modetype)) {
            OlderNoticeHandlers.Data d = OlderNoticeHandlers.data(r.store);
            synchronized (d) {
                for (OlderNoticeHandlers.Notice n : d.notices) {
                    count += unread(classes, u, readers, n.classId, n.authorId, n.readers);
                }
            }
        } else if ("9".equals(modetype)) {
            OlderHomeworkHandlers.Data d = OlderHomeworkHandlers.data(r.store);
            synchronized (d) {
                for (OlderHomeworkHandlers.Homework h : d.homework) {
                    count += unread(classes, u, readers, h.classId, h.authorId, h.readers);
                }
            }
        } else if ("6".equals(modetype)) {
            OlderLeaveHandlers.Data d = OlderLeaveHandlers.data(r.store);
            synchronized (d) {
                for (OlderLeaveHandlers.Leave l : d.leaves) {
                    count += u.teaches.contains(l.classId) && l.readBy == null ? 1 : 0;
                }
            }
        }
        return count;
    }

    /** 1 for an item of one of the classes that another wrote and none of the readers read, else 0. */
    private static int unread(java.util.Set<Integer> classes, Store.User u, java.util.Set<String> readers,
                              int classId, int authorId, java.util.Set<String> readBy) {
        return classes.contains(classId) && authorId != u.id && java.util.Collections.disjoint(readBy, readers) ? 1 : 0;
    }

    /** The page of an app's address (the seed's "apourl"): the app's name and the student it is for. */
    static void register(StubServer s) {
        s.prefixRoute("/webapp/plug/", r -> {
            for (Object o : r.store.seedList("olderPlugs")) {
                JSONObject plug = (JSONObject) o;
                String id = r.query("userid") != null ? r.query("userid") : r.query("id");
                Store.User stu = id != null && id.matches("\\d+") ? r.store.user(Integer.parseInt(id)) : null;
                if (r.path.equals(plug.getString("apourl")) && stu != null) {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + plug.getString("plugname")
                            + "</title></head><body><h1>" + plug.getString("plugname") + "</h1><p>" + stu.name + "</p></body></html>";
                    r.send(200, "text/html;charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    return;
                }
            }
            r.notFound();
        });
    }

    /** The classes a teacher teaches and those of a parent's children. */
    private static java.util.Set<Integer> classIds(Req r, Store.User u) {
        java.util.Set<Integer> ids = new java.util.LinkedHashSet<>();
        if (u != null) {
            ids.addAll(u.teaches);
            for (Integer childId : u.children) {
                Store.User child = r.store.user(childId);
                if (child != null && child.classId != null) {
                    ids.add(child.classId);
                }
            }
        }
        return ids;
    }

    private static JSONObject member(Store.User u, String name) {
        JSONObject o = new JSONObject(true);
        o.put("userid", String.valueOf(u.id));
        o.put("username", name);
        o.put("userphoto", "/img/user" + u.id + ".png");
        o.put("phone", u.phone);
        return o;
    }

    private static boolean contains(JSONArray members, Store.User u) {
        for (Object o : members) {
            if (String.valueOf(u.id).equals(((JSONObject) o).getString("userid"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject group(JSONObject cls, String type, JSONArray users) {
        JSONObject o = new JSONObject(true);
        o.put("id", type + cls.getString("id"));
        o.put("name", cls.getString("name") + ("T".equals(type) ? "教师" : "家长"));
        o.put("type", type);
        o.put("users", users);
        return o;
    }

    /** A child as StuInfo reads it. */
    static JSONObject child(Req r, Store.User child) {
        JSONObject school = r.store.school();
        JSONObject row = new JSONObject(true);
        row.put("serid", String.valueOf(child.id));
        row.put("stuId", String.valueOf(child.id));
        row.put("stuOlderId", String.valueOf(child.id));
        if (child.classId != null) {
            row.put("classId", String.valueOf(child.classId));
            row.put("className", r.store.schoolClass(child.classId).getString("name"));
        }
        row.put("schserId", school.getString("id"));
        row.put("schname", school.getString("name"));
        row.put("stuName", child.name);
        row.put("stuPhoto", OlderAccountHandlers.photo(r.store, child));
        row.put("stuSex", child.gender == 1 ? "1" : child.gender == 0 ? "2" : "");
        row.put("stuEmail", child.email == null ? "" : child.email);
        return row;
    }
}
