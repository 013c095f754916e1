package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The parent home (the "homePage" host, the HOME_SERVICE system module's address): the tabs
 * (GetNavType), the mixed feed built from what the class circle and the school notices keep and
 * from the school's web items (type "WebFam", opened in the web module of tag 38 at
 * /details?id=), and the to-do and notice cards. A card is addressed to one user (or a child of theirs) and
 * stays pending (status 1, its actions shown) until the user confirms it or signs it: a
 * signature is uploaded first (SaveSignPicture) and then named when the action's URL is called.
 */
public final class ParentHomeHandlers {

    static final int TODO = 1;
    static final int NOTICE = 2;
    static final int ACTION_CONFIRM = 1;
    static final int ACTION_SIGN = 4;

    /** A to-do or notice card. */
    public static final class Card {
        public int id;
        public int kind;
        public int userId;
        public int senderId;
        public String title;
        public String content;
        public String appName;
        public String note = "";
        public int status = 1;
        public String statusName = "未处理";
        public String time;
        /** name → URL of the attachments (a path from "/" for a file of this server). */
        public final Map<String, String> attaches = new LinkedHashMap<>();
        /** name → action type (1 confirm, 4 sign). */
        public final Map<String, Integer> actions = new LinkedHashMap<>();
        /** The uploaded signature, once signed. */
        public Integer signUpload;
    }

    /** A web item of the school's web app, shown to everyone of the school. */
    public static final class WebItem {
        public int id;
        public int authorId;
        public String title;
        public String time;
    }

    private static final Map<StubServer, ParentHomeHandlers> BY_SERVER = new WeakHashMap<>();

    private final List<Card> mCards = new ArrayList<>();
    private final List<WebItem> mWebItems = new ArrayList<>();
    private final List<String> mTabs = new ArrayList<>(Arrays.asList("动态", "待办", "通知"));
    private int mNextId = 1;

    private ParentHomeHandlers() {
    }

    static void register(StubServer s) {
        ParentHomeHandlers h = new ParentHomeHandlers();
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }
        s.route("/mobiapi/GetNavType", true, ParentHomeHandlers::tabs);
        s.route("/mobiapi/GetHomeFeed", true, ParentHomeHandlers::feed);
        s.route("/mobiapi/GetHomeTodoList", true, r -> h.list(r, TODO));
        s.route("/mobiapi/GetHomeNoticeList", true, r -> h.list(r, NOTICE));
        s.route("/mobiapi/FindHomeTodoById", true, r -> h.find(r, TODO));
        s.route("/mobiapi/FindHomeNoticeById", true, r -> h.find(r, NOTICE));
        s.route("/mobiapi/SaveSignPicture", true, h::saveSign);
        s.route("/mobiapi/CompleteHomeCard", true, h::complete);
        for (JSONObject o : s.store().seedRows("homeCards")) {
            Card c = addCard(s, o.getIntValue("kind"), o.getIntValue("user"), o.getIntValue("sender"), o.getString("appName"),
                    o.getString("title"), o.getString("content"));
            for (Object f : o.getJSONArray("attaches") == null ? new JSONArray() : o.getJSONArray("attaches")) {
                Store.Upload up = s.store().seedUpload(((JSONObject) f).getString("file"), "form");
                c.attaches.put(((JSONObject) f).getString("name"), "/files/" + up.id + "/" + up.name);
            }
            for (Object a : o.getJSONArray("actions") == null ? new JSONArray() : o.getJSONArray("actions")) {
                c.actions.put(((JSONObject) a).getString("name"), ((JSONObject) a).getIntValue("type"));
            }
        }
    }

    private static ParentHomeHandlers of(StubServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    /** A card as the school's form service hands it to a user; returns it. */
    public static Card addCard(StubServer s, int kind, int userId, int senderId, String appName, String title, String content) {
        ParentHomeHandlers h = of(s);
        synchronized (h) {
            Card c = new Card();
            c.id = h.mNextId++;
            c.kind = kind;
            c.userId = userId;
            c.senderId = senderId;
            c.appName = appName;
            c.title = title;
            c.content = content;
            c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            h.mCards.add(c);
            return c;
        }
    }

    /** A web item as the school's web app publishes it; returns it. */
    public static WebItem addWebItem(StubServer s, int authorId, String title) {
        ParentHomeHandlers h = of(s);
        synchronized (h) {
            WebItem w = new WebItem();
            w.id = h.mNextId++;
            w.authorId = authorId;
            w.title = title;
            w.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            h.mWebItems.add(w);
            return w;
        }
    }

    /** The tabs named from now on, of 动态, 待办 and 通知 (in that order whatever the order given). */
    public static void setTabs(StubServer s, String... names) {
        ParentHomeHandlers h = of(s);
        synchronized (h) {
            h.mTabs.clear();
            Collections.addAll(h.mTabs, names);
        }
    }

    /** The card as the server keeps it now, or null. */
    public static Card card(StubServer s, int id) {
        ParentHomeHandlers h = of(s);
        synchronized (h) {
            return h.byId(id);
        }
    }

    private Card byId(int id) {
        for (Card c : mCards) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The card is the signed-in user's or a child's. */
    private static boolean mine(Req r, Card c) {
        return c.userId == r.user.id || r.user.children.contains(c.userId);
    }

    // ---------------- tabs ----------------

    /** [MessageListBean]: the feed (type 0), the to-dos (1) and the notices (2) as named, each with its list address. */
    static void tabs(Req r) throws IOException {
        JSONArray tabs = new JSONArray();
        tabs.add(tab("动态", 0, r.server.base() + "mobiapi/GetHomeFeed"));
        tabs.add(tab("待办", TODO, r.server.base() + "mobiapi/GetHomeTodoList"));
        tabs.add(tab("通知", NOTICE, r.server.base() + "mobiapi/GetHomeNoticeList"));
        ParentHomeHandlers h = of(r.server);
        synchronized (h) {
            tabs.removeIf(t -> !h.mTabs.contains(((JSONObject) t).getString("name")));
        }
        r.ok(tabs);
    }

    private static JSONObject tab(String name, int type, String url) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("type", type);
        o.put("url", url);
        return o;
    }

    // ---------------- the mixed feed ----------------

    /**
     * ?PageSize&time → {ResultCount, Result}: the class circle posts of the user's classes, the
     * school notices that reach the user and the school's web items, newest first, older than
     * time when given.
     */
    static void feed(Req r) throws IOException {
        String time = NoticeHandlers.val(r, "time");
        int size = Math.max(1, NoticeHandlers.intVal(r, "PageSize"));
        List<JSONObject> rows = new ArrayList<>();
        for (CircleHandlers.Post p : CircleHandlers.posts(r.store, CircleHandlers.CIRCLE_TABLE)) {
            if (CircleHandlers.inClass(r, p.classId)) {
                rows.add(postRow(r, p));
            }
        }
        NoticeHandlers.Data nd = NoticeHandlers.data(r.store);
        synchronized (nd) {
            for (NoticeHandlers.SchNotice n : nd.schNotices) {
                if (n.type == 1 && NoticeHandlers.reaches(r, n, r.user)) {
                    rows.add(noticeRow(r, n));
                }
            }
        }
        ParentHomeHandlers h = of(r.server);
        synchronized (h) {
            for (WebItem w : h.mWebItems) {
                rows.add(webRow(r, w));
            }
        }
        rows.sort((a, b) -> b.getString("CreateTime").compareTo(a.getString("CreateTime")));
        JSONArray page = new JSONArray();
        for (JSONObject o : rows) {
            if (page.size() < size && (NoticeHandlers.empty(time) || o.getString("CreateTime").compareTo(time) < 0)) {
                page.add(o);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("ResultCount", rows.size());
        o.put("Result", page);
        r.ok(o);
    }

    private static JSONObject postRow(Req r, CircleHandlers.Post p) {
        JSONObject o = new JSONObject(true);
        o.put("serid", p.id);
        o.put("TableName", p.table);
        o.put("ClassName", p.className);
        o.put("SchName", p.schName);
        o.put("UserName", p.userName);
        o.put("UserType", p.userType);
        o.put("UserPhoto", p.userPhoto);
        o.put("CreateTime", p.createTime);
        o.put("Contents", p.contents);
        o.put("ImgUrl", p.imgUrl);
        o.put("FileType", p.fileType);
        o.put("classid", String.valueOf(p.classId));
        o.put("userid", String.valueOf(p.userId));
        o.put("schserid", p.schSerId);
        o.put("ReadType", "1");
        JSONArray praises = new JSONArray();
        for (CircleHandlers.Praise pr : CircleHandlers.praises(r.store, p)) {
            praises.add(CircleHandlers.json(p, pr));
        }
        o.put("Praise", praises);
        JSONArray comments = new JSONArray();
        for (CircleHandlers.Comment c : CircleHandlers.comments(r.store, p)) {
            comments.add(CircleHandlers.json(p, c));
        }
        o.put("Comment", comments);
        return o;
    }

    /** A school notice as the feed's type "9" (read through the school notice's AddRead). */
    private static JSONObject noticeRow(Req r, NoticeHandlers.SchNotice n) {
        Store.User a = r.store.user(n.authorId);
        JSONObject o = new JSONObject(true);
        o.put("serid", n.id);
        o.put("TableName", "9");
        o.put("ClassName", r.store.school().getString("name"));
        o.put("SchName", r.store.school().getString("name"));
        o.put("UserName", a != null ? a.name : "");
        o.put("UserType", a != null ? CircleHandlers.typeOf(a) : "");
        o.put("CreateTime", n.createTime);
        o.put("title", n.title);
        o.put("Contents", n.contents);
        o.put("ImgUrl", n.imgUrl);
        o.put("FileType", "1");
        o.put("Links", n.links);
        o.put("userid", String.valueOf(n.authorId));
        o.put("schserid", r.store.school().getString("id"));
        o.put("ReadType", n.readers.contains(r.user.id) || n.authorId == r.user.id ? "1" : "0");
        return o;
    }

    /** A web item as the feed's type "WebFam": its title, opened by its serid. */
    private static JSONObject webRow(Req r, WebItem w) {
        Store.User a = r.store.user(w.authorId);
        JSONObject o = new JSONObject(true);
        o.put("serid", w.id);
        o.put("TableName", "WebFam");
        o.put("ClassName", r.store.school().getString("name"));
        o.put("SchName", r.store.school().getString("name"));
        o.put("UserName", a != null ? a.name : "");
        o.put("UserType", a != null ? CircleHandlers.typeOf(a) : "");
        o.put("CreateTime", w.time);
        o.put("title", w.title);
        o.put("Contents", "");
        o.put("ImgUrl", "");
        o.put("FileType", "1");
        o.put("userid", String.valueOf(w.authorId));
        o.put("schserid", r.store.school().getString("id"));
        o.put("ReadType", "1");
        return o;
    }

    // ---------------- to-do and notice cards ----------------

    private JSONObject json(Req r, Card c) {
        Store.User sender = r.store.user(c.senderId);
        JSONObject o = new JSONObject(true);
        o.put("id", c.id);
        o.put("userId", c.userId);
        o.put("title", c.title);
        o.put("content", c.content);
        o.put("appName", c.appName);
        o.put("tag", r.url("/img/home_tag" + c.kind + ".png"));
        o.put("note", c.note);
        o.put("status", c.status);
        o.put("statusName", c.statusName);
        o.put("sendUserName", sender != null ? sender.name : "");
        o.put("sendUserHeadImg", r.url("/img/user" + c.senderId + ".png"));
        Store.User to = r.store.user(c.userId);
        JSONObject cls = to != null && to.classId != null ? r.store.schoolClass(to.classId) : null;
        o.put("className", cls != null ? cls.getString("name") : "");
        o.put("time", c.time);
        if (!c.attaches.isEmpty()) {
            JSONArray files = new JSONArray();
            for (Map.Entry<String, String> e : c.attaches.entrySet()) {
                JSONObject f = new JSONObject(true);
                f.put("name", e.getKey());
                f.put("url", r.url(e.getValue()));
                files.add(f);
            }
            o.put("attaches", files);
        }
        if (!c.actions.isEmpty()) {
            JSONArray actions = new JSONArray();
            for (Map.Entry<String, Integer> e : c.actions.entrySet()) {
                JSONObject a = new JSONObject(true);
                a.put("name", e.getKey());
                a.put("type", e.getValue());
                a.put("url", r.server.base() + "mobiapi/CompleteHomeCard?id=" + c.id + "&type=" + e.getValue());
                actions.add(a);
            }
            o.put("actions", actions);
        }
        return o;
    }

    /** ?PageSize&id → [HomeTodoNoticeBean] of the user's cards of that kind, newest first, below the id cursor when given. */
    synchronized void list(Req r, int kind) throws IOException {
        int size = Math.max(1, NoticeHandlers.intVal(r, "PageSize"));
        int before = NoticeHandlers.intVal(r, "id");
        List<Card> cards = new ArrayList<>(mCards);
        Collections.reverse(cards);
        JSONArray rows = new JSONArray();
        for (Card c : cards) {
            if (c.kind == kind && mine(r, c) && (before < 0 || c.id < before) && rows.size() < size) {
                rows.add(json(r, c));
            }
        }
        r.ok(rows);
    }

    /** ?id → the card, when it is the user's and of that kind. */
    synchronized void find(Req r, int kind) throws IOException {
        Card c = byId(NoticeHandlers.intVal(r, "id"));
        if (c == null || c.kind != kind || !mine(r, c)) {
            r.api(1, "消息不存在", null);
            return;
        }
        r.ok(json(r, c));
    }

    /** Multipart id + file (the signature picture) → the name to hand on to the sign action. */
    synchronized void saveSign(Req r) throws IOException {
        String id = null;
        Req.Part file = null;
        for (Req.Part p : r.parts()) {
            if (p.filename != null) {
                file = p;
            } else if ("id".equals(p.name)) {
                id = new String(p.data, "UTF-8");
            }
        }
        Card c = id != null && id.matches("\\d+") ? byId(Integer.parseInt(id)) : null;
        if (c == null || !mine(r, c)) {
            r.api(1, "消息不存在", null);
            return;
        }
        if (file == null || file.data.length == 0) {
            r.api(1, "未收到签名", null);
            return;
        }
        Store.Upload up = r.store.addUpload(file.filename, file.type, "sign", file.data);
        StubServer.log("stored signature " + up.id + " for card " + c.id + " (" + up.data.length + " bytes)");
        r.ok(up.id + "_" + up.name);
    }

    /** ?id&type (&fileName for a signature): the user's pending card is done, confirmed or signed. */
    synchronized void complete(Req r) throws IOException {
        Card c = byId(NoticeHandlers.intVal(r, "id"));
        if (c == null || !mine(r, c)) {
            r.api(1, "消息不存在", null);
            return;
        }
        if (c.status != 1) {
            r.api(1, "已处理", null);
            return;
        }
        int type = NoticeHandlers.intVal(r, "type");
        if (!c.actions.containsValue(type)) {
            r.api(1, "不支持的操作", null);
            return;
        }
        if (type == ACTION_SIGN) {
            String name = NoticeHandlers.val(r, "fileName");
            String upId = name == null ? "" : name.replaceAll("^(\\d+)_.*$", "$1");
            Store.Upload up = upId.matches("\\d+") ? r.store.upload(Integer.parseInt(upId)) : null;
            if (up == null || !"sign".equals(up.modetype)) {
                r.api(1, "请先签名", null);
                return;
            }
            c.signUpload = up.id;
            c.statusName = c.kind == NOTICE ? PlatformHandlers.fileUrl(r, up) : "已签名";
        } else {
            c.statusName = "已确认";
        }
        c.status = 2;
        StubServer.log("user " + r.user.id + " completed card " + c.id + " (" + c.statusName + ")");
        r.ok("操作成功");
    }
}
