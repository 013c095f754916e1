package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The older version's class pages: class honors (classhonorHandler.ashx: list, delete, the send
 * screen's XML body t=2 with its pictures), parents' reminders to the teacher (HY_ExhortHandler.ashx:
 * list, delete, send as text or with pictures, a video or a recording), the class's teachers (teacher/teacherlistHandler.ashx,
 * from the seed's subjects) and surveys (SurveyHandler.ashx: list, send, delete; the survey page
 * is /webapp/xdc/ShowQuestionnaire.aspx?id=ID).
 */
public final class OlderClassHandlers {

    /** One honor, reminder or survey: who posted it, for which class (and child), its text and pictures. */
    static final class Item {
        int id;
        int userId;
        int classId;
        String stuId;
        String text;
        String pictures;
        String fileType = "4";
        String time;
    }

    static final class Data extends AreaData {
        final Map<String, List<Item>> items = new LinkedHashMap<>();

        List<Item> of(String kind) {
            return items.computeIfAbsent(kind, k -> new ArrayList<>());
        }
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderClassHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/classhonorHandler.ashx", false, r -> items(r, "honor"));
        s.route("/HY_ExhortHandler.ashx", false, r -> items(r, "remind"));
        s.route("/SurveyHandler.ashx", false, r -> items(r, "survey"));
        s.route("/teacher/teacherlistHandler.ashx", false, OlderClassHandlers::teachers);
    }

    /** For tests: an area's items ("honor", "remind", "survey") as "class|text|pictures", oldest first. */
    public static List<String> items(Store store, String kind) {
        Data d = data(store);
        synchronized (d) {
            List<String> rows = new ArrayList<>();
            for (Item i : d.of(kind)) {
                rows.add(i.classId + "|" + i.text + "|" + i.pictures);
            }
            return rows;
        }
    }

    /** For tests: an item as if posted by the user. */
    public static String add(Store store, String kind, int userId, int classId, String stuId, String text) {
        Data d = data(store);
        synchronized (d) {
            return String.valueOf(add(d, kind, userId, classId, stuId, text, "").id);
        }
    }

    private static Item add(Data d, String kind, int userId, int classId, String stuId, String text, String pictures) {
        Item i = new Item();
        i.id = d.nextId++;
        i.userId = userId;
        i.classId = classId;
        i.stuId = stuId;
        i.text = text;
        i.pictures = pictures;
        i.time = d.now();
        d.of(kind).add(i);
        return i;
    }

    /** A teacher posts to a class taught; a parent for a child of the class. */
    private static boolean mayPost(Store store, Store.User u, int classId, String stuId) {
        if (u == null) {
            return false;
        }
        if (stuId == null || stuId.isEmpty()) {
            return u.teaches.contains(classId);
        }
        Store.User child = store.user(OlderNoticeHandlers.intOf(stuId, -1));
        return u.children.contains(OlderNoticeHandlers.intOf(stuId, -1)) && child != null && child.classId == classId;
    }

    private static void items(Req r, String kind) throws IOException {
        String text = OlderNoticeHandlers.text(r);
        Data d = data(r.store);
        if (text.startsWith("<")) {
            // The honor send screen's body.
            String honor = OlderNoticeHandlers.tag(text, "honor").trim();
            int classId = OlderNoticeHandlers.intOf(OlderNoticeHandlers.tag(text, "classid"), -1);
            Store.User u = r.store.user(OlderNoticeHandlers.intOf(OlderNoticeHandlers.tag(text, "userid"), -1));
            String pictures = OlderHomeworkHandlers.pictures(r, OlderNoticeHandlers.tag(text, "imgurl"));
            boolean ok = "honor".equals(kind) && !honor.isEmpty() && !pictures.isEmpty() && mayPost(r.store, u, classId, null);
            if (ok) {
                synchronized (d) {
                    add(d, kind, u.id, classId, null, honor, pictures);
                }
            }
            OlderNoticeHandlers.plain(r, ok ? "True" : "False");
            return;
        }
        JSONObject req = JSON.parseObject(text);
        String action = req == null ? "" : String.valueOf(req.getString("action"));
        switch (action) {
            case "list":
                list(r, kind, req);
                break;
            case "delete": {
                String id = req.containsKey("serid") ? req.getString("serid") : req.getString("id");
                synchronized (d) {
                    OlderNoticeHandlers.plain(r, d.of(kind).removeIf(i -> String.valueOf(i.id).equals(id)) ? "True" : "False");
                }
                break;
            }
            case "send": {
                // A reminder (text, or pictures as Base64 with file type "1") or a survey (title and options).
                boolean survey = "survey".equals(kind);
                int classId = OlderNoticeHandlers.intOf(req.getString("classid"), -1);
                Store.User u = r.store.user(OlderNoticeHandlers.intOf(req.getString("userid"), -1));
                String body = survey ? req.getString("title") : req.getString("content");
                String stuId = survey ? null : req.getString("stuid");
                String fileType = String.valueOf(req.getString("filetype"));
                String media = survey ? "" : media(r, fileType, req.getString("file"));
                boolean ok = (body != null && !body.trim().isEmpty() || !media.isEmpty()) && mayPost(r.store, u, classId, stuId)
                        && (!survey || (req.getString("options") != null && !req.getString("options").isEmpty()));
                if (ok) {
                    synchronized (d) {
                        add(d, kind, u.id, classId, stuId, body == null ? "" : body.trim(), survey ? req.getString("options") : media)
                                .fileType = media.isEmpty() ? "4" : fileType;
                    }
                }
                OlderNoticeHandlers.plain(r, ok ? "True" : "False");
                break;
            }
            default:
                r.notFound();
        }
    }

    /** A reminder's file (Base64): pictures ("1", joined by "|"), a video ("2") or a recording ("3"), kept as uploads; its path(s). */
    private static String media(Req r, String fileType, String file) {
        if (file == null || file.trim().isEmpty()) {
            return "";
        }
        if ("1".equals(fileType)) {
            return OlderHomeworkHandlers.pictures(r, file);
        }
        if (!"2".equals(fileType) && !"3".equals(fileType)) {
            return "";
        }
        String name = "2".equals(fileType) ? "video.mp4" : "voice.amr";
        try {
            Store.Upload up = r.store.addUpload(name, "2".equals(fileType) ? "video/mp4" : "audio/amr", "",
                    java.util.Base64.getMimeDecoder().decode(file.trim()));
            return "/files/" + up.id + "/" + name;
        } catch (IllegalArgumentException e) {
            return ""; // not a file in Base64
        }
    }

    private static void list(Req r, String kind, JSONObject req) throws IOException {
        Data d = data(r.store);
        int classId = OlderNoticeHandlers.intOf(req.getString("classid"), -1);
        String stuId = req.getString("stuid");
        int page = OlderNoticeHandlers.intOf(req.getString("page"), 1);
        List<Item> rows = new ArrayList<>();
        synchronized (d) {
            for (Item i : d.of(kind)) {
                // A parent sees the reminders about the child; the rest is the class's.
                if (i.classId == classId && (stuId == null || stuId.isEmpty() || stuId.equals(i.stuId))) {
                    rows.add(0, i);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (int n = (page - 1) * OlderNoticeHandlers.PAGE_SIZE; n < Math.min(rows.size(), page * OlderNoticeHandlers.PAGE_SIZE); n++) {
            Item i = rows.get(n);
            Store.User u = r.store.user(i.userId);
            String name = u == null ? "" : u.name;
            JSONObject o = new JSONObject(true);
            if ("honor".equals(kind)) {
                o.put("id", String.valueOf(i.id));
                o.put("userid", String.valueOf(i.userId));
                o.put("edittime", i.time.replace(' ', 'T'));
                o.put("Honor", i.text);
                o.put("HonorUrl", i.pictures);
            } else if ("remind".equals(kind)) {
                o.put("serid", String.valueOf(i.id));
                o.put("photo", "/img/user" + i.userId + ".png");
                o.put("name", name);
                o.put("exhort_content", i.text);
                o.put("userid", String.valueOf(i.userId));
                o.put("usertype", u != null && !u.teaches.isEmpty() ? "T" : "P");
                o.put("addtime", i.time.replace(' ', 'T'));
                o.put("filetype", i.fileType);
                o.put("img_url", i.pictures);
            } else {
                o.put("id", String.valueOf(i.id));
                o.put("Title", i.text);
                o.put("UserID", String.valueOf(i.userId));
                o.put("TeaName", name);
                o.put("CreateTime", i.time.replace(' ', 'T'));
                o.put("url", r.url("/webapp/xdc/ShowQuestionnaire.aspx?id=" + i.id));
                o.put("hasParticipated", "0");
            }
            out.add(o);
        }
        r.json(out);
    }

    /** The class's teachers and their subjects ({"post": [...]}). */
    private static void teachers(Req r) throws IOException {
        JSONObject req = JSON.parseObject(OlderNoticeHandlers.text(r));
        int classId = req == null ? -1 : OlderNoticeHandlers.intOf(req.getString("classid"), -1);
        JSONArray rows = new JSONArray();
        for (JSONObject s : r.store.seedList("subjects").toJavaList(JSONObject.class)) {
            Store.User t = r.store.user(s.getIntValue("teacher"));
            if (s.getIntValue("class") == classId && t != null) {
                JSONObject o = new JSONObject(true);
                o.put("teaserid", String.valueOf(t.id));
                o.put("teaname", t.name);
                o.put("teatel", t.phone == null ? "" : t.phone);
                o.put("teaphoto", "/img/user" + t.id + ".png");
                o.put("codename", s.getString("name"));
                o.put("TeaIntroduction", "");
                rows.add(o);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("post", rows);
        r.json(o);
    }
}
