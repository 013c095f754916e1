package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Class notices (CNotice .../HomeSch_ClassNotice), school notices (SchNotice, module 1) and system
 * notices (SysNotice, module 2) of the module API: notices posted by teachers, kept per server
 * (per Store), with read marks, signatures, reminders and attachments, lists filtered and paged as
 * the app asks; also the other teachers of the user's classes (GetTeaByClassId) that the lists filter by.
 */
public final class NoticeHandlers {
    private static final String CN = "/CNotice/api/HSch_Notice/HomeSch_ClassNotice/";
    private static final String SCH = "/SchNotice/api/HSch_SchNotice/HomeSch_SchNotice/";
    private static final String SYS = "/SysNotice/api/HSch_SysNotice/HomeSch_SysNotice/";
    /** Teacher role (ESysRole) that may publish school and system notices. */
    private static final int ROLE_TEACHER = 1;

    /** One class notice in one class. */
    public static final class ClassNotice {
        public int id;
        public int authorId;
        public int classId;
        public String title;
        public String contents;
        public String imgUrl;
        public String sign;
        public String createTime;
        public final Map<Integer, String> readTimes = new LinkedHashMap<>();
        public final Map<Integer, String> signUrls = new LinkedHashMap<>();
        public final List<Integer> reminded = new ArrayList<>();
        /** The author asked for an SMS to the families (IsSend=1). */
        public boolean smsSent;
        /** Attachments as the platform's web side stores them: FileName (a "../../" server path) → FileTrueName. */
        public final Map<String, String> files = new LinkedHashMap<>();
    }

    /** One school (type 1) or system (type 2) notice. */
    public static final class SchNotice {
        public int id;
        public int type;
        public int authorId;
        public String title;
        public String contents;
        public String imgUrl;
        public String imgWidth;
        public String imgHeight;
        public String links;
        public String sendToUser;
        public String toTop;
        public String createTime;
        public final Set<Integer> readers = new LinkedHashSet<>();
    }

    /** What is posted, per store (one per server instance). */
    static final class Data extends AreaData {
        final List<ClassNotice> classNotices = new ArrayList<>();
        final List<SchNotice> schNotices = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private NoticeHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    /** For tests: the class notices posted to the server of this store. */
    public static List<ClassNotice> classNotices(Store store) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.classNotices);
        }
    }

    public static List<SchNotice> schNotices(Store store) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.schNotices);
        }
    }

    /** A class notice as a test posts it, as if the teacher had published it. */
    public static ClassNotice addClassNotice(Store store, int authorId, int classId, String title, String contents, boolean sign) {
        Data d = data(store);
        synchronized (d) {
            ClassNotice n = new ClassNotice();
            n.id = d.nextId++;
            n.authorId = authorId;
            n.classId = classId;
            n.title = title;
            n.contents = contents;
            n.imgUrl = "";
            n.sign = sign ? "1" : "0";
            n.createTime = d.now();
            d.classNotices.add(n);
            return n;
        }
    }

    /**
     * An attachment added to a notice, as a teacher uploads one on the platform's web side: the file
     * is kept like any upload and listed under its server path "../../files/{id}/{name}".
     */
    public static void attach(Store store, ClassNotice n, String name, String trueName, String type, byte[] data) {
        Store.Upload up = store.addUpload(name, type, "2", data);
        Data d = data(store);
        synchronized (d) {
            n.files.put("../../files/" + up.id + "/" + name, trueName);
        }
    }

    /** A school (1) or system (2) notice as a test posts it, as if its author had published it to SendToUser. */
    public static SchNotice addSchNotice(Store store, int type, int authorId, String title, String contents, String links, String sendToUser) {
        Data d = data(store);
        synchronized (d) {
            SchNotice n = new SchNotice();
            n.id = d.nextId++;
            n.type = type;
            n.authorId = authorId;
            n.title = title;
            n.contents = contents;
            n.imgUrl = "";
            n.imgWidth = "";
            n.imgHeight = "";
            n.links = links;
            n.sendToUser = sendToUser;
            n.toTop = "0";
            n.createTime = d.now();
            d.schNotices.add(n);
            return n;
        }
    }

    static void register(StubServer s) {
        s.route(CN + "ListAPPs", true, NoticeHandlers::classList);
        s.route(CN + "GetNoticeNum", true, NoticeHandlers::unreadNum);
        s.route(CN + "ClearUnread", true, NoticeHandlers::clearUnread);
        s.route(CN + "AddRead", true, NoticeHandlers::classRead);
        s.route(CN + "Delete", true, NoticeHandlers::classDelete);
        s.route(CN + "NoticeDetails", true, NoticeHandlers::classDetails);
        s.route(CN + "Sign", true, NoticeHandlers::classSign);
        s.route(CN + "Create", true, NoticeHandlers::classCreate);
        s.route(CN + "signState", true, NoticeHandlers::signState);
        s.route(CN + "Details", true, NoticeHandlers::readDetails);
        s.route(CN + "RemindCreat", true, NoticeHandlers::remind);
        for (String base : new String[]{SCH, SYS}) {
            int type = base == SCH ? 1 : 2;
            s.route(base + "TimeLists", true, r -> schList(r, type));
            s.route(base + "AddRead", true, r -> schRead(r, type));
            s.route(base + "GetAddAnthority", true, NoticeHandlers::authority);
            s.route(base + "Create", true, r -> schCreate(r, type));
            s.route(base + "Delete", true, NoticeHandlers::schDelete);
            s.route(base + "ConDetails", true, NoticeHandlers::schDetails);
            s.route(base + "Details", true, NoticeHandlers::schReadDetails);
        }
        s.route(SCH + "GetGradeList", true, NoticeHandlers::gradeList);
        s.route("/CommonAPI/api/Common/BaseUser/UserGradeBySch", true, NoticeHandlers::userGrades);
        s.route("/CommonAPI/api/Common/ExternalCom/GetTeaGradeStuInfo", true, NoticeHandlers::teaGradeStuInfo);
        s.route("/CommonAPI/api/Common/ExternalCom/IsMsgBySchModu", true, NoticeHandlers::smsOpen);
        s.route("/CommonAPI/api/Common/ExternalCom/GetTeaByClassId", true, NoticeHandlers::teachersOfClasses);
        Store store = s.store();
        for (JSONObject o : store.seedRows("classNotices")) {
            ClassNotice n = addClassNotice(store, o.getIntValue("author"), o.getIntValue("class"), o.getString("title"),
                    o.getString("contents"), o.getBooleanValue("sign"));
            n.createTime = o.containsKey("time") ? o.getString("time") : n.createTime;
            for (JSONObject f : o.getJSONArray("files").toJavaList(JSONObject.class)) {
                Store.Upload up = store.seedUpload(f.getString("file"), "2");
                n.files.put("../../files/" + up.id + "/" + up.name, f.getString("name"));
            }
        }
    }

    // ---- request values ----

    /** A value of the query or of the url-encoded form body. */
    static String val(Req r, String key) throws IOException {
        String q = r.query(key);
        if (q != null) {
            return q;
        }
        String ct = r.header("Content-Type");
        if (ct == null || !ct.startsWith("application/x-www-form-urlencoded")) {
            return null;
        }
        for (String pair : new String(r.body(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (k.equalsIgnoreCase(key)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    static int intVal(Req r, String key) throws IOException {
        String v = val(r, key);
        return v != null && v.trim().matches("\\d+") ? Integer.parseInt(v.trim()) : -1;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The user id the app names, when it is the signed-in user or a bound child; else the signed-in user. */
    static Store.User named(Req r, String key) throws IOException {
        int id = intVal(r, key);
        if (id == r.user.id || r.user.children.contains(id)) {
            return r.store.user(id);
        }
        return r.user;
    }

    /** The signed-in user and their children. */
    static Set<Integer> family(Req r) {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(r.user.id);
        ids.addAll(r.user.children);
        return ids;
    }

    static String className(Req r, int classId) {
        JSONObject c = r.store.schoolClass(classId);
        return c == null ? "" : c.getString("name");
    }

    static boolean visibleTo(Store.User u, ClassNotice n) {
        return n.authorId == u.id || u.teaches.contains(n.classId) || (u.classId != null && u.classId == n.classId);
    }

    /** 0 not read, 1 read, 2 signed; the author's own notices count as read. */
    static String readType(Store.User u, ClassNotice n) {
        if (n.signUrls.containsKey(u.id)) {
            return "2";
        }
        return n.authorId == u.id || n.readTimes.containsKey(u.id) ? "1" : "0";
    }

    static JSONObject classRow(Req r, ClassNotice n, Store.User viewer) {
        Store.User a = r.store.user(n.authorId);
        JSONObject o = new JSONObject(true);
        o.put("SerID", n.id);
        o.put("UserID", String.valueOf(n.authorId));
        o.put("UserName", a != null ? a.name : "");
        o.put("UserPhoto", r.url("/img/user" + n.authorId + ".png"));
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("ClassID", String.valueOf(n.classId));
        o.put("ClassName", className(r, n.classId));
        o.put("Title", n.title);
        o.put("Contents", n.contents);
        o.put("ImgUrl", n.imgUrl);
        o.put("CreateTime", n.createTime);
        o.put("ReadType", viewer == null ? "1" : readType(viewer, n));
        o.put("Sign", n.sign);
        o.put("SignUrl", viewer == null ? "" : n.signUrls.getOrDefault(viewer.id, ""));
        JSONArray files = new JSONArray();
        for (Map.Entry<String, String> f : n.files.entrySet()) {
            JSONObject file = new JSONObject(true);
            file.put("FileName", f.getKey());
            file.put("FileTrueName", f.getValue());
            files.add(file);
        }
        o.put("fileList", files);
        return o;
    }

    static ClassNotice classNotice(Data d, int id) {
        for (ClassNotice n : d.classNotices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    // ---- class notices ----

    /** schserid, classid, userid, PageSize, PageIndex, title, ReadType, ScreenTime, ScreenUserId → {Result}. */
    static void classList(Req r) throws IOException {
        Store.User viewer = named(r, "userid");
        int classId = intVal(r, "classid");
        String title = val(r, "title");
        String readType = val(r, "ReadType");
        String time = val(r, "ScreenTime");
        String author = val(r, "ScreenUserId");
        int size = Math.max(1, intVal(r, "PageSize"));
        int page = Math.max(0, intVal(r, "PageIndex"));
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            List<ClassNotice> hits = new ArrayList<>();
            for (ClassNotice n : d.classNotices) {
                if (n.classId != classId || !visibleTo(viewer, n)
                        || (!empty(title) && !n.title.contains(title) && !n.contents.contains(title))
                        || (!empty(readType) && !readType.equals(readType(viewer, n).equals("0") ? "0" : "1"))
                        || (!empty(time) && !n.createTime.startsWith(time.replace('/', '-')))
                        || (!empty(author) && !author.equals(String.valueOf(n.authorId)))) {
                    continue;
                }
                hits.add(n);
            }
            Collections.reverse(hits);
            for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) {
                rows.add(classRow(r, hits.get(i), viewer));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("Result", rows);
        r.ok(o);
    }

    /** userid, classid, types → the number of unread notices (a class of the user, or all of them for types All*). */
    static void unreadNum(Req r) throws IOException {
        Store.User viewer = named(r, "userid");
        int classId = intVal(r, "classid");
        Data d = data(r.store);
        int count = 0;
        synchronized (d) {
            for (ClassNotice n : d.classNotices) {
                if ((classId < 0 || n.classId == classId) && visibleTo(viewer, n) && "0".equals(readType(viewer, n))) {
                    count++;
                }
            }
        }
        r.ok(count);
    }

    /** ?userid= → every notice the user (and the children bound to them) sees is marked read. */
    static void clearUnread(Req r) throws IOException {
        Data d = data(r.store);
        String now;
        synchronized (d) {
            now = d.now();
            for (Integer id : family(r)) {
                Store.User u = r.store.user(id);
                for (ClassNotice n : d.classNotices) {
                    if (u != null && visibleTo(u, n) && !n.readTimes.containsKey(id)) {
                        n.readTimes.put(id, now);
                    }
                }
            }
        }
        r.ok("");
    }

    /** serid, userid, schserid, classid → marks the notice read for that user; answers [the notice]. */
    static void classRead(Req r) throws IOException {
        Store.User u = named(r, "userid");
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            ClassNotice n = classNotice(d, intVal(r, "serid"));
            if (n == null || !visibleTo(u, n)) {
                r.api(1, "通知不存在", null);
                return;
            }
            n.readTimes.putIfAbsent(u.id, d.now());
            rows.add(classRow(r, n, u));
        }
        r.ok(rows);
    }

    /** serid, userid, ClassID, SchSerID → deletes the notice when the signed-in user wrote it. */
    static void classDelete(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            ClassNotice n = classNotice(d, intVal(r, "serid"));
            if (n == null) {
                r.api(1, "通知不存在", null);
                return;
            }
            if (n.authorId != r.user.id) {
                r.api(1, "只能删除自己发布的通知", null);
                return;
            }
            d.classNotices.remove(n);
        }
        r.ok("");
    }

    /** ?serid, classid, stuid → [the notice as that student sees it]. */
    static void classDetails(Req r) throws IOException {
        Store.User u = named(r, "stuid");
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            ClassNotice n = classNotice(d, intVal(r, "serid"));
            if (n == null || !visibleTo(u, n)) {
                r.api(1, "通知不存在", null);
                return;
            }
            rows.add(classRow(r, n, u));
        }
        r.ok(rows);
    }

    /** MesID, signUrl, UserID, ClassID → the student's signature on the notice (read too). */
    static void classSign(Req r) throws IOException {
        Store.User u = named(r, "UserID");
        String url = val(r, "signUrl");
        Data d = data(r.store);
        synchronized (d) {
            ClassNotice n = classNotice(d, intVal(r, "MesID"));
            if (n == null || !visibleTo(u, n)) {
                r.api(1, "通知不存在", null);
                return;
            }
            if (empty(url)) {
                r.api(1, "请先签名", null);
                return;
            }
            n.readTimes.putIfAbsent(u.id, d.now());
            n.signUrls.put(u.id, url);
        }
        r.ok("");
    }

    /** ?IsSend, form UserID, title, Contents, ClassID (comma lists by recipient), ImgUrl, Sign → one notice per class. */
    static void classCreate(Req r) throws IOException {
        String title = val(r, "title");
        String contents = val(r, "Contents");
        String classIds = val(r, "ClassID");
        if (empty(classIds)) {
            r.api(1, "请选择班级", null);
            return;
        }
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Set<Integer> classes = new LinkedHashSet<>();
            for (String c : classIds.split(",")) {
                if (c.trim().matches("\\d+")) {
                    classes.add(Integer.parseInt(c.trim()));
                }
            }
            for (Integer classId : classes) {
                if (!r.user.teaches.contains(classId)) {
                    r.api(1, "不是该班级的老师", null);
                    return;
                }
            }
            String now = d.now();
            for (Integer classId : classes) {
                ClassNotice n = new ClassNotice();
                n.id = d.nextId++;
                n.authorId = r.user.id;
                n.classId = classId;
                n.title = title == null ? "" : title;
                n.contents = contents == null ? "" : contents;
                n.imgUrl = val(r, "ImgUrl") == null ? "" : val(r, "ImgUrl");
                n.sign = "1".equals(val(r, "Sign")) ? "1" : "0";
                n.createTime = now;
                d.classNotices.add(n);
                rows.add(classRow(r, n, r.user));
                if ("1".equals(r.query("IsSend"))) {
                    n.smsSent = true;
                    StubServer.log("SMS for class notice " + n.id + " to the parents of class " + classId);
                }
            }
        }
        r.ok(rows);
    }

    /** ?serid, classid → {ReadList: students who read (with signature), UnReadList}. */
    static void signState(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray read = new JSONArray();
        JSONArray unread = new JSONArray();
        synchronized (d) {
            ClassNotice n = classNotice(d, intVal(r, "serid"));
            if (n == null) {
                r.api(1, "通知不存在", null);
                return;
            }
            for (Store.User s : r.store.studentsOf(n.classId)) {
                JSONObject o = new JSONObject(true);
                o.put("Name", s.name);
                if (n.readTimes.containsKey(s.id)) {
                    o.put("Photo", r.url("/img/user" + s.id + ".png"));
                    o.put("CreateTime", n.readTimes.get(s.id));
                    o.put("SignUrl", n.signUrls.getOrDefault(s.id, ""));
                    o.put("FamName", s.name + "家长");
                    o.put("Relation", "家长");
                    read.add(o);
                } else {
                    unread.add(o);
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("ReadList", read);
        o.put("UnReadList", unread);
        r.ok(o);
    }

    /** ?serid, classid → [{totals, reads, unread, percentage, ClassName, Tea, Stu}] of the class's students. */
    static void readDetails(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            ClassNotice n = classNotice(d, intVal(r, "serid"));
            if (n == null) {
                r.api(1, "通知不存在", null);
                return;
            }
            List<Store.User> students = r.store.studentsOf(n.classId);
            JSONArray stu = new JSONArray();
            int reads = 0;
            for (Store.User s : students) {
                if (n.readTimes.containsKey(s.id)) {
                    reads++;
                    JSONObject o = new JSONObject(true);
                    o.put("UserID", String.valueOf(s.id));
                    o.put("UserName", s.name);
                    stu.add(o);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("totals", students.size());
            o.put("reads", reads);
            o.put("unread", students.size() - reads);
            o.put("percentage", students.isEmpty() ? "0%" : (reads * 100 / students.size()) + "%");
            o.put("ClassName", className(r, n.classId));
            o.put("Tea", new JSONArray());
            o.put("Stu", stu);
            rows.add(o);
        }
        r.ok(rows);
    }

    /** UserID (the author), ClassID, SchSerID, MesID → a reminder to every student of the class who has not read it. */
    static void remind(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            ClassNotice n = classNotice(d, intVal(r, "MesID"));
            if (n == null || n.authorId != r.user.id || intVal(r, "UserID") != n.authorId) {
                r.api(1, "只能提醒自己发布的通知", null);
                return;
            }
            for (Store.User s : r.store.studentsOf(n.classId)) {
                if (!n.readTimes.containsKey(s.id)) {
                    n.reminded.add(s.id);
                    StubServer.log("reminder for class notice " + n.id + " to " + s.name);
                }
            }
        }
        r.ok("");
    }

    // ---- school and system notices ----

    static SchNotice schNotice(Data d, int id) {
        for (SchNotice n : d.schNotices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    static JSONObject schRow(Req r, SchNotice n, Store.User viewer) {
        Store.User a = r.store.user(n.authorId);
        JSONObject o = new JSONObject(true);
        o.put("ReadType", viewer != null && (n.readers.contains(viewer.id) || n.authorId == viewer.id) ? "1" : "0");
        o.put("SerID", n.id);
        o.put("UserID", String.valueOf(n.authorId));
        o.put("UserName", a != null ? a.name : "");
        o.put("UserPhoto", r.url("/img/user" + n.authorId + ".png"));
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("SchName", r.store.school().getString("name"));
        o.put("Title", n.title);
        o.put("Contents", n.contents);
        o.put("SendToUser", n.sendToUser);
        o.put("Createtime", n.createTime);
        o.put("ImgUrl", n.imgUrl);
        o.put("ImgWidth", n.imgWidth);
        o.put("ImgHeight", n.imgHeight);
        o.put("Links", n.links);
        o.put("IsAuditing", "1");
        o.put("MTypes", String.valueOf(n.type));
        o.put("Readings", String.valueOf(n.readers.size()));
        o.put("fileList", new JSONArray());
        return o;
    }

    /** Grade of a class: its name up to "(" (the seed names classes "一年级(1)班"). */
    static String gradeName(String className) {
        int p = className.indexOf('(');
        return p > 0 ? className.substring(0, p) : className;
    }

    /** Grades of the school's classes, numbered from 1 in seed order. */
    static List<String> grades(Req r) {
        List<String> grades = new ArrayList<>();
        for (JSONObject c : r.store.seedList("classes").toJavaList(JSONObject.class)) {
            String g = gradeName(c.getString("name"));
            if (!grades.contains(g)) {
                grades.add(g);
            }
        }
        return grades;
    }

    /** Grade ids (1-based, as GetGradeList numbers them) of the classes the user teaches or the user's children are in. */
    static Set<Integer> gradeIdsOf(Req r, Store.User u) {
        List<Integer> classes = new ArrayList<>(u.teaches);
        if (u.classId != null) {
            classes.add(u.classId);
        }
        for (Integer c : u.children) {
            Store.User child = r.store.user(c);
            if (child != null && child.classId != null) {
                classes.add(child.classId);
            }
        }
        List<String> all = grades(r);
        Set<Integer> ids = new LinkedHashSet<>();
        for (Integer c : classes) {
            ids.add(all.indexOf(gradeName(className(r, c))) + 1);
        }
        return ids;
    }

    /**
     * Whether the audience SendToUser reaches the user: "all"; for school notices the grade ids
     * ("1,2"); for system notices 3 (all parents) or 1 (all teachers).
     */
    static boolean reaches(Req r, SchNotice n, Store.User u) {
        String to = n.sendToUser == null ? "" : n.sendToUser;
        if (n.authorId == u.id || to.equals("all")) {
            return true;
        }
        Set<String> ids = new LinkedHashSet<>(java.util.Arrays.asList(to.split(",")));
        if (n.type == 2) {
            return ids.contains(u.teaches.isEmpty() ? "3" : "1");
        }
        for (Integer g : gradeIdsOf(r, u)) {
            if (ids.contains(String.valueOf(g))) {
                return true;
            }
        }
        return false;
    }

    /** schserid, gradeid, userid, PageSize, time (before), KeyWord → {ResultCount, Result} newest first. */
    static void schList(Req r, int type) throws IOException {
        Store.User viewer = named(r, "userid");
        String time = val(r, "time");
        String key = val(r, "KeyWord");
        String grade = type == 1 ? val(r, "gradeid") : null;
        int size = Math.max(1, intVal(r, "PageSize"));
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        int count = 0;
        synchronized (d) {
            List<SchNotice> hits = new ArrayList<>();
            for (SchNotice n : d.schNotices) {
                if (n.type == type && reaches(r, n, viewer)
                        && (empty(grade) || n.sendToUser.equals("all") || java.util.Arrays.asList(n.sendToUser.split(",")).contains(grade))
                        && (empty(key) || n.title.contains(key) || n.contents.contains(key))) {
                    hits.add(n);
                }
            }
            Collections.reverse(hits);
            count = hits.size();
            for (SchNotice n : hits) {
                if (rows.size() < size && (empty(time) || n.createTime.compareTo(time) < 0)) {
                    rows.add(schRow(r, n, viewer));
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("ResultCount", count);
        o.put("Result", rows);
        r.ok(o);
    }

    static void schRead(Req r, int type) throws IOException {
        Store.User u = named(r, "userid");
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            SchNotice n = schNotice(d, intVal(r, "serid"));
            if (n == null || n.type != type) {
                r.api(1, "通知不存在", null);
                return;
            }
            n.readers.add(u.id);
            rows.add(schRow(r, n, u));
        }
        r.ok(rows);
    }

    /** ?userid → "1" when the user holds the teacher role in the school, else "0". */
    static void authority(Req r) throws IOException {
        int id = intVal(r, "userid");
        Store.User u = r.store.user(id);
        r.ok(u != null && u.roles.contains(ROLE_TEACHER) ? "1" : "0");
    }

    /** ?IsSend (to top), form SendToUser, title, Contents, ImgUrl, ImgWidth, ImgHeight, Links → [the notice]. */
    static void schCreate(Req r, int type) throws IOException {
        if (!r.user.roles.contains(ROLE_TEACHER)) {
            r.api(1, "没有发布权限", null);
            return;
        }
        String title = val(r, "title");
        if (empty(title)) {
            r.api(1, "请填写标题", null);
            return;
        }
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            SchNotice n = new SchNotice();
            n.id = d.nextId++;
            n.type = type;
            n.authorId = r.user.id;
            n.title = title;
            n.contents = empty(val(r, "Contents")) ? "" : val(r, "Contents");
            n.imgUrl = empty(val(r, "ImgUrl")) ? "" : val(r, "ImgUrl");
            n.imgWidth = empty(val(r, "ImgWidth")) ? "" : val(r, "ImgWidth");
            n.imgHeight = empty(val(r, "ImgHeight")) ? "" : val(r, "ImgHeight");
            n.links = empty(val(r, "Links")) ? "" : val(r, "Links");
            n.sendToUser = empty(val(r, "SendToUser")) ? "" : val(r, "SendToUser");
            n.toTop = r.query("IsSend");
            n.createTime = d.now();
            d.schNotices.add(n);
            rows.add(schRow(r, n, r.user));
        }
        r.ok(rows);
    }

    /** ?serid → deletes the notice when the signed-in user wrote it. */
    static void schDelete(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            SchNotice n = schNotice(d, intVal(r, "serid"));
            if (n == null) {
                r.api(1, "通知不存在", null);
                return;
            }
            if (n.authorId != r.user.id) {
                r.api(1, "只能删除自己发布的通知", null);
                return;
            }
            d.schNotices.remove(n);
        }
        r.ok("");
    }

    /** ?serid → [the notice]. */
    static void schDetails(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            SchNotice n = schNotice(d, intVal(r, "serid"));
            if (n == null) {
                r.api(1, "通知不存在", null);
                return;
            }
            rows.add(schRow(r, n, r.user));
        }
        r.ok(rows);
    }

    /** serid, schserid, SendToUser, MTypes → {GradeList: [{GradeName, NoReadNumber, ClassList: [{ClassName, NoReadNumber}]}]} of students not read. */
    static void schReadDetails(Req r) throws IOException {
        Data d = data(r.store);
        Map<String, JSONObject> byGrade = new LinkedHashMap<>();
        synchronized (d) {
            SchNotice n = schNotice(d, intVal(r, "serid"));
            if (n == null) {
                r.api(1, "通知不存在", null);
                return;
            }
            List<String> audience = java.util.Arrays.asList(n.sendToUser.split(","));
            List<String> all = grades(r);
            for (JSONObject c : r.store.seedList("classes").toJavaList(JSONObject.class)) {
                String g = gradeName(c.getString("name"));
                if (n.type == 1 && !n.sendToUser.equals("all") && !audience.contains(String.valueOf(all.indexOf(g) + 1))) {
                    continue;
                }
                int notRead = 0;
                for (Store.User s : r.store.studentsOf(c.getIntValue("id"))) {
                    boolean familyRead = n.readers.contains(s.id);
                    for (int p = 1; p < 1000 && !familyRead; p++) {
                        Store.User parent = r.store.user(p);
                        if (parent == null) {
                            break;
                        }
                        familyRead = parent.children.contains(s.id) && n.readers.contains(p);
                    }
                    if (!familyRead) {
                        notRead++;
                    }
                }
                JSONObject grade = byGrade.computeIfAbsent(g, k -> {
                    JSONObject o = new JSONObject(true);
                    o.put("GradeName", k);
                    o.put("NoReadNumber", 0);
                    o.put("ClassList", new JSONArray());
                    return o;
                });
                JSONObject cls = new JSONObject(true);
                cls.put("ClassName", c.getString("name"));
                cls.put("NoReadNumber", notRead);
                grade.getJSONArray("ClassList").add(cls);
                grade.put("NoReadNumber", grade.getIntValue("NoReadNumber") + notRead);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("GradeList", new JSONArray(new ArrayList<>(byGrade.values())));
        r.ok(o);
    }

    /** [GradeBean {CodeSerID, CodeName}] of the school's grades. */
    static void gradeList(Req r) throws IOException {
        JSONArray rows = new JSONArray();
        List<String> grades = grades(r);
        for (int i = 0; i < grades.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("CodeSerID", i + 1);
            o.put("CodeName", grades.get(i));
            rows.add(o);
        }
        r.ok(rows);
    }

    /** GradeAndStuListBean2: a teacher ("1") with the grades of the classes taught, a parent or the child they act as ("3") with the child's grade. */
    static void userGrades(Req r) throws IOException {
        Store.User u = ModuleHandlers.actor(r);
        List<String> all = grades(r);
        JSONArray grade = new JSONArray();
        List<Integer> classes = new ArrayList<>(u.teaches);
        boolean teacher = !classes.isEmpty();
        Store.User shown = u;
        if (!teacher && u.classId != null) {
            classes.add(u.classId); // the family acts as the child (the role the parent chose)
        } else if (!teacher) {
            for (Integer c : u.children) {
                Store.User child = r.store.user(c);
                if (child != null && child.classId != null) {
                    classes.add(child.classId);
                    shown = child;
                    break;
                }
            }
        }
        Map<String, Integer> seen = new HashMap<>();
        for (Integer c : classes) {
            String g = gradeName(className(r, c));
            if (!seen.containsKey(g)) {
                seen.put(g, all.indexOf(g) + 1);
                JSONObject o = new JSONObject(true);
                o.put("ID", all.indexOf(g) + 1);
                o.put("Name", g);
                grade.add(o);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("UserID", shown.id);
        o.put("UserName", shown.name);
        o.put("UserType", teacher ? "1" : "3");
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("Grade", grade);
        r.ok(o);
    }

    static JSONObject gradeOf(Req r, int classId) {
        String g = gradeName(className(r, classId));
        JSONObject o = new JSONObject(true);
        o.put("ID", grades(r).indexOf(g) + 1);
        o.put("Name", g);
        return o;
    }

    /** GradeAndStuListBean: Tea (the grades the acting teacher teaches in, or null), Fam (the signed-in user's children with their grade). */
    static void teaGradeStuInfo(Req r) throws IOException {
        Store.User u = ModuleHandlers.actor(r);
        String sch = r.store.school().getString("id");
        JSONObject tea = null;
        if (!u.teaches.isEmpty()) {
            tea = new JSONObject(true);
            tea.put("UserID", u.id);
            tea.put("UserType", "1");
            tea.put("SchSerID", sch);
            JSONArray grade = new JSONArray();
            Set<Integer> seen = new LinkedHashSet<>();
            for (Integer c : u.teaches) {
                JSONObject g = gradeOf(r, c);
                if (seen.add(g.getIntValue("ID"))) {
                    grade.add(g);
                }
            }
            tea.put("Grade", grade);
        }
        JSONArray fam = new JSONArray();
        for (Integer c : r.user.children) {
            Store.User child = r.store.user(c);
            if (child != null && child.classId != null) {
                JSONObject f = new JSONObject(true);
                f.put("UserID", child.id);
                f.put("UserName", child.name);
                f.put("UserType", "3");
                f.put("SchSerID", sch);
                f.put("Grade", gradeOf(r, child.classId));
                fam.add(f);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("Tea", tea);
        o.put("Fam", fam);
        r.ok(o);
    }

    /** ?schserid, Modular → "1": the seed school sends SMS for every module. */
    static void smsOpen(Req r) throws IOException {
        String sch = r.query("schserid");
        r.ok(sch != null && sch.equals(r.store.school().getString("id")) ? "1" : "0");
    }

    /**
     * ?schserid, classid (comma lists, one entry per class), userid → [TeaOfClassBean {ClassID,
     * ClassName, Tea: [{UserID, Name, Photo, SubName}]}]: per class the other teachers who teach
     * it (the asking user left out), with the subject each teaches there (seed "subjects").
     */
    static void teachersOfClasses(Req r) throws IOException {
        int self = intVal(r, "userid");
        String classIds = val(r, "classid");
        JSONArray subjects = r.store.seedList("subjects");
        JSONArray rows = new JSONArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (String c : classIds == null ? new String[0] : classIds.split(",")) {
            if (!c.trim().matches("\\d+") || !seen.add(Integer.parseInt(c.trim()))) {
                continue;
            }
            int classId = Integer.parseInt(c.trim());
            JSONObject cls = r.store.schoolClass(classId);
            if (cls == null) {
                continue;
            }
            JSONArray tea = new JSONArray();
            for (int id = 1; id < 1000; id++) {
                Store.User u = r.store.user(id);
                if (u == null || u.id == self || !u.teaches.contains(classId)) {
                    continue;
                }
                String subject = "";
                for (int i = 0; subjects != null && i < subjects.size(); i++) {
                    JSONObject sub = subjects.getJSONObject(i);
                    if (sub.getIntValue("teacher") == u.id && sub.getIntValue("class") == classId) {
                        subject = sub.getString("name");
                    }
                }
                JSONObject t = new JSONObject(true);
                t.put("UserID", u.id);
                t.put("Name", u.name);
                t.put("Photo", r.url("/img/user" + u.id + ".png"));
                t.put("SubName", subject);
                tea.add(t);
            }
            JSONObject o = new JSONObject(true);
            o.put("ClassID", String.valueOf(classId));
            o.put("ClassName", cls.getString("name"));
            o.put("Tea", tea);
            rows.add(o);
        }
        r.ok(rows);
    }
}
