package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The older version's leave: the school's leave types (ModularMent.ashx "leavetypes"), a parent's
 * request for a child (schwebappapi.ashx "leaveapply"), the child's requests ("leavehistory",
 * "leavelist"), the class's leave of today ("leavetoday") and per child ("leaveall",
 * webappapi.ashx), and the teacher's read mark ("leaveread").
 */
public final class OlderLeaveHandlers {
    private static final String[][] TYPES = {{"1", "病假"}, {"2", "事假"}, {"3", "其它"}};

    static final class Leave {
        int id;
        int parentId;
        int stuId;
        int classId;
        String type;
        String reason;
        String start;
        String end;
        String editdate;
        String readBy;
    }

    static final class Data extends AreaData {
        final List<Leave> leaves = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderLeaveHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/webappapi.ashx", false, OlderLeaveHandlers::webAppApi);
    }

    /** For tests: the child's requests ("type|reason|start|end|read by"), oldest first. */
    public static List<String> leaves(Store store, int stuId) {
        Data d = data(store);
        synchronized (d) {
            List<String> rows = new ArrayList<>();
            for (Leave l : d.leaves) {
                if (l.stuId == stuId) {
                    rows.add(l.type + "|" + l.reason + "|" + l.start + "|" + l.end + "|" + l.readBy);
                }
            }
            return rows;
        }
    }

    /** ModularMent.ashx's leave types; false for another action. */
    static boolean modularMent(Req r, JSONObject req) throws IOException {
        if (req == null || !"leavetypes".equals(req.getString("action"))) {
            return false;
        }
        JSONArray rows = new JSONArray();
        for (String[] t : TYPES) {
            JSONObject o = new JSONObject(true);
            o.put("DictID", t[0]);
            o.put("CodeName", t[1]);
            rows.add(o);
        }
        r.json(rows);
        return true;
    }

    private static String typeName(String id) {
        for (String[] t : TYPES) {
            if (t[0].equals(id)) {
                return t[1];
            }
        }
        return null;
    }

    /** "yyyy-M-d" or "yyyy-MM-dd" as "yyyy-MM-dd"; null when it is no date. */
    private static String day(String s) {
        String[] p = s == null ? new String[0] : s.trim().split("-");
        if (p.length != 3 || !(p[0] + p[1] + p[2]).matches("\\d+")) {
            return null;
        }
        return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static JSONObject row(Store store, Leave l) {
        JSONObject o = new JSONObject(true);
        Store.User stu = store.user(l.stuId);
        Store.User parent = store.user(l.parentId);
        o.put("serid", String.valueOf(l.id));
        o.put("stuid", String.valueOf(l.stuId));
        o.put("stuname", stu == null ? "" : stu.name);
        o.put("famid", String.valueOf(l.parentId));
        o.put("famname", parent == null ? "" : parent.name);
        o.put("leavename", typeName(l.type));
        o.put("contents", l.reason);
        o.put("startdate", l.start);
        o.put("enddate", l.end);
        o.put("editdate", l.editdate.replace(' ', 'T'));
        o.put("isread", l.readBy == null ? "0" : "1");
        return o;
    }

    /** schwebappapi.ashx's leave calls; false when the action is not one of them. */
    static boolean schWebAppApi(Req r, JSONObject req) throws IOException {
        String action = req == null ? "" : req.getString("action");
        Data d = data(r.store);
        switch (String.valueOf(action)) {
            case "leaveapply": {
                Store.User parent = r.store.user(OlderNoticeHandlers.intOf(req.getString("userid"), -1));
                int stuId = OlderNoticeHandlers.intOf(req.getString("stuid"), -1);
                Store.User stu = r.store.user(stuId);
                String start = day(req.getString("startdate"));
                String end = day(req.getString("enddate"));
                String reason = req.getString("reason") == null ? "" : req.getString("reason").trim();
                if (parent == null || stu == null || !parent.children.contains(stuId) || typeName(req.getString("leavetype")) == null
                        || start == null || end == null || end.compareTo(start) < 0 || reason.isEmpty()) {
                    OlderNoticeHandlers.plain(r, "False");
                    return true;
                }
                synchronized (d) {
                    Leave l = new Leave();
                    l.id = d.nextId++;
                    l.parentId = parent.id;
                    l.stuId = stuId;
                    l.classId = stu.classId;
                    l.type = req.getString("leavetype");
                    l.reason = reason;
                    l.start = start;
                    l.end = end;
                    l.editdate = d.now();
                    d.leaves.add(l);
                }
                OlderNoticeHandlers.plain(r, "True");
                return true;
            }
            case "leavehistory":
            case "leavelist":
            case "leavetoday": {
                // A child's requests, or the class's leave that covers today; newest first, paged.
                boolean today = "leavetoday".equals(action);
                int id = OlderNoticeHandlers.intOf(req.getString(today ? "classid" : "stuid"), -1);
                int page = OlderNoticeHandlers.intOf(req.getString("page"), 1);
                JSONArray rows = new JSONArray();
                synchronized (d) {
                    String date = d.now().substring(0, 10);
                    List<Leave> list = new ArrayList<>();
                    for (Leave l : d.leaves) {
                        if (today ? l.classId == id && l.start.compareTo(date) <= 0 && l.end.compareTo(date) >= 0 : l.stuId == id) {
                            list.add(0, l);
                        }
                    }
                    for (int i = (page - 1) * OlderNoticeHandlers.PAGE_SIZE; i < Math.min(list.size(), page * OlderNoticeHandlers.PAGE_SIZE); i++) {
                        rows.add(row(r.store, list.get(i)));
                    }
                }
                r.json(rows);
                return true;
            }
            case "leaveread": {
                synchronized (d) {
                    Leave found = null;
                    for (Leave l : d.leaves) {
                        if (String.valueOf(l.id).equals(req.getString("serid"))) {
                            found = l;
                        }
                    }
                    if (found != null && found.readBy == null) {
                        found.readBy = req.getString("ask");
                    }
                    OlderNoticeHandlers.plain(r, found != null ? "True" : "False");
                }
                return true;
            }
            default:
                return false;
        }
    }

    /** The class's students with how many leave requests each made ("leaveall"). */
    private static void webAppApi(Req r) throws IOException {
        JSONObject req = com.alibaba.fastjson.JSON.parseObject(OlderNoticeHandlers.text(r));
        if (req == null || !"leaveall".equals(req.getString("action"))) {
            r.notFound();
            return;
        }
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        for (Store.User s : r.store.studentsOf(OlderNoticeHandlers.intOf(req.getString("classid"), -1))) {
            int count = 0;
            synchronized (d) {
                for (Leave l : d.leaves) {
                    count += l.stuId == s.id ? 1 : 0;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("stuserid", String.valueOf(s.id));
            o.put("stuname", s.name);
            o.put("stuphoto", "/img/user" + s.id + ".png");
            o.put("schserid", req.getString("schserid"));
            o.put("OldSerID", String.valueOf(s.id));
            o.put("stucon", String.valueOf(count));
            o.put("stucurrenttel", "");
            rows.add(o);
        }
        r.json(rows);
    }
}
