package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The older version's homework (homework/HomeworkHandler.ashx): a teacher's homework for a class
 * (the send screen's XML body, t=3), today's and earlier homework of a class, delete, and the read
 * mark a parent sets for the child and the child's hand-ins with their count (schwebappapi.ashx
 * "homeworkread", "commithomework", "commitcount").
 */
public final class OlderHomeworkHandlers {

    static final class Homework {
        int id;
        int authorId;
        int classId;
        String title;
        String contents;
        String subject;
        String url;
        String edittime;
        final Set<String> readers = new LinkedHashSet<>();
        /** Hand-ins as "stuid|text|pictures". */
        final List<String> commits = new ArrayList<>();
    }

    static final class Data extends AreaData {
        final List<Homework> homework = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderHomeworkHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/homework/HomeworkHandler.ashx", false, OlderHomeworkHandlers::homework);
    }

    /** For tests: the homework of a class, newest first (title, contents, subject). */
    public static List<String> homework(Store store, int classId) {
        Data d = data(store);
        synchronized (d) {
            List<String> rows = new ArrayList<>();
            for (Homework h : d.homework) {
                if (h.classId == classId) {
                    rows.add(0, h.title + "|" + h.contents + "|" + h.subject);
                }
            }
            return rows;
        }
    }

    /** The students who read the homework. */
    public static Set<String> readers(Store store, String id) {
        Data d = data(store);
        synchronized (d) {
            Homework h = find(d, id);
            return h == null ? Collections.emptySet() : new LinkedHashSet<>(h.readers);
        }
    }

    /** For tests: the hand-ins of the homework ("stuid|text|pictures"). */
    public static List<String> commits(Store store, String id) {
        Data d = data(store);
        synchronized (d) {
            Homework h = find(d, id);
            return h == null ? Collections.emptyList() : new ArrayList<>(h.commits);
        }
    }

    /** Pictures sent as Base64 JPEGs joined by "|", kept as uploads; their paths joined by "|". */
    static String pictures(Req r, String base64) {
        StringBuilder paths = new StringBuilder();
        for (String p : base64.split("\\|")) {
            if (!p.trim().isEmpty()) {
                Store.Upload u = r.store.addUpload("pic.jpg", "image/jpeg", "", Base64.getMimeDecoder().decode(p.trim()));
                paths.append(paths.length() == 0 ? "" : "|").append("/files/").append(u.id).append("/pic.jpg");
            }
        }
        return paths.toString();
    }

    private static Homework find(Data d, String id) {
        for (Homework h : d.homework) {
            if (String.valueOf(h.id).equals(id)) {
                return h;
            }
        }
        return null;
    }

    private static void homework(Req r) throws IOException {
        String text = OlderNoticeHandlers.text(r);
        Data d = data(r.store);
        if (text.startsWith("<")) {
            String title = OlderNoticeHandlers.tag(text, "title").trim();
            String contents = OlderNoticeHandlers.tag(text, "contents").trim();
            int classId = OlderNoticeHandlers.intOf(OlderNoticeHandlers.tag(text, "classid"), -1);
            Store.User author = r.store.user(OlderNoticeHandlers.intOf(OlderNoticeHandlers.tag(text, "userid"), -1));
            if (title.isEmpty() || contents.isEmpty() || author == null || !author.teaches.contains(classId)) {
                OlderNoticeHandlers.plain(r, "False");
                return;
            }
            synchronized (d) {
                Homework h = new Homework();
                h.id = d.nextId++;
                h.authorId = author.id;
                h.classId = classId;
                h.title = title;
                h.contents = contents;
                h.subject = OlderNoticeHandlers.tag(text, "type");
                h.url = pictures(r, OlderNoticeHandlers.tag(text, "imgurl"));
                h.edittime = d.now();
                d.homework.add(h);
            }
            OlderNoticeHandlers.plain(r, "True");
            return;
        }
        JSONObject req = JSON.parseObject(text);
        String action = req == null ? "" : req.getString("action");
        if ("delete".equals(action)) {
            synchronized (d) {
                Homework h = find(d, req.getString("serid"));
                boolean mine = h != null && String.valueOf(h.authorId).equals(req.getString("userid"));
                OlderNoticeHandlers.plain(r, mine && d.homework.remove(h) ? "True" : "False");
            }
        } else if ("homeworktoday".equals(action) || "homeworkhistory".equals(action)) {
            // Today's homework, or that of the days before; a parent sees it read when a child did.
            String today = d.now().substring(0, 10);
            int classId = OlderNoticeHandlers.intOf(req.getString("classid"), -1);
            int page = OlderNoticeHandlers.intOf(req.getString("page"), 1);
            Set<String> readers = readerIds(r.store, req.getString("userid"));
            List<Homework> rows = new ArrayList<>();
            synchronized (d) {
                for (Homework h : d.homework) {
                    if (h.classId == classId && h.edittime.startsWith(today) == "homeworktoday".equals(action)) {
                        rows.add(0, h);
                    }
                }
            }
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * OlderNoticeHandlers.PAGE_SIZE; i < Math.min(rows.size(), page * OlderNoticeHandlers.PAGE_SIZE); i++) {
                Homework h = rows.get(i);
                JSONObject o = new JSONObject(true);
                o.put("ID", String.valueOf(h.id));
                o.put("title", h.title);
                o.put("contents", h.contents);
                o.put("type", h.subject);
                o.put("url", h.url);
                o.put("edittime", h.edittime.replace(' ', 'T'));
                o.put("userid", String.valueOf(h.authorId));
                Store.User author = r.store.user(h.authorId);
                o.put("publisher", author == null ? "" : author.name);
                JSONObject cls = r.store.schoolClass(h.classId);
                o.put("ClassName", cls == null ? "" : cls.getString("name"));
                boolean read = false;
                for (String id : readers) {
                    read |= h.readers.contains(id);
                }
                o.put("isread", read ? "1" : "");
                out.add(o);
            }
            r.json(out);
        } else {
            r.notFound();
        }
    }

    /** The ids whose read marks count for the user: a parent's children, else the user. */
    static Set<String> readerIds(Store store, String userId) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(String.valueOf(userId));
        Store.User u = store.user(OlderNoticeHandlers.intOf(userId, -1));
        if (u != null) {
            for (Integer c : u.children) {
                ids.add(String.valueOf(c));
            }
        }
        return ids;
    }

    /** schwebappapi.ashx's homework calls; false when the action is not one of them. */
    static boolean schWebAppApi(Req r, JSONObject req) throws IOException {
        String action = req == null ? "" : req.getString("action");
        Data d = data(r.store);
        if ("homeworkread".equals(action)) {
            synchronized (d) {
                Homework h = find(d, req.getString("id"));
                if (h != null) {
                    h.readers.add(req.getString("stuid"));
                }
                OlderNoticeHandlers.plain(r, h != null ? "True" : "False");
            }
        } else if ("commithomework".equals(action)) {
            // A parent hands in for a child of the homework's class: a text or pictures.
            Store.User parent = r.store.user(OlderNoticeHandlers.intOf(req.getString("userid"), -1));
            Store.User child = r.store.user(OlderNoticeHandlers.intOf(req.getString("stuid"), -1));
            String text = req.getString("content") == null ? "" : req.getString("content").trim();
            String pictures = pictures(r, req.getString("images") == null ? "" : req.getString("images"));
            synchronized (d) {
                Homework h = find(d, req.getString("hwid"));
                boolean ok = h != null && parent != null && child != null && parent.children.contains(child.id)
                        && child.classId != null && child.classId == h.classId && !(text.isEmpty() && pictures.isEmpty());
                if (ok) {
                    h.commits.add(child.id + "|" + text + "|" + pictures);
                }
                OlderNoticeHandlers.plain(r, ok ? "True" : "False");
            }
        } else if ("commitcount".equals(action)) {
            // The child's hand-ins of the homework.
            JSONArray rows = new JSONArray();
            synchronized (d) {
                Homework h = find(d, req.getString("id"));
                for (String c : h == null ? Collections.<String>emptyList() : h.commits) {
                    if (c.startsWith(req.getString("stuid") + "|")) {
                        JSONObject o = new JSONObject(true);
                        o.put("stuid", req.getString("stuid"));
                        o.put("content", c.split("\\|", 3)[1]);
                        rows.add(o);
                    }
                }
            }
            r.json(rows);
        } else {
            return false;
        }
        return true;
    }
}
