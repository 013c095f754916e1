package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The leave module's API: leave requests (Leave/api/HSch_Leave/HomeSch_Leave/*: the kinds of leave,
 * a parent's request per child and class, the list of a child or a class, approval by a teacher of
 * the class), recipes (Recipes/.../HomeSch_RecipesV3/*, published by teachers only, and the
 * school/children picker UserSchBySch), class timetable pictures (Syllabus/.../HomeSch_Syllabus/*,
 * replaced by a teacher of the class), the subject teachers of a class (TeaSub/.../Lists, subjects
 * from the seed's "subjects") and the leave-message host's mobiapi/* (one thread per student).
 * What is posted lives in this handler, one instance per server.
 */
public final class LeaveHandlers {
    /** The handler of each server (by its store), for tests that look at or add to what is posted. */
    private static final Map<Store, LeaveHandlers> BY_STORE = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The kinds of leave the school offers: CodeID, Name. */
    private static final String[][] LEAVE_TYPES = {{"1", "病假"}, {"2", "事假"}, {"3", "其他"}};

    private final List<JSONObject> mLeaves = new ArrayList<>();
    private int mNextLeaveId = 1;
    /** Published recipes, oldest first, each with the publisher's id under "by". */
    private final List<JSONObject> mRecipes = new ArrayList<>();
    private int mNextRecipeId = 1;
    /** Timetable pictures, oldest first: SerID, SchSerID, ClassID, ImgUrl, CreateTime, UserID, ClassName, SchName. */
    private final List<JSONObject> mTimetables = new ArrayList<>();
    /** Leave messages, oldest first; each belongs to the thread of one student ("stu"). */
    private final List<JSONObject> mMessages = new ArrayList<>();

    private LeaveHandlers() {
    }

    static void register(StubServer s) {
        LeaveHandlers h = new LeaveHandlers();
        BY_STORE.put(s.store(), h);
        String leave = "/Leave/api/HSch_Leave/HomeSch_Leave/";
        s.route(leave + "LeaveList", true, h::leaveTypes);
        s.route(leave + "Lists", true, h::leaveLists);
        s.route(leave + "Create", true, h::createLeave);
        s.route(leave + "AuditPower", true, h::auditPower);
        s.route(leave + "Audit", true, h::audit);
        s.route("/CommonAPI/api/Common/BaseUser/UserSchBySch", true, LeaveHandlers::schoolsAndChildren);
        String syllabus = "/Syllabus/api/HSch_Syllabus/HomeSch_Syllabus/";
        s.route(syllabus + "SyllabusPower", true, LeaveHandlers::timetablePower);
        s.route(syllabus + "SyllabusLists", true, h::timetables);
        s.route(syllabus + "SyllabusCreate", true, h::createTimetable);
        s.route("/TeaSub/api/HSch_TeaSub/TeaSub/Lists", true, LeaveHandlers::subjectTeachers);
        s.route("/mobiapi/GetTeaClaStuInfo", true, LeaveHandlers::messageClassesAndChildren);
        s.route("/mobiapi/GetClassStuList", true, h::messageStudents);
        s.route("/mobiapi/GetLeaveMsgList", true, h::messages);
        s.route("/mobiapi/UploadLeaveMessage", true, h::uploadMessage);
        s.route("/mobiapi/UpdateLeaveMsgStatus", true, h::readMessage);
        String recipes = "/Recipes/api/HSch_Recipes/HomeSch_RecipesV3/";
        s.route(recipes + "GetAddAnthority", true, LeaveHandlers::recipeAuthority);
        s.route(recipes + "NewRecipesCreate", true, h::createRecipe);
        s.route(recipes + "NewRecipesLists", true, h::recipes);
        s.route(recipes + "GetHistoryList", true, h::publishedRecipes);
        s.route(recipes + "Delete", true, h::deleteRecipe);
    }

    /** For tests: a copy of the leave messages posted to the server of this store, oldest first. */
    public static List<JSONObject> messages(Store store) {
        LeaveHandlers h = BY_STORE.get(store);
        synchronized (h) {
            List<JSONObject> copy = new ArrayList<>();
            for (JSONObject m : h.mMessages) {
                copy.add((JSONObject) m.clone());
            }
            return copy;
        }
    }

    /** A copy of the leave requests posted to the server of this store, oldest first (the statistics feed reads them). */
    public static List<JSONObject> leaves(Store store) {
        LeaveHandlers h = BY_STORE.get(store);
        synchronized (h) {
            List<JSONObject> copy = new ArrayList<>();
            for (JSONObject l : h.mLeaves) {
                copy.add((JSONObject) l.clone());
            }
            return copy;
        }
    }

    /** For tests: a leave of kind leaveType (a LEAVE_TYPES code) for student stuId as if parent had asked for it, not yet approved. */
    public static JSONObject addLeave(Store store, int parentId, int stuId, String leaveType, String startDate, String endDate, String contents) {
        LeaveHandlers h = BY_STORE.get(store);
        Store.User parent = store.user(parentId);
        Store.User stu = store.user(stuId);
        JSONObject cls = store.schoolClass(stu.classId);
        JSONObject l = new JSONObject(true);
        synchronized (h) {
            l.put("SerID", h.mNextLeaveId++);
            l.put("ReadType", "0");
            l.put("Contents", contents);
            l.put("StuID", String.valueOf(stuId));
            l.put("StuName", stu.name);
            l.put("SchSerID", store.school().getString("id"));
            l.put("SchName", store.school().getString("name"));
            l.put("ClassID", String.valueOf(stu.classId));
            l.put("ClassName", cls.getString("name"));
            l.put("CreateTime", now());
            l.put("UserPhoto", "");
            l.put("StartDate", startDate);
            l.put("EndDate", endDate);
            for (String[] t : LEAVE_TYPES) {
                if (t[0].equals(leaveType)) {
                    l.put("LeaveName", t[1]);
                }
            }
            l.put("LeaveType", leaveType);
            l.put("FamID", String.valueOf(parentId));
            l.put("FamName", parent.name);
            h.mLeaves.add(l);
        }
        return l;
    }

    /**
     * For tests: a message in the thread of student stuId as if sender had left it (type 0 text
     * with content, 1 voice of contentTime seconds, 2 picture, 3 video at filePath), unread.
     */
    public static void addMessage(Store store, int senderId, int stuId, int type, String content, int contentTime, String filePath) {
        LeaveHandlers h = BY_STORE.get(store);
        synchronized (h) {
            h.mMessages.add(h.message(senderId, stuId, type, content, contentTime, filePath));
        }
    }

    /** A new unread message (call with this locked). */
    private JSONObject message(int senderId, int stuId, int type, String content, int contentTime, String filePath) {
        JSONObject m = new JSONObject(true);
        m.put("id", mMessages.size() + 1);
        m.put("senderId", senderId);
        m.put("type", type);
        m.put("content", type == 0 ? content : "");
        m.put("contentTime", type == 1 ? contentTime : 0);
        m.put("filePath", filePath == null ? "" : filePath);
        m.put("status", 0);
        m.put("createTime", now());
        m.put("stu", stuId);
        return m;
    }

    /** The url-encoded form of a POST. */
    static Map<String, String> form(Req r) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(r.body(), StandardCharsets.UTF_8);
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int eq = kv.indexOf('=');
            f.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    static int intOf(String s, int def) {
        return s != null && s.trim().matches("-?\\d+") ? Integer.parseInt(s.trim()) : def;
    }

    static String[] split(String s) {
        return s == null || s.isEmpty() ? new String[0] : s.split(",", -1);
    }

    static String at(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    void leaveTypes(Req r) throws IOException {
        JSONArray types = new JSONArray();
        for (String[] t : LEAVE_TYPES) {
            JSONObject o = new JSONObject(true);
            o.put("CodeID", t[0]);
            o.put("Name", t[1]);
            types.add(o);
        }
        r.ok(types);
    }

    /**
     * ?userid=&classid=&PageIndex=&PageSize= → VacateListBean: the leaves of that student when
     * userid is a student, else (a teacher's class) the leaves of that class, newest first.
     */
    void leaveLists(Req r) throws IOException {
        Store.User who = r.store.user(intOf(r.query("userid"), -1));
        String classId = r.query("classid");
        boolean student = who != null && who.classId != null;
        if (student && who.id != r.user.id && !r.user.children.contains(who.id)
                || !student && (who == null || !who.teaches.contains(intOf(classId, -1)))) {
            r.api(1, "无权查看该班级的请假", null);
            return;
        }
        List<JSONObject> found = new ArrayList<>();
        synchronized (this) {
            for (int i = mLeaves.size() - 1; i >= 0; i--) {
                JSONObject l = mLeaves.get(i);
                if (student ? l.getString("StuID").equals(String.valueOf(who.id)) : l.getString("ClassID").equals(classId)) {
                    found.add(l);
                }
            }
        }
        int size = Math.max(1, intOf(r.query("PageSize"), 10));
        int from = Math.max(0, intOf(r.query("PageIndex"), 0)) * size;
        JSONObject o = new JSONObject(true);
        o.put("ResultCount", found.size());
        o.put("Result", new JSONArray(new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())))));
        r.ok(o);
    }

    /** A parent's request: StuID, ClassID, ... comma lists, one leave per entry, for their own children only. */
    void createLeave(Req r) throws IOException {
        Map<String, String> f = form(r);
        String[] stuIds = split(f.get("StuID"));
        String[] classIds = split(f.get("ClassID"));
        if (stuIds.length == 0 || f.get("StartDate") == null || f.get("EndDate") == null || f.get("LeaveType") == null) {
            r.api(1, "请填写完整", null);
            return;
        }
        for (String id : stuIds) {
            Store.User stu = r.store.user(intOf(id, -1));
            if (stu == null || !r.user.children.contains(stu.id)) {
                r.api(1, "只能为自己的孩子请假", null);
                return;
            }
        }
        String[] stuNames = split(f.get("StuName"));
        String[] classNames = split(f.get("ClassName"));
        String[] photos = split(f.get("UserPhoto"));
        JSONArray created = new JSONArray();
        synchronized (this) {
            for (int i = 0; i < stuIds.length; i++) {
                JSONObject l = new JSONObject(true);
                l.put("SerID", mNextLeaveId++);
                l.put("ReadType", "0");
                l.put("Contents", f.getOrDefault("Contents", ""));
                l.put("StuID", stuIds[i]);
                l.put("StuName", at(stuNames, i));
                l.put("SchSerID", r.store.school().getString("id"));
                l.put("SchName", r.store.school().getString("name"));
                l.put("ClassID", at(classIds, i));
                JSONObject cls = r.store.schoolClass(intOf(at(classIds, i), -1));
                l.put("ClassName", cls != null ? cls.getString("name") : at(classNames, i));
                l.put("CreateTime", now());
                l.put("UserPhoto", at(photos, i));
                l.put("StartDate", f.get("StartDate"));
                l.put("EndDate", f.get("EndDate"));
                l.put("LeaveName", f.getOrDefault("LeaveName", ""));
                l.put("LeaveType", f.get("LeaveType"));
                l.put("FamID", String.valueOf(r.user.id));
                l.put("FamName", r.user.name);
                mLeaves.add(l);
                created.add(l);
            }
        }
        r.ok(created);
    }

    /** ?schserid=&classid= → "1" when the signed-in user teaches that class, else "0". */
    void auditPower(Req r) throws IOException {
        r.ok(r.user.teaches.contains(intOf(r.query("classid"), -1)) ? "1" : "0");
    }

    /** ?serid=&stuid=&classid= → marks the leave approved; only a teacher of its class may. */
    void audit(Req r) throws IOException {
        int serId = intOf(r.query("serid"), -1);
        synchronized (this) {
            for (JSONObject l : mLeaves) {
                if (l.getIntValue("SerID") == serId) {
                    if (!r.user.teaches.contains(intOf(l.getString("ClassID"), -1))) {
                        r.api(1, "无审核权限", null);
                        return;
                    }
                    l.put("ReadType", "1");
                    r.ok(new JSONArray());
                    return;
                }
            }
        }
        r.api(1, "请假记录不存在", null);
    }

    // ---- recipes: one school, published by its teachers ----

    /** [ClassAndStuBean] of the recipe picker: the teacher's school (UserType "1"), else the signed-in parent's children. */
    static void schoolsAndChildren(Req r) throws IOException {
        JSONArray rows = new JSONArray();
        Store.User actor = ModuleHandlers.actor(r);
        if (!actor.teaches.isEmpty()) {
            JSONObject o = ModuleHandlers.row(r, actor, actor.teaches.get(0), "1");
            o.put("ClassID", "");
            o.put("ClassName", r.store.school().getString("name"));
            rows.add(o);
        } else {
            for (Integer childId : r.user.children) {
                Store.User child = r.store.user(childId);
                if (child != null && child.classId != null) {
                    rows.add(ModuleHandlers.row(r, child, child.classId, "3"));
                }
            }
        }
        r.ok(rows);
    }

    static boolean mayPublishRecipes(Store.User u) {
        return u != null && u.roles.contains(1);
    }

    /** ?userid= → "1" when that user (the signed-in one) may publish recipes, a teacher; else "0". */
    static void recipeAuthority(Req r) throws IOException {
        Store.User u = r.store.user(intOf(r.query("userid"), -1));
        r.ok(u != null && u.id == r.user.id && mayPublishRecipes(u) ? "1" : "0");
    }

    /** Form ImgUrl, StartDate, EndDate → [the new recipe]; only with the authority. */
    void createRecipe(Req r) throws IOException {
        if (!mayPublishRecipes(r.user)) {
            r.api(1, "无发布食谱权限", null);
            return;
        }
        Map<String, String> f = form(r);
        if (isEmpty(f.get("ImgUrl")) || isEmpty(f.get("StartDate")) || isEmpty(f.get("EndDate"))) {
            r.api(1, "请填写完整", null);
            return;
        }
        JSONObject o = new JSONObject(true);
        synchronized (this) {
            o.put("SerID", mNextRecipeId++);
            o.put("StartDate", f.get("StartDate"));
            o.put("EndDate", f.get("EndDate"));
            o.put("ImgUrl", f.get("ImgUrl"));
            o.put("by", r.user.id);
            mRecipes.add(o);
        }
        r.ok(new JSONArray(java.util.Collections.singletonList(view(o))));
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JSONObject view(JSONObject recipe) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"SerID", "StartDate", "EndDate", "ImgUrl"}) {
            o.put(k, recipe.get(k));
        }
        return o;
    }

    /** The school's recipes, the newest first (the page shows the first). */
    synchronized void recipes(Req r) throws IOException {
        JSONArray rows = new JSONArray();
        for (int i = mRecipes.size() - 1; i >= 0; i--) {
            rows.add(view(mRecipes.get(i)));
        }
        r.ok(rows);
    }

    /** The recipes the signed-in user published, the newest first. */
    synchronized void publishedRecipes(Req r) throws IOException {
        JSONArray rows = new JSONArray();
        for (int i = mRecipes.size() - 1; i >= 0; i--) {
            if (mRecipes.get(i).getIntValue("by") == r.user.id) {
                rows.add(view(mRecipes.get(i)));
            }
        }
        r.ok(rows);
    }

    /** ?serid= → deletes one of the signed-in user's own recipes. */
    synchronized void deleteRecipe(Req r) throws IOException {
        int serId = intOf(r.query("serid"), -1);
        for (JSONObject o : mRecipes) {
            if (o.getIntValue("SerID") == serId) {
                if (o.getIntValue("by") != r.user.id) {
                    r.api(1, "只能删除自己发布的食谱", null);
                    return;
                }
                mRecipes.remove(o);
                r.ok("1");
                return;
            }
        }
        r.api(1, "食谱不存在", null);
    }

    // ---- timetables: one picture per class, replaced by a teacher of the class ----

    /** ?UserID=&ClassID= → [ClassscheduleCheckBean] with isshow "1" when that user (the signed-in one) teaches the class. */
    static void timetablePower(Req r) throws IOException {
        int classId = intOf(r.query("ClassID"), -1);
        JSONObject cls = r.store.schoolClass(classId);
        if (cls == null) {
            r.api(1, "班级不存在", null);
            return;
        }
        boolean may = String.valueOf(r.user.id).equals(r.query("UserID")) && r.user.teaches.contains(classId);
        JSONObject o = new JSONObject(true);
        o.put("ClassID", String.valueOf(classId));
        o.put("ClassName", cls.getString("name"));
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("isshow", may ? "1" : "0");
        JSONArray rows = new JSONArray();
        rows.add(o);
        r.ok(rows);
    }

    /** ?classid= → [the class's current timetable], or [] when it has none yet. */
    synchronized void timetables(Req r) throws IOException {
        JSONArray rows = new JSONArray();
        String classId = r.query("classid");
        for (int i = mTimetables.size() - 1; i >= 0; i--) {
            if (mTimetables.get(i).getString("ClassID").equals(classId)) {
                rows.add(mTimetables.get(i));
                break;
            }
        }
        r.ok(rows);
    }

    /** Form ClassID, ImgUrl, ... → [the class's new timetable]; only a teacher of the class may. */
    void createTimetable(Req r) throws IOException {
        Map<String, String> f = form(r);
        int classId = intOf(f.get("ClassID"), -1);
        JSONObject cls = r.store.schoolClass(classId);
        if (cls == null || !r.user.teaches.contains(classId)) {
            r.api(1, "无上传课表权限", null);
            return;
        }
        if (isEmpty(f.get("ImgUrl"))) {
            r.api(1, "请选择课表图片", null);
            return;
        }
        JSONObject o = new JSONObject(true);
        synchronized (this) {
            o.put("SerID", mTimetables.size() + 1);
            o.put("SchSerID", r.store.school().getString("id"));
            o.put("ClassID", String.valueOf(classId));
            o.put("ImgUrl", f.get("ImgUrl"));
            o.put("CreateTime", now());
            o.put("UserID", String.valueOf(r.user.id));
            o.put("ClassName", cls.getString("name"));
            o.put("SchName", r.store.school().getString("name"));
            mTimetables.add(o);
        }
        JSONArray rows = new JSONArray();
        rows.add(o);
        r.ok(rows);
    }

    // ---- subject teachers: the teachers of a class with the subject each teaches there (seed "subjects") ----

    /** ?classid=&PageIndex=&PageSize= → CourseTeacherListBean of the class's teachers. */
    static void subjectTeachers(Req r) throws IOException {
        int classId = intOf(r.query("classid"), -1);
        JSONObject cls = r.store.schoolClass(classId);
        if (cls == null) {
            r.api(1, "班级不存在", null);
            return;
        }
        JSONArray subjects = r.store.seedList("subjects");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; subjects != null && i < subjects.size(); i++) {
            JSONObject sub = subjects.getJSONObject(i);
            Store.User tea = r.store.user(sub.getIntValue("teacher"));
            if (sub.getIntValue("class") != classId || tea == null || !tea.teaches.contains(classId)) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("TeaSerID", String.valueOf(tea.id));
            o.put("TeaName", tea.name);
            o.put("TeaTel", tea.phone);
            o.put("Tel2", "");
            o.put("SubName", sub.getString("name"));
            o.put("ClassID", String.valueOf(classId));
            o.put("ClassName", cls.getString("name"));
            o.put("SchName", r.store.school().getString("name"));
            o.put("SchSerID", r.store.school().getString("id"));
            o.put("PersonSign", "");
            o.put("UserPhoto", r.url("/img/user" + tea.id + ".png"));
            found.add(o);
        }
        int size = Math.max(1, intOf(r.query("PageSize"), 10));
        int from = Math.max(0, intOf(r.query("PageIndex"), 0)) * size;
        JSONObject o = new JSONObject(true);
        o.put("ResultCount", found.size());
        o.put("Result", new JSONArray(new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())))));
        r.ok(o);
    }

    // ---- leave messages (the leave-message host's mobiapi): one thread per student, between the
    // student, their parents and the teachers of their class ----

    static boolean inThread(Store.User u, Store.User stu) {
        return u.id == stu.id || u.children.contains(stu.id) || stu.classId != null && u.teaches.contains(stu.classId);
    }

    static JSONObject messageRow(Req r, Store.User u, Integer classId) {
        JSONObject o = new JSONObject(true);
        o.put("UserID", u.id);
        o.put("UserName", u.name);
        o.put("msgCount", 0);
        o.put("UserPhoto", r.url("/img/user" + u.id + ".png"));
        JSONObject cls = classId == null ? null : r.store.schoolClass(classId);
        o.put("ClassName", cls != null ? cls.getString("name") : "");
        o.put("ClassID", classId == null ? "" : String.valueOf(classId));
        return o;
    }

    /** MessageTopBean {Tea: the classes the user teaches, Stu: the user's children}. */
    static void messageClassesAndChildren(Req r) throws IOException {
        JSONArray tea = new JSONArray();
        for (Integer classId : r.user.teaches) {
            tea.add(messageRow(r, r.user, classId));
        }
        JSONArray stu = new JSONArray();
        for (Integer childId : r.user.children) {
            Store.User child = r.store.user(childId);
            if (child != null) {
                stu.add(messageRow(r, child, child.classId));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("Tea", tea);
        o.put("Stu", stu);
        r.ok(o);
    }

    /** ?classId= → the class's students, each with the count of their thread's messages the user has not read. */
    void messageStudents(Req r) throws IOException {
        int classId = intOf(r.query("classId"), -1);
        if (!r.user.teaches.contains(classId)) {
            r.api(1, "无权查看该班级", null);
            return;
        }
        JSONArray rows = new JSONArray();
        for (Store.User stu : r.store.studentsOf(classId)) {
            JSONObject o = messageRow(r, stu, classId);
            int unread = 0;
            synchronized (this) {
                for (JSONObject m : mMessages) {
                    if (m.getIntValue("stu") == stu.id && m.getIntValue("senderId") != r.user.id && m.getIntValue("status") == 0) {
                        unread++;
                    }
                }
            }
            o.put("msgCount", unread);
            rows.add(o);
        }
        r.ok(rows);
    }

    /** ?senderId=STUDENT&page=&count= → a page of the student's thread, page 1 the newest, oldest first within a page. */
    void messages(Req r) throws IOException {
        Store.User stu = r.store.user(intOf(r.query("senderId"), -1));
        if (stu == null || !inThread(r.user, stu)) {
            r.api(1, "无权查看该留言", null);
            return;
        }
        List<JSONObject> thread = new ArrayList<>();
        synchronized (this) {
            for (JSONObject m : mMessages) {
                if (m.getIntValue("stu") == stu.id) {
                    thread.add(m);
                }
            }
        }
        int count = Math.max(1, intOf(r.query("count"), 10));
        int page = Math.max(1, intOf(r.query("page"), 1));
        int end = Math.max(0, thread.size() - (page - 1) * count);
        JSONArray rows = new JSONArray();
        for (JSONObject m : thread.subList(Math.max(0, end - count), end)) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "senderId", "type", "content", "contentTime", "filePath", "status", "createTime"}) {
                o.put(k, m.get(k));
            }
            o.put("senderPhoto", r.url("/img/user" + m.getIntValue("senderId") + ".png"));
            rows.add(o);
        }
        r.ok(rows);
    }

    /**
     * MobiApi body: receiveId (the student), type 0 text (content), 1 voice (files, fileName,
     * contentTime), 2 pictures (Pic0, Pic1, ...), 3 video (files, fileName). Files are kept.
     */
    void uploadMessage(Req r) throws IOException {
        Store.User stu = r.store.user(r.intParam("receiveId", -1));
        if (stu == null || !inThread(r.user, stu)) {
            r.api(1, "无权给该学生留言", null);
            return;
        }
        int type = r.intParam("type", -1);
        Map<String, byte[]> p = r.mobiParams();
        List<String> files = new ArrayList<>();
        if (type == 2) {
            for (int i = 0; p.containsKey("Pic" + i); i++) {
                files.add(PlatformHandlers.fileUrl(r, r.store.addUpload("pic" + i + ".jpg", "image/jpeg", "leavemessage", p.get("Pic" + i))));
            }
        } else if (type == 1 || type == 3) {
            if (p.get("files") != null) {
                String name = r.param("fileName");
                files.add(PlatformHandlers.fileUrl(r, r.store.addUpload(isEmpty(name) ? "file" : name,
                        type == 1 ? "audio/amr" : "video/mp4", "leavemessage", p.get("files"))));
            }
        }
        String content = r.param("content");
        if (type < 0 || type > 3 || (type == 0 ? isEmpty(content) : files.isEmpty())) {
            r.api(1, "留言内容不能为空", null);
            return;
        }
        synchronized (this) {
            for (String url : type == 2 ? files : files.isEmpty() ? java.util.Collections.singletonList((String) null) : files.subList(0, 1)) {
                JSONObject m = message(r.user.id, stu.id, type, content, r.intParam("contentTime", 0), url);
                mMessages.add(m);
            }
        }
        r.ok(1);
    }

    /** Form ticket, id → the message is read (by someone in its thread other than its sender). */
    void readMessage(Req r) throws IOException {
        int id = intOf(form(r).get("id"), -1);
        synchronized (this) {
            for (JSONObject m : mMessages) {
                if (m.getIntValue("id") == id && inThread(r.user, r.store.user(m.getIntValue("stu")))) {
                    if (m.getIntValue("senderId") != r.user.id) {
                        m.put("status", 1);
                    }
                    r.ok(1);
                    return;
                }
            }
        }
        r.api(1, "留言不存在", null);
    }
}
