package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older version's growth records (chengzhang/studentsgrowthHandler.ashx): a student's records
 * newest first and paged ("list"), "delete", the class's ranking by the number of records
 * ("ranking"), and a new record as the send screen's XML body (pictures in Base64 joined by "|",
 * kept as uploads). The marks a record can carry come from ModularMent.ashx ("growthmarks", from
 * the seed's "olderGrowthMarks"); that path's other actions go to the handler registered before.
 */
public final class OlderGrowthHandlers {
    static final class Data extends AreaData {
        final List<JSONObject> records = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderGrowthHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/chengzhang/studentsgrowthHandler.ashx", false, OlderGrowthHandlers::growth);
        StubServer.Handler modular = s.handler("/ModularMent.ashx");
        s.route("/ModularMent.ashx", false, r -> {
            if ("growthmarks".equals(OlderAppHandlers.request(r).getString("action"))) {
                marks(r);
            } else if (modular != null) {
                modular.handle(r);
            } else {
                r.notFound();
            }
        });
    }

    /** For tests: a student's records, newest first. */
    public static List<JSONObject> records(Store store, int stuId) {
        Data d = data(store);
        synchronized (d) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = d.records.size() - 1; i >= 0; i--) {
                if (String.valueOf(stuId).equals(d.records.get(i).getString("userid"))) {
                    list.add(d.records.get(i));
                }
            }
            return list;
        }
    }

    private static void marks(Req r) throws IOException {
        JSONArray marks = new JSONArray();
        JSONArray names = r.store.seedList("olderGrowthMarks");
        for (int i = 0; names != null && i < names.size(); i++) {
            JSONObject mark = new JSONObject(true);
            mark.put("Tagname", names.getString(i));
            mark.put("isSelect", "0");
            marks.add(mark);
        }
        r.json(marks);
    }

    private static int intOf(String s, int def) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : def;
    }

    private static void growth(Req r) throws IOException {
        String text = OlderAppHandlers.text(r);
        Data d = data(r.store);
        synchronized (d) {
            if (text.startsWith("<")) {
                add(r, d, text);
                return;
            }
            JSONObject req = OlderAppHandlers.request(r);
            switch (String.valueOf(req.getString("action"))) {
                case "list": {
                    int page = Math.max(1, intOf(req.getString("page"), 1));
                    int size = Math.max(1, intOf(req.getString("pagesize"), 10));
                    List<JSONObject> all = records(r.store, intOf(req.getString("stuid"), -1));
                    int from = Math.min(all.size(), (page - 1) * size);
                    r.json(OlderAppHandlers.post(new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))))));
                    break;
                }
                case "delete": {
                    boolean removed = d.records.removeIf(o -> o.getString("serid").equals(req.getString("serid")));
                    OlderAppHandlers.plain(r, removed ? "True" : "False");
                    break;
                }
                case "ranking":
                    ranking(r, d, intOf(req.getString("classid"), -1));
                    break;
                default:
                    r.notFound();
            }
        }
    }

    /** The class's students by their number of records, most first. */
    private static void ranking(Req r, Data d, int classId) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        for (Store.User u : r.store.studentsOf(classId)) {
            JSONObject row = new JSONObject(true);
            row.put("StuSerID", String.valueOf(u.id));
            row.put("StuName", u.name);
            row.put("StuPhoto", "/img/user" + u.id + ".png");
            row.put("counts", String.valueOf(records(r.store, u.id).size()));
            row.put("AttCount", "0");
            rows.add(row);
        }
        rows.sort((a, b) -> Integer.parseInt(b.getString("counts")) - Integer.parseInt(a.getString("counts")));
        r.json(OlderAppHandlers.post(new JSONArray(new ArrayList<>(rows))));
    }

    private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    /** {@code <rss><t>1</t><userid>STUDENT</userid><schid/><imgurl/><title/><contents/><Type>MARK</Type>...</rss>} */
    private static void add(Req r, Data d, String xml) throws IOException {
        JSONObject f = new JSONObject();
        Matcher m = TAG.matcher(xml);
        while (m.find()) {
            f.put(m.group(1).toLowerCase(), unescape(m.group(2)));
        }
        Store.User student = r.store.user(intOf(f.getString("userid"), -1));
        if (student == null || student.classId == null || isBlank(f.getString("title")) || isBlank(f.getString("contents"))) {
            OlderAppHandlers.plain(r, "False");
            return;
        }
        List<String> paths = new ArrayList<>();
        for (String picture : f.getString("imgurl") == null ? new String[0] : f.getString("imgurl").split("\\|")) {
            if (!picture.trim().isEmpty()) {
                paths.add(OlderCircleHandlers.store(r, picture, "growth.jpg", "image/jpeg"));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("serid", String.valueOf(d.nextId++));
        o.put("title", f.getString("title"));
        o.put("contents", f.getString("contents"));
        o.put("editdate", d.now().replace('-', '/'));
        o.put("Stype", f.getString("type") == null ? "" : f.getString("type"));
        o.put("ImgUrl", String.join("|", paths));
        o.put("userid", String.valueOf(student.id));
        d.records.add(o);
        OlderAppHandlers.plain(r, "True");
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The HTML entities TextUtils.htmlEncode writes. */
    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}
