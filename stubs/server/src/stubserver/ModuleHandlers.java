package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The module API every module uses (com.elterel.modules MyApis, read by Gson into
 * MyHttpResponse {"code","msg","data"}): class and student lists and the file upload. Requests
 * carry the headers ticket, schoolId, roleId, userId; the ticket authenticates (code 7 otherwise)
 * and userId picks who acts: the signed-in user or one of the children bound to them.
 */
final class ModuleHandlers {
    private ModuleHandlers() {
    }

    static void register(StubServer s) {
        s.route("/CommonAPI/api/Common/ExternalCom/GetTeaClaStuInfo", true, ModuleHandlers::classAndStuList);
        s.route("/CommonAPI/api/Common/BaseUser/UserClaBySch", true, ModuleHandlers::teacherClasses);
        s.route("/CommonAPI/api/Common/BaseUser/stuClaBystuId", true, ModuleHandlers::ownClass);
        s.route("/CommonAPI/api/Common/ExternalCom/GetClassByStuId", true, ModuleHandlers::classByStudent);
        s.route("/Activity/api/Common/ImageUpload/data", true, ModuleHandlers::uploadFile);
    }

    /** The user the request acts for: header userId when it is the signed-in user or a bound child. */
    static Store.User actor(Req r) {
        String h = r.header("userId");
        if (h != null && h.matches("\\d+")) {
            int id = Integer.parseInt(h);
            if (id == r.user.id || r.user.children.contains(id)) {
                return r.store.user(id);
            }
        }
        return r.user;
    }

    /** A ClassAndStuBean row: UserType "1" for a teacher's class, "3" for a child in a class. */
    static JSONObject row(Req r, Store.User u, int classId, String userType) {
        JSONObject cls = r.store.schoolClass(classId);
        JSONObject school = r.store.school();
        JSONObject o = new JSONObject(true);
        o.put("UserID", String.valueOf(u.id));
        o.put("UserName", u.name);
        o.put("ClassID", String.valueOf(classId));
        o.put("ClassName", cls != null ? cls.getString("name") : "");
        o.put("UserType", userType);
        o.put("SchSerID", school.getString("id"));
        o.put("SchName", school.getString("name"));
        o.put("UserPhoto", r.url("/img/user" + u.id + ".png"));
        return o;
    }

    static JSONArray teachingRows(Req r, Store.User u) {
        JSONArray rows = new JSONArray();
        for (Integer classId : u.teaches) {
            rows.add(row(r, u, classId, "1"));
        }
        return rows;
    }

    /** ClassAndStuListBean {Tea: the acting teacher's classes, Stu: the signed-in user's children in their classes}. */
    static void classAndStuList(Req r) throws IOException {
        Store.User actor = actor(r);
        JSONArray stu = new JSONArray();
        for (Integer childId : r.user.children) {
            Store.User child = r.store.user(childId);
            if (child != null && child.classId != null) {
                stu.add(row(r, child, child.classId, "3"));
            }
        }
        if (actor.classId != null && !r.user.children.contains(actor.id)) {
            stu.add(row(r, actor, actor.classId, "3"));
        }
        JSONObject o = new JSONObject(true);
        o.put("Tea", teachingRows(r, actor));
        o.put("Stu", stu);
        r.ok(o);
    }

    /** [ClassAndStuBean] of the classes the acting teacher teaches; for a parent, their children in their classes. */
    static void teacherClasses(Req r) throws IOException {
        JSONArray rows = teachingRows(r, actor(r));
        if (rows.isEmpty()) {
            for (Integer childId : r.user.children) {
                Store.User child = r.store.user(childId);
                if (child != null && child.classId != null) {
                    rows.add(row(r, child, child.classId, "3"));
                }
            }
        }
        r.ok(rows);
    }

    /** [ClassAndStuBean] of the acting student's class, or of the signed-in parent's children's classes. */
    static void ownClass(Req r) throws IOException {
        Store.User actor = actor(r);
        JSONArray rows = new JSONArray();
        if (actor.classId != null) {
            rows.add(row(r, actor, actor.classId, "3"));
        } else {
            for (int id : actor.children) {
                Store.User child = r.store.user(id);
                if (child != null && child.classId != null) {
                    rows.add(row(r, child, child.classId, "3"));
                }
            }
        }
        r.ok(rows);
    }

    /** ?userid= → [ClassAndStuBean] of that student's class. */
    static void classByStudent(Req r) throws IOException {
        String id = r.query("userid");
        Store.User stu = id != null && id.matches("\\d+") ? r.store.user(Integer.parseInt(id)) : null;
        if (stu == null) {
            r.api(1, "学生不存在", null);
            return;
        }
        JSONArray rows = new JSONArray();
        if (stu.classId != null) {
            rows.add(row(r, stu, stu.classId, "3"));
        }
        r.ok(rows);
    }

    /** ?modetype= with multipart files → keeps each file and answers their URLs in upload order. */
    static void uploadFile(Req r) throws IOException {
        JSONArray urls = new JSONArray();
        for (Req.Part p : r.parts()) {
            if (p.filename == null) {
                continue;
            }
            Store.Upload up = r.store.addUpload(p.filename, p.type, r.query("modetype"), p.data);
            urls.add(PlatformHandlers.fileUrl(r, up));
            StubServer.log("stored file " + up.id + " " + up.name + " (" + up.data.length + " bytes, modetype " + up.modetype + ")");
        }
        if (urls.isEmpty()) {
            r.api(1, "未收到文件", null);
            return;
        }
        r.ok(urls);
    }
}
