package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Class activities (Activity .../HSch_TaskActivity, type 1) and small tasks (SmallTask
 * .../HSch_SmallTask, type 2): items a teacher publishes to classes, the replies students (through
 * their parents) post with text, images, a video or a recording, likes, comments and replies on
 * those, read marks and star scores by the publisher, and participation statistics computed from the
 * replies. Ids are shared by both types, so calls that name no type (reply authority) find the item.
 */
public final class ActivityTaskHandlers {
    private static final String ACT = "/Activity/api/HSch_TaskActivity/";
    private static final String TASK = "/SmallTask/api/HSch_SmallTask/";
    /** The statistics module's feeds (CommonAPI .../HomeSchState). */
    private static final String STATE = "/CommonAPI/api/Common/HomeSchState/";
    /** Longest recording a reply may carry, in seconds. */
    public static final int MAX_AUDIO_SECONDS = 300;

    /** One activity (type 1) or task (type 2) in one class. */
    public static final class Item {
        public int id;
        public int type;
        public int authorId;
        public int classId;
        public String contents = "";
        public String imgUrl = "";
        public String imgWidth = "";
        public String imgHeight = "";
        /** "yyyy-MM-dd HH:mm:ss" (as the server answers times; the app sends it without seconds), or "" for no end. */
        public String endTime = "";
        /** "1": replies visible to every participant; else only to the publisher and their authors. */
        public String isShow = "1";
        /** "1" text and images, "2" video. */
        public String fileType = "1";
        public String createTime;
        public boolean smsSent;
        public final Set<Integer> readers = new LinkedHashSet<>();
        /** Likes and comments on a user's replies not yet seen by them, per user. */
        public final Map<Integer, Integer> newNotes = new HashMap<>();
        public final List<Reply> replies = new ArrayList<>();
    }

    /** One reply (taking part) to an item. */
    public static final class Reply {
        public int id;
        public int userId;
        public String contents = "";
        public String imgUrl = "";
        /** "1" images, "2" audio, "3" video. */
        public String fileType = "1";
        public int fileTimes;
        public String createTime;
        /** 1 once the publisher marked it read. */
        public int reading;
        public int score;
        public final List<Integer> praisers = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Comment {
        public int id;
        public int userId;
        public int sendUserId;
        public int parentId;
        public String contents;
        public String createTime;
    }

    static final class Data extends AreaData {
        final List<Item> items = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private ActivityTaskHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    /** For tests: the items of one type posted to this store's server, oldest first. */
    public static List<Item> items(Store store, int type) {
        Data d = data(store);
        synchronized (d) {
            List<Item> list = new ArrayList<>();
            for (Item i : d.items) {
                if (i.type == type) {
                    list.add(i);
                }
            }
            return list;
        }
    }

    /** An item as a test posts it, as if the teacher had published it. */
    public static Item addItem(Store store, int type, int authorId, int classId, String contents, String endTime, boolean show) {
        Data d = data(store);
        synchronized (d) {
            Item i = new Item();
            i.id = d.nextId++;
            i.type = type;
            i.authorId = authorId;
            i.classId = classId;
            i.contents = contents;
            i.endTime = endTime;
            i.isShow = show ? "1" : "0";
            i.createTime = d.now();
            d.items.add(i);
            return i;
        }
    }

    /** A reply as a test posts it; createTime null means now. */
    public static Reply addReply(Store store, Item item, int userId, String contents, String createTime) {
        Data d = data(store);
        synchronized (d) {
            Reply r = new Reply();
            r.id = d.nextId++;
            r.userId = userId;
            r.contents = contents;
            r.createTime = createTime != null ? createTime : d.now();
            item.replies.add(r);
            return r;
        }
    }

    /** A first-level comment as a test posts it, as if userId had commented on the reply. */
    public static Comment addComment(Store store, Reply reply, int userId, String contents) {
        Data d = data(store);
        synchronized (d) {
            Comment c = new Comment();
            c.id = d.nextId++;
            c.userId = userId;
            c.sendUserId = reply.userId;
            c.contents = contents;
            c.createTime = d.now();
            reply.comments.add(c);
            return c;
        }
    }

    static void register(StubServer s) {
        for (String base : new String[]{ACT, TASK}) {
            int type = base == ACT ? 1 : 2;
            s.route(base + "HomeSch_TaskActivity/Lists", true, r -> list(r, type));
            s.route(base + "HomeSch_TaskActivity/Create", true, r -> create(r, type));
            s.route(base + "HomeSch_TaskActivity/Delete", true, ActivityTaskHandlers::delete);
            s.route(base + "HomeSch_TaskActivity/AddRead", true, ActivityTaskHandlers::addRead);
            s.route(base + "HomeSch_TaskActivity/ConDetails", true, ActivityTaskHandlers::conDetails);
            s.route(base + "HomeSch_TaskActivity/ClearUnread", true, r -> clearUnread(r, type));
            s.route(base + "HomeSch_TaskActivity/ClearReadComment", true, ActivityTaskHandlers::clearReadComment);
            s.route(base + "HomeSch_TActComment/TActCommentList", true, ActivityTaskHandlers::replyList);
            s.route(base + "HomeSch_TActComment/TActCommentCreate", true, ActivityTaskHandlers::replyCreate);
            s.route(base + "HomeSch_TActComment/TActCommentDel", true, ActivityTaskHandlers::replyDelete);
            s.route(base + "HomeSch_TActComment/PraiseCreate", true, ActivityTaskHandlers::praise);
            s.route(base + "HomeSch_TActComment/CommentCreate", true, ActivityTaskHandlers::comment);
            s.route(base + "HomeSch_TActComment/CommentDelete", true, ActivityTaskHandlers::commentDelete);
            s.route(base + "homesch_TActComment/scoreCreate", true, ActivityTaskHandlers::score);
        }
        s.route(ACT + "HomeSch_TaskActivity/GetActivityNum", true, r -> unreadNum(r, 1));
        s.route(TASK + "HomeSch_TaskActivity/GetSallTaskNum", true, r -> unreadNum(r, 2));
        s.route(ACT + "HomeSch_TaskActivity/ActCommentPower", true, ActivityTaskHandlers::replyPower);
        s.route(ACT + "HomeSch_TActComReady/GetAuthority", true, ActivityTaskHandlers::readAuthority);
        s.route(ACT + "HomeSch_TActComReady/Create", true, ActivityTaskHandlers::markRead);
        s.route(ACT + "HomeSch_TActComStats/GetActStats", true, r -> stats(r, 1));
        s.route(TASK + "HomeSch_TActComStats/GetTaskStats", true, r -> stats(r, 2));
        s.route(STATE + "GetTimeList", true, ActivityTaskHandlers::usageFeed);
        s.route(STATE + "GetClassList", true, ActivityTaskHandlers::usageFeed);
        s.route(STATE + "GetTActComList", true, ActivityTaskHandlers::replyFeed);
        s.route(STATE + "GetLeaveList", true, ActivityTaskHandlers::leaveFeed);
    }

    // ---- rules ----

    static String val(Req r, String key) throws IOException {
        return NoticeHandlers.val(r, key);
    }

    static int intVal(Req r, String key) throws IOException {
        return NoticeHandlers.intVal(r, key);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The signed-in user and their children. */
    static Set<Integer> family(Req r) {
        return NoticeHandlers.family(r);
    }

    static boolean inClass(Store store, int userId, int classId) {
        Store.User u = store.user(userId);
        return u != null && u.classId != null && u.classId == classId;
    }

    static boolean publisher(Store.User u, Item i) {
        return i.authorId == u.id || u.teaches.contains(i.classId);
    }

    static boolean visibleTo(Req r, Item i) {
        if (publisher(r.user, i)) {
            return true;
        }
        for (Integer id : family(r)) {
            if (inClass(r.store, id, i.classId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user a call acts for: the id the app names when it is the signed-in user or a child;
     * with no id, the signed-in user's child in the class (or the user).
     */
    static Store.User actor(Req r, String key, int classId) throws IOException {
        int id = intVal(r, key);
        if (id == r.user.id || r.user.children.contains(id)) {
            return r.store.user(id);
        }
        for (Integer child : r.user.children) {
            if (inClass(r.store, child, classId)) {
                return r.store.user(child);
            }
        }
        return r.user;
    }

    static boolean ended(Item i) {
        Date end = parse(i.endTime);
        return end != null && end.getTime() < System.currentTimeMillis();
    }

    static Date parse(String time) {
        if (empty(time)) {
            return null;
        }
        String t = time.replace('/', '-').replace('T', ' ');
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(t);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    static String readType(Req r, Item i) {
        if (i.authorId == r.user.id) {
            return "1";
        }
        for (Integer id : family(r)) {
            if (i.readers.contains(id)) {
                return "1";
            }
        }
        return "0";
    }

    static Item item(Data d, int id) {
        for (Item i : d.items) {
            if (i.id == id) {
                return i;
            }
        }
        return null;
    }

    static Item itemOfReply(Data d, int replyId) {
        for (Item i : d.items) {
            if (reply(i, replyId) != null) {
                return i;
            }
        }
        return null;
    }

    static Reply reply(Item i, int id) {
        for (Reply rep : i.replies) {
            if (rep.id == id) {
                return rep;
            }
        }
        return null;
    }

    static Set<Integer> classFilter(String classIds) {
        Set<Integer> set = new LinkedHashSet<>();
        if (!empty(classIds)) {
            for (String c : classIds.split(",")) {
                if (c.trim().matches("\\d+")) {
                    set.add(Integer.parseInt(c.trim()));
                }
            }
        }
        return set;
    }

    // ---- rows ----

    static String name(Req r, int userId) {
        Store.User u = r.store.user(userId);
        return u != null ? u.name : "";
    }

    /** "1" teacher, "3" student, "4" parent (ESysRole of the user's first role). */
    static String userType(Req r, int userId) {
        Store.User u = r.store.user(userId);
        return u == null || u.roles.isEmpty() ? "" : String.valueOf(u.roles.get(0));
    }

    static JSONObject itemRow(Req r, Item i) {
        JSONObject o = new JSONObject(true);
        JSONObject school = r.store.school();
        o.put("SerID", i.id);
        o.put("UserID", String.valueOf(i.authorId));
        o.put("UserName", name(r, i.authorId));
        o.put("UserPhoto", r.url("/img/user" + i.authorId + ".png"));
        o.put("UserType", userType(r, i.authorId));
        o.put("SchSerID", school.getString("id"));
        o.put("SchName", school.getString("name"));
        o.put("ClassID", String.valueOf(i.classId));
        o.put("ClassName", NoticeHandlers.className(r, i.classId));
        o.put("Contents", i.contents);
        o.put("CreateTime", i.createTime);
        o.put("ReadType", readType(r, i));
        o.put("ImgUrl", i.imgUrl);
        o.put("ImgWidth", i.imgWidth);
        o.put("ImgHeight", i.imgHeight);
        o.put("EndTime", i.endTime);
        o.put("IsShow", i.isShow);
        o.put("FileType", i.fileType);
        int notes = 0;
        for (Integer id : family(r)) {
            notes += i.newNotes.getOrDefault(id, 0);
        }
        o.put("PraiseCommentNum", notes);
        return o;
    }

    static JSONObject praiseRow(Req r, Item i, Reply rep, int userId) {
        JSONObject o = new JSONObject(true);
        o.put("SerID", rep.id * 1000 + rep.praisers.indexOf(userId));
        o.put("StaticID", rep.id);
        o.put("UserID", String.valueOf(userId));
        o.put("UserName", name(r, userId));
        o.put("UserType", userType(r, userId));
        o.put("SendUserID", String.valueOf(rep.userId));
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("ClassID", String.valueOf(i.classId));
        o.put("CreateTime", rep.createTime);
        return o;
    }

    static JSONObject commentRow(Req r, Item i, Reply rep, Comment c) {
        JSONObject o = new JSONObject(true);
        o.put("SerID", c.id);
        o.put("StaticID", rep.id);
        o.put("UserID", String.valueOf(c.userId));
        o.put("UserName", name(r, c.userId));
        o.put("UserType", userType(r, c.userId));
        o.put("SendUserID", String.valueOf(c.sendUserId));
        o.put("SendUserName", name(r, c.sendUserId));
        o.put("SendUserType", userType(r, c.sendUserId));
        o.put("Contents", c.contents);
        o.put("ParentID", c.parentId);
        o.put("TypeID", c.parentId == 0 ? "1" : "2");
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("ClassID", String.valueOf(i.classId));
        o.put("CreateTime", c.createTime);
        return o;
    }

    static JSONObject replyRow(Req r, Item i, Reply rep) {
        JSONObject o = new JSONObject(true);
        o.put("SerID", rep.id);
        o.put("MesID", i.id);
        o.put("UserID", String.valueOf(rep.userId));
        o.put("UserName", name(r, rep.userId));
        o.put("UserType", userType(r, rep.userId));
        o.put("UserPhoto", r.url("/img/user" + rep.userId + ".png"));
        o.put("SendUserID", String.valueOf(i.authorId));
        o.put("Contents", rep.contents);
        o.put("CreateTime", rep.createTime);
        o.put("ClassID", String.valueOf(i.classId));
        o.put("SchSerID", r.store.school().getString("id"));
        o.put("ImgUrl", rep.imgUrl);
        o.put("FileType", rep.fileType);
        o.put("FileTimes", rep.fileTimes);
        o.put("MTypes", String.valueOf(i.type));
        o.put("Reading", rep.reading);
        o.put("score", rep.score);
        JSONArray praise = new JSONArray();
        for (Integer p : rep.praisers) {
            praise.add(praiseRow(r, i, rep, p));
        }
        o.put("praise", praise);
        JSONArray comments = new JSONArray();
        for (Comment c : rep.comments) {
            comments.add(commentRow(r, i, rep, c));
        }
        o.put("comment", comments);
        return o;
    }

    // ---- items ----

    /** schserid, classid (empty: every class the user sees), PageSize, PageIndex, KeyWord, ReadType, ScreenTime, ScreenUserId → {ResultCount, Result}. */
    static void list(Req r, int type) throws IOException {
        Set<Integer> classes = classFilter(val(r, "classid"));
        String key = val(r, "KeyWord");
        String readType = val(r, "ReadType");
        String time = val(r, "ScreenTime");
        String author = val(r, "ScreenUserId");
        int size = Math.max(1, intVal(r, "PageSize"));
        int page = Math.max(0, intVal(r, "PageIndex"));
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        int count;
        synchronized (d) {
            List<Item> hits = new ArrayList<>();
            for (Item i : d.items) {
                if (i.type != type || !visibleTo(r, i)
                        || (!classes.isEmpty() && !classes.contains(i.classId))
                        || (!empty(key) && !i.contents.contains(key))
                        || (!empty(readType) && !readType.equals(readType(r, i)))
                        || (!empty(time) && !i.createTime.startsWith(time.replace('/', '-')))
                        || (!empty(author) && !classFilter(author).contains(i.authorId))) {
                    continue;
                }
                hits.add(i);
            }
            Collections.reverse(hits);
            count = hits.size();
            for (int k = page * size; k < Math.min(hits.size(), (page + 1) * size); k++) {
                rows.add(itemRow(r, hits.get(k)));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("ResultCount", count);
        o.put("Result", rows);
        r.ok(o);
    }

    /**
     * ?IsSend, form UserID/ClassID/... (comma lists, one entry per chosen class), Contents, ImgUrl,
     * ImgWidth, ImgHeight, EndTime ("" = no end), IsShow, FileType → one item per class, published by
     * the signed-in teacher of those classes.
     */
    static void create(Req r, int type) throws IOException {
        String contents = val(r, "Contents");
        String imgUrl = val(r, "ImgUrl");
        String fileType = val(r, "FileType");
        String endTime = val(r, "EndTime");
        Set<Integer> classes = classFilter(val(r, "ClassID"));
        if (classes.isEmpty()) {
            r.api(1, "请选择发布对象", null);
            return;
        }
        if (empty(contents) && empty(imgUrl)) {
            r.api(1, "内容不能为空", null);
            return;
        }
        if ("2".equals(fileType) && empty(imgUrl)) {
            r.api(1, "请选择视频", null);
            return;
        }
        if (!empty(endTime)) {
            Date end = parse(endTime);
            if (end == null || end.getTime() < System.currentTimeMillis()) {
                r.api(1, "结束时间不能早于当前时间", null);
                return;
            }
        }
        for (Integer c : classes) {
            if (!r.user.teaches.contains(c)) {
                r.api(1, "没有发布权限", null);
                return;
            }
        }
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            for (Integer c : classes) {
                Item i = new Item();
                i.id = d.nextId++;
                i.type = type;
                i.authorId = r.user.id;
                i.classId = c;
                i.contents = contents == null ? "" : contents;
                i.imgUrl = imgUrl == null ? "" : imgUrl;
                i.imgWidth = empty(val(r, "ImgWidth")) ? "" : val(r, "ImgWidth");
                i.imgHeight = empty(val(r, "ImgHeight")) ? "" : val(r, "ImgHeight");
                i.endTime = empty(endTime) ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(parse(endTime));
                i.isShow = "1".equals(val(r, "IsShow")) ? "1" : "0";
                i.fileType = empty(fileType) ? "1" : fileType;
                i.smsSent = "1".equals(val(r, "IsSend"));
                i.createTime = d.now();
                d.items.add(i);
                rows.add(itemRow(r, i));
            }
        }
        r.ok(rows);
    }

    /** serid, userid, ClassID, SchSerID → deletes the item when the signed-in user published it. */
    static void delete(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            Item i = item(d, intVal(r, "serid"));
            if (i == null) {
                r.api(1, "内容不存在", null);
                return;
            }
            if (i.authorId != r.user.id) {
                r.api(1, "只能删除自己发布的内容", null);
                return;
            }
            d.items.remove(i);
        }
        r.ok("");
    }

    /** serid, userid, schserid, classid, MTypes → the item read by that user; answers [the item]. */
    static void addRead(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Item i = item(d, intVal(r, "serid"));
            if (i == null || !visibleTo(r, i)) {
                r.api(1, "内容不存在", null);
                return;
            }
            i.readers.add(actor(r, "userid", i.classId).id);
            rows.add(itemRow(r, i));
        }
        r.ok(rows);
    }

    /** userid, SerID, classid → [the item]. */
    static void conDetails(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Item i = item(d, intVal(r, "SerID"));
            if (i == null || !visibleTo(r, i)) {
                r.api(1, "内容不存在", null);
                return;
            }
            rows.add(itemRow(r, i));
        }
        r.ok(rows);
    }

    /** ?userid= → every item of the type the user sees is read by them. */
    static void clearUnread(Req r, int type) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            for (Item i : d.items) {
                if (i.type == type && visibleTo(r, i)) {
                    i.readers.add(r.user.id);
                }
            }
        }
        r.ok("");
    }

    /** userid, classid (empty: all), types → how many items of the type the user has not read. */
    static void unreadNum(Req r, int type) throws IOException {
        Set<Integer> classes = classFilter(val(r, "classid"));
        Data d = data(r.store);
        int count = 0;
        synchronized (d) {
            for (Item i : d.items) {
                if (i.type == type && visibleTo(r, i) && (classes.isEmpty() || classes.contains(i.classId))
                        && "0".equals(readType(r, i))) {
                    count++;
                }
            }
        }
        r.ok(count);
    }

    /** userid, ClassID, MesID → the user's new likes and comments on that item are seen. */
    static void clearReadComment(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            Item i = item(d, intVal(r, "MesID"));
            if (i != null) {
                for (Integer id : family(r)) {
                    i.newNotes.remove(id);
                }
            }
        }
        r.ok("");
    }

    // ---- replies ----

    /**
     * userid, serid, classid, types → "0" publisher (sees participation), "1" may take part, "2" not
     * in the class, "3" ended.
     */
    static void replyPower(Req r) throws IOException {
        Data d = data(r.store);
        String answer;
        synchronized (d) {
            Item i = item(d, intVal(r, "serid"));
            if (i == null) {
                r.api(1, "内容不存在", null);
                return;
            }
            if (publisher(r.user, i)) {
                answer = "0";
            } else if (!inClass(r.store, actor(r, "userid", i.classId).id, i.classId)) {
                answer = "2";
            } else {
                answer = ended(i) ? "3" : "1";
            }
        }
        r.ok(answer);
    }

    /** classid, userid → "1" when the signed-in user teaches the class (may mark replies read). */
    static void readAuthority(Req r) throws IOException {
        r.ok(r.user.teaches.contains(intVal(r, "classid")) ? "1" : "0");
    }

    /**
     * userid, SerID (item), classid, PageSize, PageIndex, Orders → {ResultCount, Result}: the replies,
     * newest first (Orders "1": unread ones first). Items whose results are not shared show others'
     * replies only to the publisher.
     */
    static void replyList(Req r) throws IOException {
        int size = Math.max(1, intVal(r, "PageSize"));
        int page = Math.max(0, intVal(r, "PageIndex"));
        boolean unreadFirst = "1".equals(val(r, "Orders"));
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        int count;
        synchronized (d) {
            Item i = item(d, intVal(r, "SerID"));
            if (i == null || !visibleTo(r, i)) {
                r.api(1, "内容不存在", null);
                return;
            }
            boolean all = publisher(r.user, i) || "1".equals(i.isShow);
            Set<Integer> family = family(r);
            List<Reply> hits = new ArrayList<>();
            for (Reply rep : i.replies) {
                if (all || family.contains(rep.userId)) {
                    hits.add(rep);
                }
            }
            Collections.reverse(hits);
            if (unreadFirst) {
                hits.sort((a, b) -> a.reading - b.reading);
            }
            count = hits.size();
            for (int k = page * size; k < Math.min(hits.size(), (page + 1) * size); k++) {
                rows.add(replyRow(r, i, hits.get(k)));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("ResultCount", count);
        o.put("Result", rows);
        r.ok(o);
    }

    /**
     * ?types, form MesID, UserID (the student; empty: the signed-in parent's child in the class),
     * Contents, ImgUrl, FileType ("1" images, "2" audio, "3" video), FileTimes → [the reply].
     */
    static void replyCreate(Req r) throws IOException {
        String contents = val(r, "Contents");
        String imgUrl = val(r, "ImgUrl");
        String fileType = empty(val(r, "FileType")) ? "1" : val(r, "FileType");
        int seconds = Math.max(0, intVal(r, "FileTimes"));
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            Item i = item(d, intVal(r, "MesID"));
            if (i == null || !visibleTo(r, i)) {
                r.api(1, "内容不存在", null);
                return;
            }
            Store.User u = actor(r, "UserID", i.classId);
            if (!inClass(r.store, u.id, i.classId)) {
                r.api(1, "不在该班级，不能参与", null);
                return;
            }
            if (ended(i)) {
                r.api(1, i.type == 1 ? "此活动已结束" : "此任务已结束", null);
                return;
            }
            if (empty(contents) && empty(imgUrl)) {
                r.api(1, "内容不能为空", null);
                return;
            }
            if (!"1".equals(fileType) && empty(imgUrl)) {
                r.api(1, "请先上传文件", null);
                return;
            }
            if ("2".equals(fileType) && (seconds < 1 || seconds > MAX_AUDIO_SECONDS)) {
                r.api(1, "录音时长须在1到" + MAX_AUDIO_SECONDS + "秒之间", null);
                return;
            }
            Reply rep = new Reply();
            rep.id = d.nextId++;
            rep.userId = u.id;
            rep.contents = contents == null ? "" : contents;
            rep.imgUrl = imgUrl == null ? "" : imgUrl;
            rep.fileType = fileType;
            rep.fileTimes = "2".equals(fileType) ? seconds : 0;
            rep.createTime = d.now();
            i.replies.add(rep);
            i.readers.add(u.id);
            rows.add(replyRow(r, i, rep));
        }
        r.ok(rows);
    }

    /** serid, userid → deletes a reply of the signed-in family, or any reply for the publisher. */
    static void replyDelete(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            int id = intVal(r, "serid");
            Item i = itemOfReply(d, id);
            if (i == null) {
                r.api(1, "回复不存在", null);
                return;
            }
            Reply rep = reply(i, id);
            if (!family(r).contains(rep.userId) && i.authorId != r.user.id) {
                r.api(1, "只能删除自己的回复", null);
                return;
            }
            i.replies.remove(rep);
        }
        r.ok("");
    }

    /** SerID (reply) → marked read by the publisher. */
    static void markRead(Req r) throws IOException {
        Data d = data(r.store);
        synchronized (d) {
            int id = intVal(r, "SerID");
            Item i = itemOfReply(d, id);
            if (i == null) {
                r.api(1, "回复不存在", null);
                return;
            }
            if (!publisher(r.user, i)) {
                r.api(1, "没有权限", null);
                return;
            }
            reply(i, id).reading = 1;
        }
        r.ok("");
    }

    /** SerID (reply), score 1..5 → the publisher's stars for the reply. */
    static void score(Req r) throws IOException {
        int score = intVal(r, "score");
        Data d = data(r.store);
        synchronized (d) {
            int id = intVal(r, "SerID");
            Item i = itemOfReply(d, id);
            if (i == null) {
                r.api(1, "回复不存在", null);
                return;
            }
            if (i.authorId != r.user.id) {
                r.api(1, "只有发布者可以评分", null);
                return;
            }
            if (score < 1 || score > 5) {
                r.api(1, "评分须在1到5星之间", null);
                return;
            }
            Reply rep = reply(i, id);
            rep.score = score;
            rep.reading = 1;
        }
        r.ok("");
    }

    /** StaticID (reply), UserID (empty: the signed-in user) → [the like]; a second like takes it back (code 1029). */
    static void praise(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            int id = intVal(r, "StaticID");
            Item i = itemOfReply(d, id);
            if (i == null || !visibleTo(r, i)) {
                r.api(1, "回复不存在", null);
                return;
            }
            Reply rep = reply(i, id);
            int userId = empty(val(r, "UserID")) ? r.user.id : actor(r, "UserID", i.classId).id;
            if (rep.praisers.remove((Integer) userId)) {
                r.api(1029, "取消点赞", null);
                return;
            }
            rep.praisers.add(userId);
            if (rep.userId != userId) {
                i.newNotes.merge(rep.userId, 1, Integer::sum);
            }
            rows.add(praiseRow(r, i, rep, userId));
        }
        r.ok(rows);
    }

    /** StaticID (reply), UserID (empty: the signed-in user), SendUserID, Contents, ParentID (0 or the comment answered) → [the comment]. */
    static void comment(Req r) throws IOException {
        String contents = val(r, "Contents");
        if (empty(contents)) {
            r.api(1, "内容不能为空", null);
            return;
        }
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            int id = intVal(r, "StaticID");
            Item i = itemOfReply(d, id);
            if (i == null || !visibleTo(r, i)) {
                r.api(1, "回复不存在", null);
                return;
            }
            Reply rep = reply(i, id);
            Comment c = new Comment();
            c.id = d.nextId++;
            c.userId = empty(val(r, "UserID")) ? r.user.id : actor(r, "UserID", i.classId).id;
            int to = intVal(r, "SendUserID");
            c.sendUserId = to > 0 ? to : rep.userId;
            c.parentId = Math.max(0, intVal(r, "ParentID"));
            c.contents = contents;
            c.createTime = d.now();
            rep.comments.add(c);
            if (c.sendUserId != c.userId) {
                i.newNotes.merge(c.sendUserId, 1, Integer::sum);
            }
            rows.add(commentRow(r, i, rep, c));
        }
        r.ok(rows);
    }

    /** serid (comment), userid → deletes the signed-in family's comment and the replies under it; answers their ids. */
    static void commentDelete(Req r) throws IOException {
        int id = intVal(r, "serid");
        Data d = data(r.store);
        JSONArray ids = new JSONArray();
        synchronized (d) {
            for (Item i : d.items) {
                for (Reply rep : i.replies) {
                    for (Comment c : rep.comments) {
                        if (c.id != id) {
                            continue;
                        }
                        if (!family(r).contains(c.userId)) {
                            r.api(1, "只能删除自己的评论", null);
                            return;
                        }
                        Set<Integer> gone = new LinkedHashSet<>();
                        gone.add(id);
                        boolean more = true;
                        while (more) {
                            more = false;
                            for (Comment x : rep.comments) {
                                if (!gone.contains(x.id) && gone.contains(x.parentId)) {
                                    more = gone.add(x.id);
                                }
                            }
                        }
                        for (Iterator<Comment> it = rep.comments.iterator(); it.hasNext(); ) {
                            if (gone.contains(it.next().id)) {
                                it.remove();
                            }
                        }
                        for (Integer g : gone) {
                            ids.add(String.valueOf(g));
                        }
                        r.ok(ids);
                        return;
                    }
                }
            }
        }
        r.api(1, "评论不存在", null);
    }

    // ---- statistics ----

    static long day(Date date) {
        return TimeUnit.MILLISECONDS.toDays(date.getTime() + java.util.TimeZone.getDefault().getOffset(date.getTime()));
    }

    /**
     * serid, classid, DayType (activities: 1 students who took part, 2 one day given by date, 3 total
     * replies with days, 4 no time limit) → [{stuNum, stuPartin, stuNoPartin, Rate, ExDay, RemainDay,
     * StartTime, EndTime, child: per student Day (days with a reply) and Num (replies)}]; a day
     * outside the item's run answers [].
     */
    static void stats(Req r, int type) throws IOException {
        int dayType = type == 1 ? intVal(r, "DayType") : 1;
        Data d = data(r.store);
        JSONArray out = new JSONArray();
        synchronized (d) {
            Item i = item(d, intVal(r, "serid"));
            if (i == null || i.type != type || !publisher(r.user, i)) {
                r.api(1, "内容不存在", null);
                return;
            }
            long today = day(new Date());
            long start = day(parse(i.createTime));
            Date endDate = parse(i.endTime);
            long last = endDate == null ? today : Math.min(today, day(endDate));
            Long onDay = null;
            if (dayType == 2) {
                Date on = parse(val(r, "date"));
                if (on == null || day(on) < start || day(on) > last) {
                    r.ok(out);
                    return;
                }
                onDay = day(on);
            }
            List<Store.User> students = r.store.studentsOf(i.classId);
            int took = 0;
            int total = 0;
            JSONArray child = new JSONArray();
            for (Store.User s : students) {
                int num = 0;
                Set<Long> days = new LinkedHashSet<>();
                for (Reply rep : i.replies) {
                    long rd = day(parse(rep.createTime));
                    if (rep.userId == s.id && (onDay == null || rd == onDay)) {
                        num++;
                        days.add(rd);
                    }
                }
                if (num > 0) {
                    took++;
                }
                total += num;
                JSONObject c = new JSONObject(true);
                c.put("UserID", s.id);
                c.put("UserName", s.name);
                c.put("UserPhoto", r.url("/img/user" + s.id + ".png"));
                c.put("Day", days.size());
                c.put("Num", num);
                child.add(c);
            }
            JSONObject o = new JSONObject(true);
            o.put("stuNum", students.size());
            o.put("stuPartin", dayType == 3 ? total : took);
            o.put("stuNoPartin", students.size() - took);
            o.put("Rate", students.isEmpty() ? "0" : String.valueOf((double) took / students.size()));
            o.put("ExDay", Math.max(0, last - start + 1));
            o.put("RemainDay", endDate == null ? 0 : Math.max(0, day(endDate) - today));
            o.put("StartTime", i.createTime);
            o.put("EndTime", i.endTime);
            o.put("child", child);
            out.add(o);
        }
        r.ok(out);
    }

    // ---- statistics module: usage feeds ----

    /** A StatisticsDetailListBean row. */
    static JSONObject feedRow(Req r, int id, int userId, int classId, String table, String title, String contents,
                              String createTime, String imgUrl, String fileType) {
        JSONObject o = new JSONObject(true);
        o.put("SerID", id);
        o.put("UserName", name(r, userId));
        o.put("UserPhoto", r.url("/img/user" + userId + ".png"));
        o.put("UserType", userType(r, userId));
        o.put("ClassName", NoticeHandlers.className(r, classId));
        o.put("SchName", r.store.school().getString("name"));
        o.put("TableName", table);
        o.put("Title", title);
        o.put("Contents", contents);
        o.put("CreateTime", createTime);
        o.put("ImgUrl", imgUrl);
        o.put("FileType", fileType);
        return o;
    }

    /** Newest first, older than the time cursor (empty: from the newest), at most size rows. */
    static JSONArray page(List<JSONObject> rows, String time, int size) {
        rows.sort((a, b) -> b.getString("CreateTime").compareTo(a.getString("CreateTime")));
        JSONArray out = new JSONArray();
        for (JSONObject o : rows) {
            if (out.size() < size && (empty(time) || o.getString("CreateTime").compareTo(time) < 0)) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * typeCode (2001 class notices, 2002 class circle, 2003 homework, 2004 growth records, 2007
     * activities, 2008 tasks), schid, classid, userid (author; of a growth record, the teacher who
     * published it for the student), PageSize, time → what was posted in that module at the school,
     * in one class or by one user; other codes answer an empty feed.
     */
    static void usageFeed(Req r) throws IOException {
        String code = val(r, "typeCode");
        Set<Integer> classes = classFilter(val(r, "classid"));
        int author = intVal(r, "userid");
        List<JSONObject> rows = new ArrayList<>();
        if ("2001".equals(code)) {
            for (NoticeHandlers.ClassNotice n : NoticeHandlers.classNotices(r.store)) {
                if ((classes.isEmpty() || classes.contains(n.classId)) && (author < 0 || author == n.authorId)) {
                    rows.add(feedRow(r, n.id, n.authorId, n.classId, "HomeSch_ClassNotice", n.title, n.contents,
                            n.createTime, n.imgUrl, "1"));
                }
            }
        } else if ("2002".equals(code) || "2004".equals(code)) {
            String table = "2002".equals(code) ? CircleHandlers.CIRCLE_TABLE : CircleHandlers.GROWTH_TABLE;
            for (CircleHandlers.Post p : CircleHandlers.posts(r.store, table)) {
                int by = p.pubUserId.matches("\\d+") ? Integer.parseInt(p.pubUserId) : p.userId;
                if ((classes.isEmpty() || classes.contains(p.classId)) && (author < 0 || author == by)) {
                    JSONObject o = feedRow(r, p.id, p.userId, p.classId, table, "", p.contents, p.createTime, p.imgUrl, p.fileType);
                    o.put("UserType", p.userType);
                    rows.add(o);
                }
            }
        } else if ("2003".equals(code)) {
            for (HomeworkHandlers.Notice n : HomeworkHandlers.notices(r.store)) {
                if ((classes.isEmpty() || classes.contains(n.classId)) && (author < 0 || author == n.authorId)) {
                    rows.add(feedRow(r, n.id, n.authorId, n.classId, "HomeSch_Task", n.subject, n.contents,
                            n.createTime, n.imgUrl, "1"));
                }
            }
        } else if ("2007".equals(code) || "2008".equals(code)) {
            int type = "2007".equals(code) ? 1 : 2;
            Data d = data(r.store);
            synchronized (d) {
                for (Item i : d.items) {
                    if (i.type == type && (classes.isEmpty() || classes.contains(i.classId)) && (author < 0 || author == i.authorId)) {
                        JSONObject o = feedRow(r, i.id, i.authorId, i.classId, String.valueOf(type + 6), "", i.contents,
                                i.createTime, i.imgUrl, i.fileType);
                        o.put("StartDate", i.createTime);
                        o.put("EndDate", i.endTime);
                        rows.add(o);
                    }
                }
            }
        }
        r.ok(page(rows, val(r, "time"), Math.max(1, intVal(r, "PageSize"))));
    }

    /**
     * types (days: "2" this week from Monday, "3" this month, else today), schid, classid, PageSize,
     * time → the leave requests of the school or of the classes named whose days reach into those
     * days, each under its student (asked by the parent) with the kind as title and the dates.
     */
    static void leaveFeed(Req r) throws IOException {
        Set<Integer> classes = classFilter(val(r, "classid"));
        String types = val(r, "types");
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        Calendar to = (Calendar) from.clone();
        if ("2".equals(types)) {
            from.add(Calendar.DAY_OF_MONTH, -((from.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            to.setTime(from.getTime());
            to.add(Calendar.DAY_OF_MONTH, 7);
        } else if ("3".equals(types)) {
            from.set(Calendar.DAY_OF_MONTH, 1);
            to.setTime(from.getTime());
            to.add(Calendar.MONTH, 1);
        } else {
            to.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : LeaveHandlers.leaves(r.store)) {
            int classId = LeaveHandlers.intOf(l.getString("ClassID"), -1);
            Date start = parse(l.getString("StartDate"));
            Date end = parse(l.getString("EndDate"));
            if ((!classes.isEmpty() && !classes.contains(classId)) || start == null || end == null
                    || !start.before(to.getTime()) || end.before(from.getTime())) {
                continue;
            }
            JSONObject o = feedRow(r, l.getIntValue("SerID"), LeaveHandlers.intOf(l.getString("StuID"), -1), classId,
                    "HomeSch_Leave", l.getString("LeaveName"), l.getString("Contents"), l.getString("CreateTime"), "", "1");
            o.put("UserType", "3");
            o.put("StartDate", l.getString("StartDate"));
            o.put("EndDate", l.getString("EndDate"));
            rows.add(o);
        }
        r.ok(page(rows, val(r, "time"), Math.max(1, intVal(r, "PageSize"))));
    }

    /** serid, PageSize, time → the replies to one activity or task, with likes, comments and stars. */
    static void replyFeed(Req r) throws IOException {
        Data d = data(r.store);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (d) {
            Item i = item(d, intVal(r, "serid"));
            if (i == null) {
                r.api(1, "内容不存在", null);
                return;
            }
            for (Reply rep : i.replies) {
                JSONObject o = replyRow(r, i, rep);
                o.put("ClassName", NoticeHandlers.className(r, i.classId));
                o.put("SchName", r.store.school().getString("name"));
                o.put("TableName", String.valueOf(i.type + 6));
                rows.add(o);
            }
        }
        r.ok(page(rows, val(r, "time"), Math.max(1, intVal(r, "PageSize"))));
    }
}
