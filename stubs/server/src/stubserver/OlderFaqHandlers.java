package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The older version's school reading: common questions (FAQHandler.ashx): the seed's "olderFaq"
 * entries for the user's type ("T", "P", or "P-T" for both; an entry for "" is everyone's), each
 * with its page address and whether the user read it; one question or all of them marked read, per
 * user. Parenting articles (ParentingHandler.ashx): the seed's "olderParenting" for the user's
 * type, newest first, paged; an article's page is /webapp/parenting/article.html?id=ID.
 */
public final class OlderFaqHandlers {
    /** "userid:questionid" of each question read. */
    private static final Map<Store, Set<String>> READ = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderFaqHandlers() {
    }

    static void register(StubServer s) {
        s.route("/FAQHandler.ashx", false, OlderFaqHandlers::faq);
        s.route("/ParentingHandler.ashx", false, OlderFaqHandlers::parenting);
    }

    private static Set<String> read(Store store) {
        synchronized (READ) {
            return READ.computeIfAbsent(store, s -> Collections.synchronizedSet(new HashSet<>()));
        }
    }

    /** For tests: whether the user read the question. */
    public static boolean isRead(Store store, int userId, int questionId) {
        return read(store).contains(userId + ":" + questionId);
    }

    /** The questions for the user ("P-T" a teacher who is also a parent) that they have not read. */
    static int unread(Store store, Store.User u) {
        boolean teacher = u.roles.contains(1);
        boolean parent = u.roles.contains(4);
        String userType = teacher && parent ? "P-T" : teacher ? "T" : "P";
        int n = 0;
        for (JSONObject q : store.seedRows("olderFaq")) {
            if (forType(q, userType) && !read(store).contains(u.id + ":" + q.getString("id"))) {
                n++;
            }
        }
        return n;
    }

    private static boolean forType(JSONObject q, String userType) {
        String target = q.getString("for");
        return target == null || target.isEmpty() || "P-T".equals(userType) || target.equals(userType);
    }

    private static void faq(Req r) throws IOException {
        JSONObject req = JSON.parseObject(OlderNoticeHandlers.text(r));
        String action = req == null ? "" : String.valueOf(req.getString("action"));
        String userId = req == null ? null : req.getString("userid");
        if (userId == null || r.store.user(OlderNoticeHandlers.intOf(userId, -1)) == null) {
            OlderNoticeHandlers.plain(r, "False");
            return;
        }
        JSONArray questions = r.store.seedList("olderFaq");
        switch (action) {
            case "list": {
                JSONArray rows = new JSONArray();
                for (JSONObject q : questions.toJavaList(JSONObject.class)) {
                    if (forType(q, req.getString("usertype"))) {
                        JSONObject o = new JSONObject(true);
                        o.put("Serid", q.getString("id"));
                        o.put("schserid", req.getString("schserid"));
                        o.put("stype", q.getString("for"));
                        o.put("title", q.getString("title"));
                        o.put("contents", r.url(q.getString("page")));
                        o.put("isread", read(r.store).contains(userId + ":" + q.getString("id")) ? "1" : "0");
                        o.put("orders", q.getString("id"));
                        o.put("status", "1");
                        rows.add(o);
                    }
                }
                // CommonQuestionBean reads the list straight from the answer.
                r.json(rows);
                break;
            }
            case "read": {
                boolean known = false;
                for (JSONObject q : questions.toJavaList(JSONObject.class)) {
                    known |= q.getString("id").equals(req.getString("serid"));
                }
                if (known) {
                    read(r.store).add(userId + ":" + req.getString("serid"));
                }
                OlderNoticeHandlers.plain(r, known ? "True" : "False");
                break;
            }
            case "readall":
                for (JSONObject q : questions.toJavaList(JSONObject.class)) {
                    if (forType(q, req.getString("usertype"))) {
                        read(r.store).add(userId + ":" + q.getString("id"));
                    }
                }
                OlderNoticeHandlers.plain(r, "True");
                break;
            default:
                r.notFound();
        }
    }

    private static void parenting(Req r) throws IOException {
        JSONObject req = JSON.parseObject(OlderNoticeHandlers.text(r));
        if (req == null || !"list".equals(req.getString("action"))) {
            r.notFound();
            return;
        }
        java.util.List<JSONObject> articles = new java.util.ArrayList<>();
        for (JSONObject a : r.store.seedList("olderParenting").toJavaList(JSONObject.class)) {
            if (forType(a, req.getString("usertype"))) {
                articles.add(a);
            }
        }
        articles.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        int page = OlderNoticeHandlers.intOf(req.getString("page"), 1);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * OlderNoticeHandlers.PAGE_SIZE; i < Math.min(articles.size(), page * OlderNoticeHandlers.PAGE_SIZE); i++) {
            JSONObject a = articles.get(i);
            JSONObject o = new JSONObject(true);
            o.put("SerID", a.getString("id"));
            o.put("Title", a.getString("title"));
            o.put("Synopsis", a.getString("synopsis"));
            o.put("EditTime", a.getString("time").replace(' ', 'T'));
            o.put("CoverImg", "/img/parenting" + a.getString("id") + ".png");
            o.put("HtmlUrl", "/webapp/parenting/article.html");
            rows.add(o);
        }
        r.json(rows);
    }
}
