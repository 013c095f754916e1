package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Work arrangement (the "workarrange" host, paths mobiapi/...) and family binding
 * (FamBindStu/api/Mine/Mine/..., CommonAPI AppUrl). Plans are kept per server: each has its
 * creator, members, type, times and reminder; a user sees the plans they made, those they take
 * part in and the school-wide ones. Family binding: each student has an invitation code; a
 * parent who enters it binds to the student in a free family role (the seed's parent-child links
 * count as bound in the role "其他"); cancelling drops the link.
 */
public final class WorkArrangeHandlers {

    static final List<String> TYPES = Arrays.asList("个人安排", "部门安排", "学校安排");
    static final List<String> ROLES = Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他");
    static final int PAGE = 10;

    static final class Plan {
        int id;
        int creator;
        String content, startDate, endDate, remindTime, workType, place, memberIds, memberNames, isWholeDay, urls;
    }

    private static final Map<StubServer, WorkArrangeHandlers> BY_SERVER = new WeakHashMap<>();

    private final Map<Integer, Plan> mPlans = new LinkedHashMap<>();
    private int mNextPlanId = 1;
    private final Map<Integer, String> mInviteCodes = new HashMap<>();
    /** student id → (role index → parent user id) */
    private final Map<Integer, Map<Integer, Integer>> mRoles = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    private WorkArrangeHandlers() {
    }

    static void register(StubServer s) {
        WorkArrangeHandlers h = new WorkArrangeHandlers();
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }
        s.route("/mobiapi/SearchWorkListByYearMonth", true, h::monthPlans);
        s.route("/mobiapi/SearchWorkPlanList", true, h::searchPlans);
        s.route("/mobiapi/DeleteWorkPlanById", true, h::deletePlan);
        s.route("/mobiapi/AddWorkPlan", true, r -> h.savePlan(r, form(r), false));
        s.route("/mobiapi/UpdateWorkPlan", true, r -> h.savePlan(r, queryMap(r), true));
        s.route("/mobiapi/SearchWorkPlanType", true, r -> r.ok(new JSONArray(new ArrayList<Object>(TYPES))));
        s.route("/mobiapi/SearchRemindList", true, h::remindList);
        s.route("/mobiapi/SearchGroupsAndUsers", true, WorkArrangeHandlers::groupsAndUsers);
        s.route("/mobiapi/FileUpload", true, WorkArrangeHandlers::fileUpload);
        s.route("/FamBindStu/api/Mine/Mine/StuFamList", true, h::followedStudents);
        s.route("/FamBindStu/api/Mine/Mine/RemoveFam", true, h::removeFam);
        s.route("/FamBindStu/api/Mine/Mine/FamList", true, h::studentByCode);
        s.route("/FamBindStu/api/Mine/Mine/BindFamRelation", true, h::bind);
        s.route("/FamBindStu/api/Mine/Mine/Helper", true, WorkArrangeHandlers::helper);
        s.route("/FamBindStu/api/Mine/Mine/StuAttentionRate", true, h::attention);
        s.route("/CommonAPI/api/Common/ExternalCom/AppUrl", true, r -> r.ok(r.url(r.store.seed("familyBinding").getString("inviteAppUrl"))));
    }

    private static WorkArrangeHandlers of(StubServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** The invitation code of a student (made on first use), as a teacher hands it to the family. */
    public static String inviteCode(StubServer s, int studentId) {
        return of(s).codeOf(studentId);
    }

    /** A plan made by a user earlier (as AddWorkPlan keeps it); returns its id. */
    public static int addPlan(StubServer s, int creator, String content, String start, String end, String remindTime, String workType) {
        WorkArrangeHandlers h = of(s);
        synchronized (h) {
            Plan p = new Plan();
            p.id = h.mNextPlanId++;
            p.creator = creator;
            p.content = content;
            p.startDate = start;
            p.endDate = end;
            p.remindTime = remindTime;
            p.workType = workType;
            p.place = "";
            p.memberIds = "";
            p.memberNames = "";
            p.isWholeDay = "0";
            p.urls = "";
            h.mPlans.put(p.id, p);
            return p.id;
        }
    }

    /** The photo URLs ("|"-joined) the server keeps for a plan, or null without the plan. */
    public static String planUrls(StubServer s, int planId) {
        WorkArrangeHandlers h = of(s);
        synchronized (h) {
            Plan p = h.mPlans.get(planId);
            return p == null ? null : p.urls;
        }
    }

    /** The times the server keeps for a plan: "isWholeDay|start|end|remindTime", or null without the plan. */
    public static String planTimes(StubServer s, int planId) {
        WorkArrangeHandlers h = of(s);
        synchronized (h) {
            Plan p = h.mPlans.get(planId);
            return p == null ? null : p.isWholeDay + "|" + p.startDate + "|" + p.endDate + "|" + p.remindTime;
        }
    }

    /** The stored plans as the server keeps them: "id|creator|content|start|end|type|memberIds". */
    public static List<String> plans(StubServer s) {
        WorkArrangeHandlers h = of(s);
        List<String> out = new ArrayList<>();
        synchronized (h) {
            for (Plan p : h.mPlans.values()) {
                out.add(p.id + "|" + p.creator + "|" + p.content + "|" + p.startDate + "|" + p.endDate
                        + "|" + p.workType + "|" + p.memberIds);
            }
        }
        return out;
    }

    // ---------------- request bodies ----------------

    private static Map<String, String> form(Req r) throws IOException {
        Map<String, String> m = new HashMap<>();
        String body = new String(r.body(), StandardCharsets.UTF_8);
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int eq = kv.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static Map<String, String> queryMap(Req r) {
        Map<String, String> m = new HashMap<>();
        for (String k : new String[]{"id", "content", "startDate", "endDate", "remindTime", "workType", "place",
                "memberIds", "memberNames", "isWholeDay", "urls"}) {
            if (r.query(k) != null) {
                m.put(k, r.query(k));
            }
        }
        return m;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String day(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? nz(dateTime) : dateTime.substring(0, 10);
    }

    // ---------------- work plans ----------------

    private boolean canSee(Plan p, Store.User u) {
        return p.creator == u.id || "学校安排".equals(p.workType) || isMember(p, u);
    }

    private static boolean isMember(Plan p, Store.User u) {
        return Arrays.asList(nz(p.memberIds).split(",")).contains(String.valueOf(u.id));
    }

    private JSONObject json(Req r, Plan p) {
        Store.User creator = r.store.user(p.creator);
        JSONObject o = new JSONObject(true);
        o.put("id", p.id);
        o.put("content", p.content);
        o.put("startDate", p.startDate);
        o.put("endDate", p.endDate);
        o.put("remindTime", p.remindTime);
        o.put("workType", p.workType);
        o.put("place", p.place);
        o.put("memberIds", p.memberIds);
        o.put("memberNames", p.memberNames);
        o.put("isWholeDay", p.isWholeDay);
        o.put("urls", p.urls);
        o.put("attachType", nz(p.urls).isEmpty() ? 0 : 1);
        o.put("userName", creator != null ? creator.name : "");
        o.put("userSerID", p.creator);
        o.put("isMember", isMember(p, r.user) ? 1 : 0);
        return o;
    }

    private List<Plan> visible(Store.User u) {
        List<Plan> list = new ArrayList<>();
        for (Plan p : mPlans.values()) {
            if (canSee(p, u)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((Plan p) -> nz(p.startDate)).thenComparingInt(p -> p.id));
        return list;
    }

    /** ?yearMonth=yyyy-MM → {workList: the plans the user sees that touch a day of that month}. */
    synchronized void monthPlans(Req r) throws IOException {
        String ym = r.query("yearMonth");
        if (ym == null || !ym.matches("\\d{4}-\\d{2}")) {
            r.api(1, "请选择月份", null);
            return;
        }
        String first = ym + "-01";
        String last = ym + "-31";
        JSONArray rows = new JSONArray();
        for (Plan p : visible(r.user)) {
            if (day(p.startDate).compareTo(last) <= 0 && day(p.endDate).compareTo(first) >= 0) {
                rows.add(json(r, p));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("workList", rows);
        r.ok(o);
    }

    /**
     * ?workType (empty: all) &keywords &startDate &endDate → a window of days [start_date, end_date)
     * with the plans touching it. Both dates empty: from today on; startDate: the window after it;
     * endDate: the window before it. A window holds the days of the next (or previous) PAGE plans;
     * with none left that way the open edge comes back empty (end_date forward, start_date back).
     */
    synchronized void searchPlans(Req r) throws IOException {
        String type = nz(r.query("workType"));
        String key = nz(r.query("keywords")).trim();
        String after = nz(r.query("startDate"));
        String before = nz(r.query("endDate"));
        List<Plan> matching = new ArrayList<>();
        for (Plan p : visible(r.user)) {
            if ((type.isEmpty() || type.equals(p.workType))
                    && (key.isEmpty() || nz(p.content).contains(key) || nz(p.place).contains(key))) {
                matching.add(p);
            }
        }
        String start;
        String end;
        if (!before.isEmpty()) {
            end = before;
            start = "";
            int n = 0;
            for (int i = matching.size() - 1; i >= 0 && n < PAGE; i--) {
                String d = day(matching.get(i).startDate);
                if (d.compareTo(before) < 0) {
                    start = d;
                    n++;
                }
            }
        } else {
            start = after.isEmpty() ? LocalDate.now().toString() : after;
            String last = null;
            int n = 0;
            for (Plan p : matching) {
                if (day(p.endDate).compareTo(start) >= 0 && n < PAGE) {
                    last = day(p.startDate).compareTo(start) > 0 ? day(p.startDate) : start;
                    n++;
                }
            }
            end = last == null ? "" : LocalDate.parse(last).plusDays(1).toString();
        }
        JSONArray rows = new JSONArray();
        if (!start.isEmpty() && !end.isEmpty()) {
            for (Plan p : matching) {
                if (day(p.startDate).compareTo(end) < 0 && day(p.endDate).compareTo(start) >= 0) {
                    rows.add(json(r, p));
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("start_date", start);
        o.put("end_date", end);
        o.put("workList", rows);
        r.ok(o);
    }

    /** ?id= → the creator deletes the plan. */
    synchronized void deletePlan(Req r) throws IOException {
        String id = r.query("id");
        Plan p = id != null && id.matches("\\d+") ? mPlans.get(Integer.parseInt(id)) : null;
        if (p == null || !canSee(p, r.user)) {
            r.api(1, "日程不存在", null);
            return;
        }
        if (p.creator != r.user.id) {
            r.api(1, "只能删除自己创建的日程", null);
            return;
        }
        mPlans.remove(p.id);
        r.ok("删除成功");
    }

    /** Add (form) or update (query, with id by its creator): content, start and end are required. */
    synchronized void savePlan(Req r, Map<String, String> f, boolean update) throws IOException {
        Plan p;
        if (update) {
            String id = f.get("id");
            p = id != null && id.matches("\\d+") ? mPlans.get(Integer.parseInt(id)) : null;
            if (p == null || p.creator != r.user.id) {
                r.api(1, "只能修改自己创建的日程", null);
                return;
            }
        } else {
            p = new Plan();
            p.creator = r.user.id;
        }
        String content = nz(f.get("content")).trim();
        String start = nz(f.get("startDate"));
        String end = nz(f.get("endDate"));
        if (content.isEmpty() || start.length() < 10 || end.length() < 10) {
            r.api(1, "请填写安排内容和时间", null);
            return;
        }
        if (end.compareTo(start) < 0) {
            r.api(1, "结束时间不能小于开始时间", null);
            return;
        }
        String type = nz(f.get("workType"));
        if (!TYPES.contains(type)) {
            r.api(1, "请选择标签", null);
            return;
        }
        p.content = content;
        p.startDate = start;
        p.endDate = end;
        p.remindTime = nz(f.get("remindTime"));
        p.workType = type;
        p.place = nz(f.get("place"));
        p.memberIds = "null".equals(f.get("memberIds")) ? "" : nz(f.get("memberIds"));
        p.memberNames = "null".equals(f.get("memberNames")) ? "" : nz(f.get("memberNames"));
        p.isWholeDay = nz(f.get("isWholeDay"));
        p.urls = nz(f.get("urls"));
        if (!update) {
            p.id = mNextPlanId++;
            mPlans.put(p.id, p);
        }
        StubServer.log((update ? "updated" : "added") + " work plan " + p.id + " by user " + p.creator + ": " + p.content);
        r.ok(update ? "修改成功" : "添加成功");
    }

    /** [AlarmBean] of the plans the user sees whose reminder is still ahead. */
    synchronized void remindList(Req r) throws IOException {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JSONArray rows = new JSONArray();
        for (Plan p : visible(r.user)) {
            if (nz(p.remindTime).length() >= 16 && p.remindTime.compareTo(now) > 0) {
                JSONObject o = new JSONObject(true);
                o.put("content", p.content);
                o.put("id", p.id);
                o.put("startDate", p.startDate);
                o.put("remindTime", p.remindTime);
                rows.add(o);
            }
        }
        r.ok(rows);
    }

    /**
     * The organisation tree: the school as the group, its classes as sub groups with the teachers
     * of each, and as direct users the staff who teach no class.
     */
    static void groupsAndUsers(Req r) throws IOException {
        List<Store.User> staff = new ArrayList<>();
        for (Object o : r.store.seedList("users")) {
            Store.User u = r.store.user(((JSONObject) o).getIntValue("id"));
            if (u != null && u.roles.contains(1)) {
                staff.add(u);
            }
        }
        JSONArray children = new JSONArray();
        for (Object o : r.store.seedList("classes")) {
            int classId = ((JSONObject) o).getIntValue("id");
            JSONArray users = new JSONArray();
            for (Store.User u : staff) {
                if (u.teaches.contains(classId)) {
                    users.add(person(u));
                }
            }
            JSONObject c = new JSONObject(true);
            c.put("id", classId);
            c.put("name", ((JSONObject) o).getString("name"));
            c.put("userList", users);
            children.add(c);
        }
        JSONArray direct = new JSONArray();
        for (Store.User u : staff) {
            if (u.teaches.isEmpty()) {
                direct.add(person(u));
            }
        }
        JSONObject group = new JSONObject(true);
        group.put("name", r.store.school().getString("name"));
        group.put("children", children);
        group.put("userList", direct);
        JSONArray groups = new JSONArray();
        groups.add(group);
        r.ok(groups);
    }

    private static JSONObject person(Store.User u) {
        JSONObject p = new JSONObject(true);
        p.put("id", u.id);
        p.put("name", u.name);
        return p;
    }

    /** MobiApi body with files Pic0, Pic1, ... → their URLs in order. */
    static void fileUpload(Req r) throws IOException {
        JSONArray urls = new JSONArray();
        for (int i = 0; r.mobiParams().containsKey("Pic" + i); i++) {
            Store.Upload up = r.store.addUpload("Pic" + i + ".jpg", "image/jpeg", "workarrange", r.mobiParams().get("Pic" + i));
            urls.add(PlatformHandlers.fileUrl(r, up));
        }
        if (urls.isEmpty()) {
            r.api(1, "未收到文件", null);
            return;
        }
        r.ok(urls);
    }

    // ---------------- family binding ----------------

    private String codeOf(int studentId) {
        synchronized (this) {
            String code = mInviteCodes.get(studentId);
            while (code == null) {
                String c = String.format("%06d", mRandom.nextInt(1000000));
                if (!mInviteCodes.containsValue(c)) {
                    code = c;
                    mInviteCodes.put(studentId, c);
                }
            }
            return code;
        }
    }

    private Integer studentOfCode(Req r, String code) {
        for (Object o : r.store.seedList("users")) {
            int id = ((JSONObject) o).getIntValue("id");
            Store.User u = r.store.user(id);
            if (u != null && u.classId != null && code.equals(codeOf(id))) {
                return id;
            }
        }
        return null;
    }

    /** role index → parent id of a student; seeded links count as "其他". */
    private Map<Integer, Integer> rolesOf(Req r, int studentId) {
        Map<Integer, Integer> roles = mRoles.computeIfAbsent(studentId, k -> new HashMap<>());
        for (Object o : r.store.seedList("users")) {
            Store.User p = r.store.user(((JSONObject) o).getIntValue("id"));
            if (p != null && p.children.contains(studentId) && !roles.containsValue(p.id)) {
                roles.put(ROLES.size() - 1, p.id);
            }
        }
        roles.values().removeIf(pid -> r.store.user(pid) == null || !r.store.user(pid).children.contains(studentId));
        return roles;
    }

    private static JSONObject followed(Req r, Store.User parent, Store.User stu) {
        JSONObject o = new JSONObject(true);
        o.put("FamSerID", String.valueOf(parent.id));
        o.put("StuName", stu.name);
        o.put("StuSerID", String.valueOf(stu.id));
        o.put("StuPhoto", r.url("/img/user" + stu.id + ".png"));
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("ClassID", stu.classId == null ? "" : String.valueOf(stu.classId));
        return o;
    }

    private static JSONArray followedList(Req r) {
        JSONArray rows = new JSONArray();
        for (Integer id : r.user.children) {
            Store.User stu = r.store.user(id);
            if (stu != null) {
                rows.add(followed(r, r.user, stu));
            }
        }
        return rows;
    }

    /** [BindManageListBean] of the students the signed-in user follows. */
    synchronized void followedStudents(Req r) throws IOException {
        r.ok(followedList(r));
    }

    /** stuserid, famserid (the signed-in parent) → the link is dropped; answers the list left. */
    synchronized void removeFam(Req r) throws IOException {
        Map<String, String> f = form(r);
        String stu = nz(f.get("stuserid"));
        String fam = nz(f.get("famserid"));
        if (!fam.equals(String.valueOf(r.user.id)) || !stu.matches("\\d+")
                || !r.user.children.contains(Integer.parseInt(stu))) {
            r.api(1, "未关注该学生", null);
            return;
        }
        int stuId = Integer.parseInt(stu);
        rolesOf(r, stuId).values().remove(r.user.id);
        r.user.children.remove(Integer.valueOf(stuId));
        StubServer.log("user " + r.user.id + " no longer follows student " + stuId);
        r.ok(followedList(r));
    }

    /** ?invitecode= → [BindStuListBean] of that student with the family roles (IsShow 1: taken). */
    synchronized void studentByCode(Req r) throws IOException {
        String code = nz(r.query("invitecode")).trim();
        Integer stuId = code.isEmpty() ? null : studentOfCode(r, code);
        if (stuId == null) {
            r.api(1013, "邀请码无效", null);
            return;
        }
        Store.User stu = r.store.user(stuId);
        Map<Integer, Integer> roles = rolesOf(r, stuId);
        JSONArray fam = new JSONArray();
        for (int i = 0; i < ROLES.size(); i++) {
            JSONObject f = new JSONObject(true);
            f.put("CodeID", String.valueOf(i + 1));
            f.put("Name", ROLES.get(i));
            f.put("IsShow", roles.containsKey(i) ? 1 : 0);
            fam.add(f);
        }
        JSONObject cls = r.store.schoolClass(stu.classId);
        JSONObject o = new JSONObject(true);
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("ClassID", String.valueOf(stu.classId));
        o.put("UserID", String.valueOf(stu.id));
        o.put("SchName", r.store.school().getString("name"));
        o.put("ClassName", cls != null ? cls.getString("name") : "");
        o.put("UserName", stu.name);
        o.put("Fam", fam);
        JSONArray rows = new JSONArray();
        rows.add(o);
        r.ok(rows);
    }

    /** stuserid, CodeID (a free role) → the signed-in user follows the student in that role. */
    synchronized void bind(Req r) throws IOException {
        Map<String, String> f = form(r);
        String stu = nz(f.get("stuserid"));
        String codeId = nz(f.get("CodeID"));
        Store.User student = stu.matches("\\d+") ? r.store.user(Integer.parseInt(stu)) : null;
        if (student == null || student.classId == null) {
            r.api(1, "学生不存在", null);
            return;
        }
        int role = codeId.matches("\\d+") ? Integer.parseInt(codeId) - 1 : -1;
        if (role < 0 || role >= ROLES.size()) {
            r.api(1, "请选择身份", null);
            return;
        }
        Map<Integer, Integer> roles = rolesOf(r, student.id);
        if (roles.containsValue(r.user.id)) {
            r.api(1, "您已关注该学生", null);
            return;
        }
        if (roles.containsKey(role)) {
            r.api(1, "该身份已被绑定", null);
            return;
        }
        roles.put(role, r.user.id);
        r.user.children.add(student.id);
        StubServer.log("user " + r.user.id + " follows student " + student.id + " as " + ROLES.get(role));
        r.ok("绑定成功");
    }

    static void helper(Req r) throws IOException {
        JSONObject o = new JSONObject(true);
        o.put("Tel", r.store.seed("familyBinding").getString("helpTel"));
        JSONArray rows = new JSONArray();
        rows.add(o);
        r.ok(rows);
    }

    /** ?userid= (a student) → [BindFamListBean]: the student, the invitation code, who follows in which role. */
    synchronized void attention(Req r) throws IOException {
        String id = nz(r.query("userid"));
        Store.User stu = id.matches("\\d+") ? r.store.user(Integer.parseInt(id)) : null;
        if (stu == null || stu.classId == null) {
            r.api(1, "学生不存在", null);
            return;
        }
        JSONArray fam = new JSONArray();
        Map<Integer, Integer> roles = rolesOf(r, stu.id);
        List<Integer> taken = new ArrayList<>(roles.keySet());
        Collections.sort(taken);
        for (Integer role : taken) {
            Store.User p = r.store.user(roles.get(role));
            JSONObject f = new JSONObject(true);
            f.put("UserPhoto", r.url("/img/user" + p.id + ".png"));
            f.put("UserName", p.name);
            f.put("UserCode", ROLES.get(role));
            fam.add(f);
        }
        JSONObject o = new JSONObject(true);
        o.put("UserStuSerID", stu.id);
        o.put("StuName", stu.name);
        o.put("invitecode", codeOf(stu.id));
        o.put("Fam", fam);
        JSONArray rows = new JSONArray();
        rows.add(o);
        r.ok(rows);
    }
}
