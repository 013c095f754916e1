package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older version's class circle (StaticHomeSch.ashx): the class's posts ten a page, newest
 * first, with likes ("prlist"), comments ("aclist") and their replies ("aclist1"); like, delete,
 * comment, reply, and posting: the picture screen's XML body (pictures in Base64 joined by "|")
 * or the video screen's "post" request (the clip in Base64). Pictures and clips are kept as
 * uploads and served back under /files/{id}/{name}.
 */
public final class OlderCircleHandlers {
    static final int PAGE_SIZE = 10;

    /** A post as the list answers it. */
    static final class Post {
        int id;
        int classId;
        JSONObject json;
        final List<JSONObject> likes = new ArrayList<>();
        final List<JSONObject> comments = new ArrayList<>();
    }

    static final class Data extends AreaData {
        final List<Post> posts = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderCircleHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/StaticHomeSch.ashx", false, OlderCircleHandlers::staticHomeSch);
        // A clip's address as the list row makes it: "../../files/{id}/{name}" becomes "/EC/files/...".
        s.prefixRoute("/EC/files/", r -> {
            String[] seg = r.path.split("/");
            Store.Upload up = seg.length >= 4 && seg[3].matches("\\d+") ? r.store.upload(Integer.parseInt(seg[3])) : null;
            if (up == null) {
                r.notFound();
            } else {
                r.send(200, up.type, up.data);
            }
        });
        // An avatar as the list row makes it: "/img/user1.png" becomes "/EC/img/user1.png".
        s.prefixRoute("/EC/img/", PlatformHandlers::image);
    }

    /** For tests: the posts of a class, newest first. */
    public static List<JSONObject> posts(Store store, int classId) {
        Data d = data(store);
        synchronized (d) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = d.posts.size() - 1; i >= 0; i--) {
                if (d.posts.get(i).classId == classId) {
                    list.add(answer(d.posts.get(i)));
                }
            }
            return list;
        }
    }

    /** For tests: a post of an earlier day (editdate yyyy-MM-dd HH:mm:ss), as if posted then. */
    public static void addPost(Store store, int userId, int classId, String text, String editdate) {
        Data d = data(store);
        synchronized (d) {
            Store.User u = store.user(userId);
            Post p = new Post();
            p.id = 100000 + d.nextId++;
            p.classId = classId;
            p.json = post(p, u, text, editdate, "", "");
            d.posts.add(p);
        }
    }

    /** The posts of a class from start to end (yyyy-MM-dd, both days included), newest first. */
    static List<JSONObject> postsBetween(Store store, int classId, String start, String end) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : posts(store, classId)) {
            String day = o.getString("editdate").substring(0, 10);
            if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                list.add(o);
            }
        }
        return list;
    }

    private static void staticHomeSch(Req r) throws IOException {
        String text = OlderAppHandlers.text(r);
        Data d = data(r.store);
        synchronized (d) {
            if (text.startsWith("<")) {
                postPictures(r, d, text);
                return;
            }
            JSONObject req = OlderAppHandlers.request(r);
            switch (String.valueOf(req.getString("action"))) {
                case "list":
                    list(r, d, req);
                    break;
                case "like":
                    like(r, d, req);
                    break;
                case "delete": {
                    Post p = find(d, req.getString("serid"));
                    if (p != null) {
                        d.posts.remove(p);
                    }
                    OlderAppHandlers.plain(r, p != null ? "True" : "False");
                    break;
                }
                case "comment":
                    comment(r, d, req);
                    break;
                case "reply":
                    reply(r, d, req);
                    break;
                case "post":
                    postVideo(r, d, req);
                    break;
                default:
                    r.notFound();
            }
        }
    }

    private static JSONObject post(Post p, Store.User u, String text, String editdate, String media, String mobile) {
        JSONObject o = new JSONObject(true);
        o.put("serID", String.valueOf(p.id));
        o.put("userID", String.valueOf(u.id));
        o.put("userType", typeOf(u));
        o.put("username", u.name);
        o.put("stuphoto", "/img/user" + u.id + ".png");
        o.put("title", text);
        o.put("editdate", editdate);
        o.put("imageUrl", media);
        o.put("mobilename", mobile);
        return o;
    }

    private static Post find(Data d, String serId) {
        for (Post p : d.posts) {
            if (String.valueOf(p.id).equals(serId)) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject answer(Post p) {
        JSONObject o = new JSONObject(true);
        o.putAll(p.json);
        o.put("prlist", new JSONArray(new ArrayList<>(p.likes)));
        o.put("aclist", new JSONArray(new ArrayList<>(p.comments)));
        return o;
    }

    private static int intOf(String s, int def) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : def;
    }

    private static void list(Req r, Data d, JSONObject req) throws IOException {
        int classId = intOf(req.getString("classid"), -1);
        int page = Math.max(1, intOf(req.getString("page"), 1));
        List<JSONObject> all = new ArrayList<>();
        for (int i = d.posts.size() - 1; i >= 0; i--) {
            if (d.posts.get(i).classId == classId) {
                all.add(answer(d.posts.get(i)));
            }
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        JSONObject o = new JSONObject(true);
        o.put("post", new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)))));
        r.json(o);
    }

    /** The user of an id (a teacher, a parent, or a child for whom a parent acts); null if none. */
    private static Store.User user(Req r, String id) {
        return r.store.user(intOf(id, -1));
    }

    /** "T" for a teacher, "S" for a student, else "P". */
    private static String typeOf(Store.User u) {
        return !u.teaches.isEmpty() ? "T" : u.classId != null ? "S" : "P";
    }

    private static void like(Req r, Data d, JSONObject req) throws IOException {
        Post p = find(d, req.getString("serid"));
        Store.User u = user(r, req.getString("userid"));
        if (p == null || u == null) {
            OlderAppHandlers.plain(r, "点赞失败");
            return;
        }
        for (JSONObject like : p.likes) {
            if (String.valueOf(u.id).equals(like.getString("UserSerID"))) {
                OlderAppHandlers.plain(r, "不能重复点赞");
                return;
            }
        }
        JSONObject like = new JSONObject(true);
        like.put("StaticID", String.valueOf(p.id));
        like.put("TeaName", u.name);
        like.put("UserSerID", String.valueOf(u.id));
        like.put("UserType", "T".equals(typeOf(u)) ? "T" : "P");
        p.likes.add(like);
        OlderAppHandlers.plain(r, "点赞成功");
    }

    private static void comment(Req r, Data d, JSONObject req) throws IOException {
        Post p = find(d, req.getString("circleserid"));
        Store.User u = user(r, req.getString("userid"));
        String content = req.getString("content");
        if (p == null || u == null || content == null || content.trim().isEmpty()) {
            OlderAppHandlers.plain(r, "False");
            return;
        }
        JSONObject c = new JSONObject(true);
        String id = String.valueOf(d.nextId++);
        c.put("SerID", id);
        c.put("UserName", u.name);
        c.put("UserID", String.valueOf(u.id));
        c.put("ClassCircleSerId", String.valueOf(p.id));
        c.put("EditTime", d.now());
        c.put("userphoto", "/img/user" + u.id + ".png");
        c.put("ReUsername", "");
        c.put("ReUserphoto", "");
        c.put("RealSerID", id);
        c.put("RealUserType", typeOf(u));
        c.put("ReplyMemo", content.trim());
        c.put("aclist1", new JSONArray());
        p.comments.add(c);
        OlderAppHandlers.plain(r, "True");
    }

    private static void reply(Req r, Data d, JSONObject req) throws IOException {
        Post p = find(d, req.getString("circleserid"));
        Store.User u = user(r, req.getString("userid"));
        String content = req.getString("content");
        JSONObject target = null;
        if (p != null) {
            for (JSONObject c : p.comments) {
                if (c.getString("SerID").equals(req.getString("commentserid"))) {
                    target = c;
                }
            }
        }
        if (target == null || u == null || content == null || content.trim().isEmpty()) {
            OlderAppHandlers.plain(r, "False");
            return;
        }
        JSONObject reply = new JSONObject(true);
        reply.put("SerID", String.valueOf(d.nextId++));
        reply.put("UserName", u.name);
        reply.put("UserID", String.valueOf(u.id));
        reply.put("ParentID", target.getString("SerID"));
        reply.put("ReUsername", req.getString("tousername"));
        reply.put("StaticID", String.valueOf(p.id));
        reply.put("ReUserID", req.getString("touserid"));
        reply.put("ReplyMemo", content.trim());
        target.getJSONArray("aclist1").add(reply);
        OlderAppHandlers.plain(r, "True");
    }

    private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    /** The picture screen's body: {@code <rss><t>2</t><userid/><schid/><imgurl/><title/><contents/>...</rss>}. */
    private static void postPictures(Req r, Data d, String xml) throws IOException {
        JSONObject fields = new JSONObject();
        Matcher m = TAG.matcher(xml);
        while (m.find()) {
            fields.put(m.group(1).toLowerCase(), m.group(2));
        }
        List<String> paths = new ArrayList<>();
        for (String picture : fields.getString("imgurl") == null ? new String[0] : fields.getString("imgurl").split("\\|")) {
            if (!picture.trim().isEmpty()) {
                paths.add(store(r, picture, "circle.jpg", "image/jpeg"));
            }
        }
        boolean added = add(r, d, fields.getString("userid"), fields.getString("classid"), fields.getString("contents"),
                fields.getString("mobilename"), String.join("|", paths));
        OlderAppHandlers.plain(r, added ? "True" : "False");
    }

    /** The video screen's "post": the clip in Base64 under "video". */
    private static void postVideo(Req r, Data d, JSONObject req) throws IOException {
        String video = req.getString("video");
        boolean added = video != null && !video.trim().isEmpty()
                && add(r, d, req.getString("userid"), req.getString("classid"), req.getString("content"),
                req.getString("mobilename"), "../.." + store(r, video, "circle.mp4", "video/mp4"));
        OlderAppHandlers.plain(r, added ? "True" : "False");
    }

    /** A stored upload's path on this server, "/files/{id}/{name}". */
    static String store(Req r, String base64, String name, String type) {
        Store.Upload up = r.store.addUpload(name, type, "older", Base64.getMimeDecoder().decode(base64.trim()));
        return "/files/" + up.id + "/" + name;
    }

    private static boolean add(Req r, Data d, String userId, String classId, String content, String mobile, String media) {
        Store.User u = user(r, userId);
        int cls = intOf(classId, -1);
        if (u == null || r.store.schoolClass(cls) == null || content == null || content.trim().isEmpty()) {
            return false;
        }
        Post p = new Post();
        p.id = 100000 + d.nextId++;
        p.classId = cls;
        p.json = post(p, u, content.trim(), d.now(), media, mobile == null ? "" : mobile);
        d.posts.add(p);
        return true;
    }
}
