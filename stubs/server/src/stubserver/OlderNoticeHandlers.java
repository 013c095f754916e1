package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older version's notices (com.elterel.hy.wsl.txedu): the paged list of a class's notices
 * (ModularMent.ashx "notices"), the school's notices ("schnotices") and the platform's system
 * notices (ad_Announcement.ashx "list"), publishing (schwebappapi.ashx, the send screen's XML body, t=2),
 * delete, the read mark kept per reader (the parent reads for the child) and the class's read
 * list, and the app API's SMS permission and SMS send. Requests are the "data" field, Base64 of
 * the JSON request or of the XML body.
 */
public final class OlderNoticeHandlers {
    static final int PAGE_SIZE = 10;

    static final class Notice {
        int id;
        int authorId;
        int classId;
        /** "1" a class notice, "7" a school notice, "9" a system notice. */
        String types = "1";
        String title;
        String msg;
        String fileurl;
        String datetime;
        final Set<String> readers = new LinkedHashSet<>();
    }

    static final class Data extends AreaData {
        final List<Notice> notices = new ArrayList<>();
        final List<String> sms = new ArrayList<>();
        final Map<String, Integer> newsReads = new java.util.HashMap<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderNoticeHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/ModularMent.ashx", false, OlderNoticeHandlers::modularMent);
        s.route("/schwebappapi.ashx", false, OlderNoticeHandlers::schWebAppApi);
        s.route("/ad_Announcement.ashx", false, r -> {
            JSONObject req = JSON.parseObject(text(r));
            if (req != null && "list".equals(req.getString("action"))) {
                schoolWide(r, req, "9");
            } else {
                r.notFound();
            }
        });
    }

    /** For tests: a notice as if the teacher had published it. */
    public static String addNotice(Store store, int authorId, int classId, String title, String msg) {
        Data d = data(store);
        synchronized (d) {
            Notice n = new Notice();
            n.id = d.nextId++;
            n.authorId = authorId;
            n.classId = classId;
            n.title = title;
            n.msg = msg;
            n.fileurl = "";
            n.datetime = d.now();
            d.notices.add(n);
            return String.valueOf(n.id);
        }
    }

    /** For tests: a school notice ("7") or a system notice ("9"), as the school's office or the platform posts it. */
    public static String addSchoolWideNotice(Store store, String types, int authorId, String title, String msg) {
        String id = addNotice(store, authorId, -1, title, msg);
        Data d = data(store);
        synchronized (d) {
            find(d, id).types = types;
        }
        return id;
    }

    /** For tests: the notices of a class, newest first, as the list shows them. */
    public static List<JSONObject> notices(Store store, int classId) {
        Data d = data(store);
        synchronized (d) {
            List<JSONObject> rows = new ArrayList<>();
            for (Notice n : d.notices) {
                if (n.classId == classId) {
                    rows.add(0, row(n, null));
                }
            }
            return rows;
        }
    }

    /** For tests: who marked the notice read. */
    public static Set<String> readers(Store store, String serid) {
        Data d = data(store);
        synchronized (d) {
            Notice n = find(d, serid);
            return n == null ? Collections.emptySet() : new LinkedHashSet<>(n.readers);
        }
    }

    /** For tests: how often the news was read. */
    public static int newsReads(Store store, String id) {
        Data d = data(store);
        synchronized (d) {
            return d.newsReads.getOrDefault(id, 0);
        }
    }

    /** For tests: the notices sent as SMS ("classid:title"). */
    public static List<String> sms(Store store) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.sms);
        }
    }

    /** The request's text: the "data" field (query or form), Base64-decoded unless sent as built. */
    static String text(Req r) throws IOException {
        String data = r.query("data");
        if (data == null) {
            for (String kv : new String(r.body(), StandardCharsets.UTF_8).split("&")) {
                if (kv.startsWith("data=")) {
                    data = URLDecoder.decode(kv.substring(5), "UTF-8");
                }
            }
        }
        if (data != null && (data.startsWith("{") || data.startsWith("<"))) {
            return data; // a request sent as it was built, not encoded
        }
        return data == null ? "" : new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
    }

    /** An XML body's field, "" when absent. */
    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static void plain(Req r, String text) throws IOException {
        r.send(200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static int intOf(String s, int def) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : def;
    }

    private static Notice find(Data d, String serid) {
        for (Notice n : d.notices) {
            if (String.valueOf(n.id).equals(serid)) {
                return n;
            }
        }
        return null;
    }

    private static JSONObject row(Notice n, String reader) {
        JSONObject o = new JSONObject(true);
        o.put("serid", String.valueOf(n.id));
        o.put("title", n.title);
        o.put("msg", n.msg);
        o.put("userid", String.valueOf(n.authorId));
        o.put("datetime", n.datetime.replace(' ', 'T'));
        o.put("fileurl", n.fileurl);
        o.put("filetype", n.fileurl.isEmpty() ? "4" : "1");
        o.put("types", n.types);
        o.put("htmlurl", "");
        o.put("isread", reader != null && n.readers.contains(reader) ? "1" : "");
        return o;
    }

    private static void modularMent(Req r) throws IOException {
        JSONObject req = JSON.parseObject(text(r));
        String action = req == null ? "" : req.getString("action");
        if ("notices".equals(action)) {
            Data d = data(r.store);
            int classId = intOf(req.getString("classid"), -1);
            int page = intOf(req.getString("page"), 1);
            JSONArray rows = new JSONArray();
            synchronized (d) {
                List<Notice> mine = new ArrayList<>();
                for (Notice n : d.notices) {
                    if (n.classId == classId) {
                        mine.add(0, n);
                    }
                }
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                    JSONObject o = row(mine.get(i), req.getString("userid"));
                    Store.User author = r.store.user(mine.get(i).authorId);
                    o.put("username", author == null ? "" : author.name);
                    o.put("schserid", req.getString("schserid"));
                    rows.add(o);
                }
            }
            r.json(rows);
        } else if ("schnotices".equals(action)) {
            schoolWide(r, req, "7");
        } else if (!OlderLeaveHandlers.modularMent(r, req)) {
            r.notFound();
        }
    }

    /** The school's or the platform's notices, newest first, paged; read as the user (a parent reads for the child). */
    private static void schoolWide(Req r, JSONObject req, String types) throws IOException {
        Data d = data(r.store);
        int page = intOf(req.getString("page"), 1);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            List<Notice> list = new ArrayList<>();
            for (Notice n : d.notices) {
                if (types.equals(n.types)) {
                    list.add(0, n);
                }
            }
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
                JSONObject o = row(list.get(i), req.getString("userid"));
                Store.User author = r.store.user(list.get(i).authorId);
                o.put("username", author == null ? "" : author.name);
                o.put("schserid", r.store.school().getString("id"));
                rows.add(o);
            }
        }
        r.json(rows);
    }

    private static void schWebAppApi(Req r) throws IOException {
        String text = text(r);
        if (text.startsWith("<")) {
            if ("2".equals(tag(text, "t"))) {
                publish(r, text);
            } else if ("1".equals(tag(text, "t"))) {
                OlderClassWorkHandlers.xml(r, text);
            } else {
                plain(r, "False");
            }
            return;
        }
        JSONObject req = JSON.parseObject(text);
        String action = req == null ? "" : req.getString("action");
        Data d = data(r.store);
        switch (String.valueOf(action)) {
            case "noticeread": {
                synchronized (d) {
                    Notice n = find(d, req.getString("serid"));
                    if (n != null) {
                        n.readers.add(req.getString("userid"));
                    }
                    plain(r, n != null ? "True" : "False");
                }
                break;
            }
            case "deletenotice": {
                synchronized (d) {
                    Notice n = find(d, req.getString("serid"));
                    plain(r, n != null && d.notices.remove(n) ? "True" : "False");
                }
                break;
            }
            case "readinfo": {
                // The class's students, each with whether they read the notice (type 1) or homework (2).
                Set<String> readers = "2".equals(req.getString("type"))
                        ? OlderHomeworkHandlers.readers(r.store, req.getString("serid")) : readers(r.store, req.getString("serid"));
                JSONArray rows = new JSONArray();
                for (Store.User s : r.store.studentsOf(intOf(req.getString("classid"), -1))) {
                    JSONObject o = new JSONObject(true);
                    o.put("StuName", s.name);
                    o.put("StuPhoto", "/img/user" + s.id + ".png");
                    o.put("isread", readers.contains(String.valueOf(s.id)) ? "1" : "0");
                    rows.add(o);
                }
                r.json(rows);
                break;
            }
            default:
                if (!OlderHomeworkHandlers.schWebAppApi(r, req) && !OlderLeaveHandlers.schWebAppApi(r, req)
                        && !OlderClassWorkHandlers.schWebAppApi(r, req)) {
                    r.notFound();
                }
        }
    }

    /** The send screen's notice: to the class it names; a notice needs a title and a text. */
    private static void publish(Req r, String xml) throws IOException {
        String title = tag(xml, "title").trim();
        String msg = tag(xml, "msg").trim();
        int classId = intOf(tag(xml, "classid"), -1);
        Store.User author = r.store.user(intOf(tag(xml, "uid"), -1));
        if (title.isEmpty() || msg.isEmpty() || author == null || !author.teaches.contains(classId)) {
            plain(r, "False");
            return;
        }
        Data d = data(r.store);
        synchronized (d) {
            Notice n = new Notice();
            n.id = d.nextId++;
            n.authorId = author.id;
            n.classId = classId;
            n.title = title;
            n.msg = msg;
            n.fileurl = OlderHomeworkHandlers.pictures(r, tag(xml, "base64"));
            n.datetime = d.now();
            d.notices.add(n);
        }
        plain(r, "True");
    }

    /**
     * The app API's SMS calls and the school news. A school sends SMS while its "smsLeft" (the
     * seed's school setting; none: the school has no SMS) lasts, one for each parent of the class;
     * the permission's type is "0" no SMS, "1" some left, "2" with surplusNum "0" all used up.
     * A school's "smsType", when set, is the type answered instead (a free quota: "2" with what is left).
     */
    static boolean appApi(Req r, String method) throws IOException {
        if ("getSendMsgPermission".equals(method)) {
            Integer left;
            String type;
            synchronized (r.store) {
                left = r.store.school().getInteger("smsLeft");
                type = r.store.school().getString("smsType");
            }
            JSONObject o = new JSONObject(true);
            o.put("type", type != null ? type : left == null ? "0" : left > 0 ? "1" : "2");
            o.put("surplusNum", String.valueOf(left == null ? 0 : left));
            r.json(o);
        } else if ("getNewsConfig".equals(method)) {
            // The news of a type ("1" the school's, "3" education news): where its list and pages are.
            JSONObject o = new JSONObject(true);
            o.put("apiurl", r.url("/AppApi.ashx?method=newsList&type=" + r.query("type")));
            o.put("webappurl", r.url("/webapp/news/article.html"));
            o.put("imgdomname", r.url("/img/"));
            JSONArray rows = new JSONArray();
            rows.add(o);
            r.json(rows);
        } else if ("newsList".equals(method)) {
            // The seed's "olderNews" of the type, newest first, "ipp" a page; each with its read count.
            List<JSONObject> news = new ArrayList<>();
            for (JSONObject n : r.store.seedList("olderNews").toJavaList(JSONObject.class)) {
                if (n.getString("type").equals(r.query("type"))) {
                    news.add(n);
                }
            }
            news.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
            int size = intOf(r.query("ipp"), PAGE_SIZE);
            int page = intOf(r.query("pageNum"), 1);
            JSONArray rows = new JSONArray();
            Data d = data(r.store);
            for (int i = (page - 1) * size; i < Math.min(news.size(), page * size); i++) {
                JSONObject n = news.get(i);
                JSONObject o = new JSONObject(true);
                o.put("id", n.getString("id"));
                o.put("title", n.getString("title"));
                o.put("zhaiyao", n.getString("summary"));
                o.put("addtime", n.getString("time"));
                o.put("img_url", "/img/news" + n.getString("id") + ".png");
                synchronized (d) {
                    o.put("readcount", String.valueOf(d.newsReads.getOrDefault(n.getString("id"), 0)));
                }
                rows.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("Result", rows);
            r.json(o);
        } else if ("readNews".equals(method)) {
            Data d = data(r.store);
            synchronized (d) {
                d.newsReads.merge(String.valueOf(r.query("newsid")), 1, Integer::sum);
            }
            plain(r, "True");
        } else if ("sendNoticeSms".equals(method)) {
            int parents = 0;
            for (Store.User pupil : r.store.studentsOf(intOf(r.query("classid"), -1))) {
                parents += r.store.parentsOf(pupil.id).size();
            }
            int sent;
            synchronized (r.store) {
                JSONObject school = r.store.school();
                sent = Math.min(parents, school.getIntValue("smsLeft"));
                if (sent > 0) {
                    school.put("smsLeft", school.getIntValue("smsLeft") - sent);
                }
            }
            if (sent > 0) {
                Data d = data(r.store);
                synchronized (d) {
                    d.sms.add(r.query("classid") + ":" + r.query("title"));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("code", sent > 0 && sent == parents ? "1" : "2");
            r.json(o);
        } else {
            return false;
        }
        return true;
    }
}
