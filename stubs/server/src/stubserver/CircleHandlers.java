/*
 * Keeps class-circle posts and growth records, with their likes, comments, replies, user covers
 * and teacher reminders, in memory per Store, and serves them over HTTP routes that register
 * attaches for both tables. Each handler reads its parameters through val, which looks in the
 * query first and then in an url-encoded form body. It checks the signed-in user with actsAs,
 * inClass and visible, changes the shared Data while holding that Data's monitor, and answers
 * through r.ok, or through r.api with code 1 and a message on refusal. Posts, likes, comments and
 * covers all draw their ids from the same counter, d.nextId. The public static helpers let tests
 * add posts and comments directly and read back copies of the current state.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The class circle (Circle .../HomeSch_ClassCircle) and growth records (Growth
 * .../HomeSch_GrowthRecord) of the module API: posts per class (a growth record is about one
 * student), likes, comments and replies, deletes, the cover picture and signature of each user,
 * growth tags, the students of a class, the teacher's ranking of records per student with
 * reminders, and the share address of a post. Kept per server (per Store).
 */
public final class CircleHandlers {
    public static final String CIRCLE_TABLE = "HomeSch_ClassCircle";
    public static final String GROWTH_TABLE = "HomeSch_GrowthRecord";
    private static final String CIRCLE = "/Circle/api/HSch_Circle/HomeSch_ClassCircle/";
    private static final String GROWTH = "/Growth/api/HSch_Growth/HomeSch_GrowthRecord/";
    /** The growth tags the school offers: CodeID and Name. */
    private static final String[][] TAGS = {{"1", "品德"}, {"2", "学习"}, {"3", "运动"}, {"4", "艺术"}, {"5", "劳动"}};
    private static final int MAX_IMAGES = 9;

    /** A circle post or a growth record (table), in one class. */
    public static final class Post {
        public int id;
        public String table;
        public int userId;
        public String userName;
        public String userType;
        public String userPhoto;
        public String schSerId;
        public int classId;
        public String className;
        public String schName;
        public String contents;
        public String imgUrl;
        public String fileType;
        public String imgWidth;
        public String imgHeight;
        public String mobilename;
        public String createTime;
        /** Growth records: tag name, shared with the class ("1"), who published it (PubUType "1": a teacher for the student, "3" the family). */
        public String tag = "";
        public String isShare = "0";
        public String pubUserId = "";
        public String pubUType = "";
        public final List<Praise> praises = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Praise {
        public int id;
        public int userId;
        public String userName;
        public String userType;
        public String sendUserId;
        public String createTime;
    }

    /** A comment (TypeID "1", ParentID 0) or a reply (TypeID "2", ParentID the answered comment). */
    public static final class Comment {
        public int id;
        public int userId;
        public String userName;
        public String userType;
        public String sendUserId;
        public String sendUserName;
        public String sendUserType;
        public String contents;
        public int parentId;
        public String typeId;
        public String createTime;
    }

    /** A user's cover picture and signature, shared by the circle and the growth records. */
    public static final class Cover {
        public int id;
        public int userId;
        public String backImg = "";
        public String personSign = "";
    }

    /** A teacher's reminder to a student's family to record growth. */
    public static final class Remind {
        public int fromId;
        public int studentId;
        public int classId;
        public String time;
    }

    static final class Data extends AreaData {
        final List<Post> posts = new ArrayList<>();
        final Map<Integer, Cover> covers = new LinkedHashMap<>();
        final List<Remind> reminds = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private CircleHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    // ---- for tests ----

    /** The posts of a table (CIRCLE_TABLE or GROWTH_TABLE), oldest first. */
    public static List<Post> posts(Store store, String table) {
        Data d = data(store);
        synchronized (d) {
            List<Post> list = new ArrayList<>();
            for (Post p : d.posts) {
                if (p.table.equals(table)) {
                    list.add(p);
                }
            }
            return list;
        }
    }

    /** A post as if the user had published it to the class (a growth record: about that student, published by pubUserId). */
    public static Post addPost(Store store, String table, int userId, int classId, String contents, String imgUrl, String fileType, Integer pubUserId) {
        Data d = data(store);
        Store.User u = store.user(userId);
        JSONObject cls = store.schoolClass(classId);
        synchronized (d) {
            Post p = new Post();
            p.id = d.nextId++;
            p.table = table;
            p.userId = userId;
            p.userName = u.name;
            p.userType = typeOf(u);
            p.userPhoto = "";
            p.schSerId = store.school().getString("id");
            p.classId = classId;
            p.className = cls.getString("name");
            p.schName = store.school().getString("name");
            p.contents = contents;
            p.imgUrl = imgUrl;
            p.fileType = fileType;
            p.imgWidth = "";
            p.imgHeight = "";
            p.mobilename = "pc";
            p.createTime = d.now();
            if (pubUserId != null) {
                p.pubUserId = String.valueOf(pubUserId);
                p.pubUType = "1";
            }
            d.posts.add(p);
            return p;
        }
    }

    /** A comment on the post as if the user had written it. */
    public static Comment addComment(Store store, Post p, int userId, String contents) {
        Data d = data(store);
        Store.User u = store.user(userId);
        synchronized (d) {
            Comment c = new Comment();
            c.id = d.nextId++;
            c.userId = userId;
            c.userName = u.name;
            c.userType = typeOf(u);
            c.sendUserId = String.valueOf(p.userId);
            c.sendUserName = p.userName;
            c.sendUserType = p.userType;
            c.contents = contents;
            c.typeId = "1";
            c.createTime = d.now();
            p.comments.add(c);
            return c;
        }
    }

    /** The post's comments and replies now, oldest first. */
    public static List<Comment> comments(Store store, Post p) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(p.comments);
        }
    }

    public static List<Praise> praises(Store store, Post p) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(p.praises);
        }
    }

    public static Cover cover(Store store, int userId) {
        Data d = data(store);
        synchronized (d) {
            return d.covers.get(userId);
        }
    }

    public static List<Remind> reminds(Store store) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.reminds);
        }
    }

    // ---- routes ----

    static void register(StubServer s) {
        for (String table : new String[]{CIRCLE_TABLE, GROWTH_TABLE}) {
            String base = table.equals(CIRCLE_TABLE) ? CIRCLE : GROWTH;
            s.route(base + "TimeLists", true, r -> list(r, table));
            s.route(base + "Create", true, r -> create(r, table));
            s.route(base + "Delete", true, r -> delete(r, table));
            s.route(base + "PraiseCreate", true, r -> praise(r, table));
            s.route(base + "CommentCreate", true, r -> comment(r, table));
        }
        s.route(CIRCLE + "CircleCommentDel", true, r -> deleteComment(r, CIRCLE_TABLE));
        s.route(GROWTH + "GrowthCommentDel", true, r -> deleteComment(r, GROWTH_TABLE));
        s.route(CIRCLE + "BackgroundImg", true, CircleHandlers::cover);
        s.route(CIRCLE + "AddBgImg", true, CircleHandlers::setCover);
        s.route(GROWTH + "GetTagList", true, CircleHandlers::tags);
        s.route(GROWTH + "GetstuByCla", true, CircleHandlers::students);
        s.route(GROWTH + "GetClaStuList", true, CircleHandlers::billboard);
        s.route(GROWTH + "RemindCreat", true, CircleHandlers::remind);
        s.route("/CommonAPI/api/Common/ExternalCom/ShareUrl", true, CircleHandlers::shareUrl);
        s.prefixRoute("/share/", CircleHandlers::sharePage);
    }

    // ---- rules ----

    /** "1" for a teacher, "3" for a student's family (who act for the student). */
    static String typeOf(Store.User u) {
        return u.roles.contains(1) ? "1" : "3";
    }

    /** The signed-in user may act as id: themselves or a child bound to them. */
    static boolean actsAs(Req r, int id) {
        return id == r.user.id || r.user.children.contains(id);
    }

    /** The signed-in user teaches the class, is in it, or has a child in it. */
    static boolean inClass(Req r, int classId) {
        if (r.user.teaches.contains(classId) || (r.user.classId != null && r.user.classId == classId)) {
            return true;
        }
        for (Integer child : r.user.children) {
            Store.User c = r.store.user(child);
            if (c != null && c.classId != null && c.classId == classId) {
                return true;
            }
        }
        return false;
    }

    /** Growth records: a teacher of the class sees all; others the shared ones and those about themselves or their children. */
    static boolean visible(Req r, Post p) {
        return p.table.equals(CIRCLE_TABLE) || r.user.teaches.contains(p.classId)
                || "1".equals(p.isShare) || actsAs(r, p.userId);
    }

    static Post find(Data d, String table, int id) {
        for (Post p : d.posts) {
            if (p.id == id && p.table.equals(table)) {
                return p;
            }
        }
        return null;
    }

    /** An empty UserID (the parent home sends one) stands for the signed-in user. */
    private static int signedInIfEmpty(Req r, String userId) {
        return userId == null || userId.trim().isEmpty() ? r.user.id : num(userId);
    }

    private static int num(String s) {
        return intOf(s, -1);
    }

    private static int intOf(String s, int def) {
        return s != null && s.trim().matches("-?\\d+") ? Integer.parseInt(s.trim()) : def;
    }

    private static String[] split(String s) {
        return s == null || s.isEmpty() ? new String[0] : s.split(",", -1);
    }

    private static String at(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    /** A value of the query, else of the url-encoded form body. */
    private static String val(Req r, String key) throws IOException {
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
            if (URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").equals(key)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    // ---- JSON ----

    static JSONObject json(Req r, Post p) {
        JSONObject o = new JSONObject(true);
        o.put("SerID", p.id);
        o.put("TableName", p.table);
        o.put("Contents", p.contents);
        o.put("CreateTime", p.createTime);
        o.put("UserID", String.valueOf(p.userId));
        o.put("UserName", p.userName);
        o.put("UserType", p.userType);
        o.put("UserPhoto", p.userPhoto);
        o.put("ImgUrl", p.imgUrl);
        o.put("FileType", p.fileType);
        o.put("ImgWidth", p.imgWidth);
        o.put("ImgHeight", p.imgHeight);
        o.put("SchSerID", p.schSerId);
        o.put("SchName", p.schName);
        o.put("ClassID", String.valueOf(p.classId));
        o.put("ClassName", p.className);
        o.put("Mobilename", p.mobilename);
        o.put("Status", "1");
        boolean praised = false;
        JSONArray praises = new JSONArray();
        for (Praise pr : p.praises) {
            praises.add(json(p, pr));
            praised |= r != null && actsAs(r, pr.userId);
        }
        o.put("IsPraise", praised ? "1" : "0");
        o.put("praise", praises);
        JSONArray comments = new JSONArray();
        for (Comment c : p.comments) {
            comments.add(json(p, c));
        }
        o.put("comment", comments);
        if (p.table.equals(GROWTH_TABLE)) {
            o.put("Tag", p.tag);
            o.put("IsShare", p.isShare);
            o.put("PubUserID", p.pubUserId);
            o.put("PubUType", p.pubUType);
        }
        return o;
    }

    static JSONObject json(Post p, Praise pr) {
        JSONObject o = new JSONObject(true);
        o.put("SerID", pr.id);
        o.put("StaticID", p.id);
        o.put("UserID", String.valueOf(pr.userId));
        o.put("SendUserID", pr.sendUserId);
        o.put("UserName", pr.userName);
        o.put("UserType", pr.userType);
        o.put("SchSerID", p.schSerId);
        o.put("ClassID", String.valueOf(p.classId));
        o.put("CreateTime", pr.createTime);
        return o;
    }

    static JSONObject json(Post p, Comment c) {
        JSONObject o = new JSONObject(true);
        o.put("SerID", c.id);
        o.put("StaticID", p.id);
        o.put("UserID", String.valueOf(c.userId));
        o.put("UserName", c.userName);
        o.put("UserType", c.userType);
        o.put("SendUserID", c.sendUserId);
        o.put("SendUserName", c.sendUserName);
        o.put("SendUserType", c.sendUserType);
        o.put("Contents", c.contents);
        o.put("ParentID", c.parentId);
        o.put("TypeID", c.typeId);
        o.put("SchSerID", p.schSerId);
        o.put("ClassID", String.valueOf(p.classId));
        o.put("TableName", p.table);
        o.put("Status", "1");
        o.put("CreateTime", c.createTime);
        return o;
    }

    // ---- posts ----

    /** ?schserid&classid&PageSize&time → {ResultCount, Result}: the class's posts, newest first, older than time when given. */
    static void list(Req r, String table) throws IOException {
        int classId = num(val(r, "classid"));
        if (!inClass(r, classId)) {
            r.api(1, "无权查看该班级", null);
            return;
        }
        int size = Math.max(1, intOf(val(r, "PageSize"), 10));
        String time = val(r, "time");
        Data d = data(r.store);
        JSONObject o = new JSONObject(true);
        synchronized (d) {
            List<Post> all = new ArrayList<>();
            for (Post p : d.posts) {
                if (p.table.equals(table) && p.classId == classId && visible(r, p)) {
                    all.add(p);
                }
            }
            Collections.reverse(all);
            JSONArray page = new JSONArray();
            for (Post p : all) {
                if (page.size() < size && (time == null || time.isEmpty() || p.createTime.compareTo(time) < 0)) {
                    page.add(json(r, p));
                }
            }
            o.put("ResultCount", all.size());
            o.put("Result", page);
        }
        r.ok(o);
    }

    /**
     * The comma lists UserID, UserName, UserType, UserPhoto, SchSerID, ClassID, ClassName, SchName
     * (one post per entry) with Contents, ImgUrl ('|' between files), FileType (1 text and images,
     * 2 one video), ImgWidth, ImgHeight, Mobilename; growth records also Tag, IsShare, PubUserID,
     * PubUType. Answers the posts made.
     */
    static void create(Req r, String table) throws IOException {
        String[] users = split(val(r, "UserID"));
        String[] names = split(val(r, "UserName"));
        String[] types = split(val(r, "UserType"));
        String[] photos = split(val(r, "UserPhoto"));
        String[] classes = split(val(r, "ClassID"));
        String[] classNames = split(val(r, "ClassName"));
        String contents = nz(val(r, "Contents"));
        String imgUrl = nz(val(r, "ImgUrl"));
        String fileType = nz(val(r, "FileType"));
        int files = 0;
        for (String f : imgUrl.split("\\|")) {
            files += f.trim().isEmpty() ? 0 : 1;
        }
        boolean growth = table.equals(GROWTH_TABLE);
        String pubUserId = nz(val(r, "PubUserID"));
        if (users.length == 0 || users.length != classes.length) {
            r.api(1, "请选择发布对象", null);
            return;
        }
        if ("2".equals(fileType) ? files != 1 : !"1".equals(fileType) || files > MAX_IMAGES || (files == 0 && contents.trim().isEmpty())) {
            r.api(1, "发布内容不正确", null);
            return;
        }
        if (growth && !pubUserId.isEmpty() && num(pubUserId) != r.user.id) {
            r.api(1, "发布人不正确", null);
            return;
        }
        for (int i = 0; i < users.length; i++) {
            int uid = num(users[i]);
            int cid = num(classes[i]);
            Store.User u = r.store.user(uid);
            boolean self = actsAs(r, uid) && inClass(r, cid);
            // a teacher records growth for a student of a class they teach
            boolean forStudent = growth && !pubUserId.isEmpty() && u != null && u.classId != null
                    && u.classId == cid && r.user.teaches.contains(cid);
            if (u == null || r.store.schoolClass(cid) == null || !(self || forStudent)) {
                r.api(1, "无权在该班级发布", null);
                return;
            }
        }
        Data d = data(r.store);
        JSONArray made = new JSONArray();
        synchronized (d) {
            String now = d.now();
            for (int i = 0; i < users.length; i++) {
                Post p = new Post();
                p.id = d.nextId++;
                p.table = table;
                p.userId = num(users[i]);
                p.userName = at(names, i);
                p.userType = growth || at(types, i).isEmpty() ? typeOf(r.store.user(p.userId)) : at(types, i);
                p.userPhoto = at(photos, i).trim();
                p.classId = num(classes[i]);
                p.className = at(classNames, i);
                p.schSerId = r.store.school().getString("id");
                p.schName = r.store.school().getString("name");
                p.contents = contents;
                p.imgUrl = imgUrl;
                p.fileType = fileType;
                p.imgWidth = nz(val(r, "ImgWidth"));
                p.imgHeight = nz(val(r, "ImgHeight"));
                p.mobilename = nz(val(r, "Mobilename"));
                p.createTime = now;
                if (growth) {
                    p.tag = nz(val(r, "Tag"));
                    p.isShare = "1".equals(val(r, "IsShare")) ? "1" : "0";
                    p.pubUserId = pubUserId;
                    // labelled by the publisher the server knows: a teacher ("1") for another's student, else the family
                    p.pubUType = pubUserId.isEmpty() ? "" : actsAs(r, p.userId) ? "3" : "1";
                }
                d.posts.add(p);
                made.add(json(r, p));
            }
        }
        r.ok(made);
    }

    /** serid, userid, ClassID, TableName: the author (or, for a record a teacher published, that teacher) deletes a post. */
    static void delete(Req r, String table) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            Post p = find(d, table, num(val(r, "serid")));
            if (p == null || !table.equals(val(r, "TableName"))) {
                r.api(1, "动态不存在", null);
                return;
            }
            boolean publisher = "1".equals(p.pubUType) ? p.pubUserId.equals(String.valueOf(r.user.id))
                    : actsAs(r, p.userId) && num(val(r, "userid")) == p.userId;
            if (!publisher) {
                r.api(1, "只能删除自己发布的内容", null);
                return;
            }
            d.posts.remove(p);
        }
        r.ok("删除成功");
    }

    /** UserID (who likes), SendUserID, StaticID, TableName → [the like]; one like per user and post. */
    static void praise(Req r, String table) throws IOException {
        int uid = signedInIfEmpty(r, val(r, "UserID"));
        if (!actsAs(r, uid)) {
            r.api(1, "用户不正确", null);
            return;
        }
        Data d = data(r.store);
        JSONArray out = new JSONArray();
        synchronized (d) {
            Post p = find(d, table, num(val(r, "StaticID")));
            if (p == null || !inClass(r, p.classId) || !visible(r, p)) {
                r.api(1, "动态不存在", null);
                return;
            }
            for (Praise pr : p.praises) {
                if (pr.userId == uid) {
                    r.api(1, "已经赞过了", null);
                    return;
                }
            }
            Store.User u = r.store.user(uid);
            Praise pr = new Praise();
            pr.id = d.nextId++;
            pr.userId = uid;
            pr.userName = u.name;
            pr.userType = typeOf(u);
            pr.sendUserId = nz(val(r, "SendUserID"));
            pr.createTime = d.now();
            p.praises.add(pr);
            out.add(json(p, pr));
        }
        r.ok(out);
    }

    /** StaticID, UserID (who writes), SendUserID/Name/Type (to whom), Contents, ParentID (0 or the answered comment), TypeID → [the comment]. */
    static void comment(Req r, String table) throws IOException {
        int uid = signedInIfEmpty(r, val(r, "UserID"));
        String contents = nz(val(r, "Contents")).trim();
        int parent = Math.max(0, num(val(r, "ParentID")));
        if (!actsAs(r, uid)) {
            r.api(1, "用户不正确", null);
            return;
        }
        if (contents.isEmpty()) {
            r.api(1, "内容不能为空", null);
            return;
        }
        Data d = data(r.store);
        JSONArray out = new JSONArray();
        synchronized (d) {
            Post p = find(d, table, num(val(r, "StaticID")));
            if (p == null || !inClass(r, p.classId) || !visible(r, p)) {
                r.api(1, "动态不存在", null);
                return;
            }
            boolean parentFound = parent == 0;
            for (Comment c : p.comments) {
                parentFound |= c.id == parent;
            }
            if (!parentFound) {
                r.api(1, "回复的评论不存在", null);
                return;
            }
            Store.User u = r.store.user(uid);
            Comment c = new Comment();
            c.id = d.nextId++;
            c.userId = uid;
            c.userName = u.name;
            c.userType = typeOf(u);
            c.sendUserId = nz(val(r, "SendUserID"));
            c.sendUserName = nz(val(r, "SendUserName"));
            c.sendUserType = nz(val(r, "SendUserType"));
            c.contents = contents;
            c.parentId = parent;
            c.typeId = parent == 0 ? "1" : "2";
            c.createTime = d.now();
            p.comments.add(c);
            out.add(json(p, c));
        }
        r.ok(out);
    }

    /** serid (the comment), userid (its author), TableName → the ids removed: the comment and the replies under it. */
    static void deleteComment(Req r, String table) throws IOException {
        int id = num(val(r, "serid"));
        int uid = num(val(r, "userid"));
        Data d = data(r.store);
        JSONArray removed = new JSONArray();
        synchronized (d) {
            for (Post p : d.posts) {
                if (!p.table.equals(table)) {
                    continue;
                }
                for (Comment c : p.comments) {
                    if (c.id != id) {
                        continue;
                    }
                    if (c.userId != uid || !actsAs(r, uid)) {
                        r.api(1, "只能删除自己的评论", null);
                        return;
                    }
                    Set<Integer> gone = new LinkedHashSet<>();
                    gone.add(id);
                    for (Iterator<Comment> it = p.comments.iterator(); it.hasNext(); ) {
                        Comment each = it.next();
                        if (gone.contains(each.id) || gone.contains(each.parentId)) {
                            gone.add(each.id);
                            it.remove();
                        }
                    }
                    for (Integer g : gone) {
                        removed.add(String.valueOf(g));
                    }
                    r.ok(removed);
                    return;
                }
            }
        }
        r.api(1, "评论不存在", null);
    }

    // ---- cover and signature ----

    static Cover coverOf(Data d, int userId) {
        Cover c = d.covers.get(userId);
        if (c == null) {
            c = new Cover();
            c.id = d.nextId++;
            c.userId = userId;
            d.covers.put(userId, c);
        }
        return c;
    }

    static JSONArray json(Req r, Cover c) {
        JSONObject o = new JSONObject(true);
        o.put("SerID", c.id);
        o.put("BackImg", c.backImg);
        o.put("UserPhoto", r.url("/img/user" + r.user.id + ".png"));
        o.put("UserName", r.user.name);
        o.put("PersonSign", c.personSign);
        JSONArray a = new JSONArray();
        a.add(o);
        return a;
    }

    /** → [the signed-in user's cover]. */
    static void cover(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            r.ok(json(r, coverOf(d, r.user.id)));
        }
    }

    /** serid (the user's cover), PersonSign and BackImg when sent → [the cover]. */
    static void setCover(Req r) throws IOException {
        String sign = val(r, "PersonSign");
        String img = val(r, "BackImg");
        if (sign != null && sign.length() > 20) {
            r.api(1, "签名不能超过20字", null);
            return;
        }
        Data d = data(r.store);
        synchronized (d) {
            Cover c = coverOf(d, r.user.id);
            if (c.id != num(val(r, "serid"))) {
                r.api(1, "背景不存在", null);
                return;
            }
            if (sign != null) {
                c.personSign = sign;
            }
            if (img != null) {
                c.backImg = img;
            }
            r.ok(json(r, c));
        }
    }

    // ---- growth: tags, students, ranking, reminders ----

    static void tags(Req r) throws IOException {
        JSONArray a = new JSONArray();
        for (String[] t : TAGS) {
            JSONObject o = new JSONObject(true);
            o.put("CodeID", t[0]);
            o.put("Name", t[1]);
            a.add(o);
        }
        r.ok(a);
    }

    /** ?schserid&classid&schname&classname → [GrowthRecordStuBean] of the class's students. */
    static void students(Req r) throws IOException {
        int classId = num(val(r, "classid"));
        JSONObject cls = r.store.schoolClass(classId);
        if (cls == null || !inClass(r, classId)) {
            r.api(1, "无权查看该班级", null);
            return;
        }
        JSONArray a = new JSONArray();
        for (Store.User s : r.store.studentsOf(classId)) {
            JSONObject o = new JSONObject(true);
            o.put("UserStuSerID", s.id);
            o.put("SchSerID", r.store.school().getString("id"));
            o.put("SchName", r.store.school().getString("name"));
            o.put("ClassID", String.valueOf(classId));
            o.put("ClassName", cls.getString("name"));
            o.put("StuName", s.name);
            o.put("StuPhoto", r.url("/img/user" + s.id + ".png"));
            a.add(o);
        }
        r.ok(a);
    }

    /** ?userid (a teacher) → per class taught: the students ranked by their growth records (most first). */
    static void billboard(Req r) throws IOException {
        int teacher = num(val(r, "userid"));
        if (teacher != r.user.id) {
            r.api(1, "用户不正确", null);
            return;
        }
        Data d = data(r.store);
        JSONArray out = new JSONArray();
        synchronized (d) {
            for (Integer classId : r.user.teaches) {
                List<Store.User> students = r.store.studentsOf(classId);
                List<int[]> counts = new ArrayList<>();
                for (int i = 0; i < students.size(); i++) {
                    int n = 0;
                    for (Post p : d.posts) {
                        n += p.table.equals(GROWTH_TABLE) && p.classId == classId && p.userId == students.get(i).id ? 1 : 0;
                    }
                    counts.add(new int[]{i, n});
                }
                counts.sort((a, b) -> b[1] != a[1] ? b[1] - a[1] : a[0] - b[0]);
                JSONArray rank = new JSONArray();
                for (int[] c : counts) {
                    Store.User s = students.get(c[0]);
                    JSONObject o = new JSONObject(true);
                    o.put("UserID", String.valueOf(s.id));
                    o.put("UserName", s.name);
                    o.put("UserPhoto", r.url("/img/user" + s.id + ".png"));
                    o.put("StuNum", c[1]);
                    rank.add(o);
                }
                JSONObject o = new JSONObject(true);
                o.put("SchSerID", r.store.school().getString("id"));
                o.put("ClassID", String.valueOf(classId));
                o.put("ClassName", r.store.schoolClass(classId).getString("name"));
                o.put("Num", students.size());
                o.put("stuRank", rank);
                out.add(o);
            }
        }
        r.ok(out);
    }

    /** UserID (the teacher), SendUserID (the student reminded), ClassID → kept. */
    static void remind(Req r) throws IOException {
        int classId = num(val(r, "ClassID"));
        Store.User stu = r.store.user(num(val(r, "SendUserID")));
        if (num(val(r, "UserID")) != r.user.id || !r.user.teaches.contains(classId)
                || stu == null || stu.classId == null || stu.classId != classId) {
            r.api(1, "无法提醒该学生", null);
            return;
        }
        Data d = data(r.store);
        synchronized (d) {
            Remind m = new Remind();
            m.fromId = r.user.id;
            m.studentId = stu.id;
            m.classId = classId;
            m.time = d.now();
            d.reminds.add(m);
        }
        StubServer.log("growth record reminder to the family of " + stu.name);
        r.ok("提醒成功");
    }

    // ---- sharing ----

    /** ?serid&TableName&classid → the address of the post's share page. */
    static void shareUrl(Req r) throws IOException {
        String table = val(r, "TableName");
        Data d = data(r.store);
        synchronized (d) {
            Post p = table == null ? null : find(d, table, num(val(r, "serid")));
            if (p == null || p.classId != num(val(r, "classid")) || !visible(r, p)) {
                r.api(1, "动态不存在", null);
                return;
            }
        }
        r.ok(r.server.base() + "share/" + table + "/" + val(r, "serid"));
    }

    /** /share/TABLE/ID: a small page with the post's text. */
    static void sharePage(Req r) throws IOException {
        String[] parts = r.path.split("/");
        Data d = data(r.store);
        String html;
        synchronized (d) {
            Post p = parts.length == 4 ? find(d, parts[2], num(parts[3])) : null;
            if (p == null) {
                r.notFound();
                return;
            }
            html = "<html><head><meta charset=\"utf-8\"><title>" + esc(p.className) + "</title></head><body><p>"
                    + esc(p.userName) + "</p><p>" + esc(p.contents) + "</p></body></html>";
        }
        r.send(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
