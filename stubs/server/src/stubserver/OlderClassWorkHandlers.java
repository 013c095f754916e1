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
 * The older version's class work (班务公开): a teacher's posts to the class, with pictures (the
 * send screen's XML body, t=1, to schwebappapi.ashx) or a link ("classwork"), and the class's
 * posts newest first, paged, between two days when given (the app API's getClassWorkList).
 */
public final class OlderClassWorkHandlers {

    static final class Post {
        int id;
        int userId;
        int classId;
        String title;
        String url;
        String modular;
        String time;
    }

    static final class Data extends AreaData {
        final List<Post> posts = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderClassWorkHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    /** For tests: the class's posts ("text|address"), oldest first. */
    public static List<String> posts(Store store, int classId) {
        Data d = data(store);
        synchronized (d) {
            List<String> rows = new ArrayList<>();
            for (Post p : d.posts) {
                if (p.classId == classId) {
                    rows.add(p.title + "|" + p.url);
                }
            }
            return rows;
        }
    }

    private static boolean add(Req r, String userId, String classId, String title, String url, String modular) {
        Store.User u = r.store.user(OlderNoticeHandlers.intOf(userId, -1));
        int cls = OlderNoticeHandlers.intOf(classId, -1);
        if (u == null || !u.teaches.contains(cls) || title == null || title.trim().isEmpty()) {
            return false;
        }
        Data d = data(r.store);
        synchronized (d) {
            Post p = new Post();
            p.id = d.nextId++;
            p.userId = u.id;
            p.classId = cls;
            p.title = title.trim();
            p.url = url;
            p.modular = modular;
            p.time = d.now();
            d.posts.add(p);
        }
        return true;
    }

    /** The send screen's post with pictures (XML t=1). */
    static void xml(Req r, String xml) throws IOException {
        String pictures = OlderHomeworkHandlers.pictures(r, OlderNoticeHandlers.tag(xml, "imgs"));
        boolean ok = add(r, OlderNoticeHandlers.tag(xml, "uid"), OlderNoticeHandlers.tag(xml, "class"),
                OlderNoticeHandlers.tag(xml, "daliy"), pictures, pictures.isEmpty() ? "4" : "1");
        OlderNoticeHandlers.plain(r, ok ? "True" : "False");
    }

    /** The link post ("classwork": the address in "title", its text in "content"). */
    static boolean schWebAppApi(Req r, JSONObject req) throws IOException {
        if (req == null || !"classwork".equals(req.getString("action"))) {
            return false;
        }
        String link = req.getString("title");
        boolean ok = link != null && link.matches("https?://\\S+")
                && add(r, req.getString("userid"), req.getString("classid"), req.getString("content"), link, "3");
        OlderNoticeHandlers.plain(r, ok ? "True" : "False");
        return true;
    }

    /** The app API's getClassWorkList; false for another method. */
    static boolean appApi(Req r, String method) throws IOException {
        if (!"getClassWorkList".equals(method)) {
            return false;
        }
        int classId = OlderNoticeHandlers.intOf(r.query("classid"), -1);
        String start = r.query("start");
        String end = r.query("end");
        int size = OlderNoticeHandlers.intOf(r.query("pagesize"), OlderNoticeHandlers.PAGE_SIZE);
        int page = OlderNoticeHandlers.intOf(r.query("page"), 1);
        Data d = data(r.store);
        List<Post> rows = new ArrayList<>();
        synchronized (d) {
            for (Post p : d.posts) {
                String day = p.time.substring(0, 10);
                if (p.classId == classId && (start == null || start.isEmpty() || day.compareTo(start) >= 0)
                        && (end == null || end.isEmpty() || day.compareTo(end) <= 0)) {
                    rows.add(0, p);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            Post p = rows.get(i);
            Store.User u = r.store.user(p.userId);
            JSONObject o = new JSONObject(true);
            o.put("SerID", String.valueOf(p.id));
            o.put("userid", String.valueOf(p.userId));
            o.put("type", "T");
            o.put("title", p.title);
            o.put("datetime", p.time.replace(' ', 'T'));
            o.put("Modular", p.modular);
            o.put("url", p.url);
            o.put("TeaPhoto", "/img/user" + p.userId + ".png");
            o.put("TeaName", u == null ? "" : u.name);
            o.put("prlist", new JSONArray());
            o.put("aclist", new JSONArray());
            out.add(o);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("post", out);
        r.json(answer);
        return true;
    }
}
