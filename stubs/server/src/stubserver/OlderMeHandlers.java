package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The older version's "me" screens: feedback and reports (FeedBackHandler.ashx: send, the user's
 * list with the replies and whether there are any), kept per store.
 */
public final class OlderMeHandlers {
    private static final int PAGE_SIZE = 10;

    /** What is posted, per store (one per server instance). */
    static final class Data extends AreaData {
        final List<JSONObject> feedbacks = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderMeHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/FeedBackHandler.ashx", false, OlderMeHandlers::feedback);
    }

    /** For tests: the feedback posted to the server of this store, as the server keeps it. */
    public static List<JSONObject> feedbacks(Store store) {
        Data d = data(store);
        synchronized (d) {
            return new ArrayList<>(d.feedbacks);
        }
    }

    /** The replies on the user's feedback (the "me" tab's count). */
    static int unseenReplies(Store store, String userId) {
        Data d = data(store);
        int n = 0;
        synchronized (d) {
            for (JSONObject f : d.feedbacks) {
                if (f.getString("userid").equals(userId)) {
                    n += f.getJSONArray("replymemo").size();
                }
            }
        }
        return n;
    }

    private static void feedback(Req r) throws IOException {
        JSONObject req = OlderAppHandlers.request(r);
        Data d = data(r.store);
        String action = String.valueOf(req.getString("action"));
        if ("send".equals(action)) {
            String content = req.getString("content");
            if (content == null || content.trim().isEmpty() || req.getString("userid") == null) {
                r.send(200, "text/plain;charset=utf-8", "False".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject f = new JSONObject(true);
            synchronized (d) {
                f.put("SerID", String.valueOf(d.nextId++));
                f.put("FeedBackContents", content);
                f.put("FeedFackTime", d.now());
                f.put("type", req.getString("type"));
                f.put("schname", r.store.school().getString("name"));
                // The pictures come as Base64 ("|" between them) and are kept as files: their addresses.
                f.put("FeedBackImg", req.getString("images") == null ? "" : OlderHomeworkHandlers.pictures(r, req.getString("images")));
                f.put("userid", req.getString("userid"));
                f.put("classid", req.getString("classid"));
                f.put("network", req.getString("network"));
                f.put("model", req.getString("model"));
                f.put("replymemo", new JSONArray());
                d.feedbacks.add(f);
            }
            StubServer.log("feedback " + f.getString("SerID") + " (type " + f.getString("type") + "): " + content);
            r.send(200, "text/plain;charset=utf-8", "True".getBytes(StandardCharsets.UTF_8));
        } else if ("list".equals(action)) {
            // The user's own feedback, newest first, a page at a time.
            int page = Math.max(1, Integer.parseInt(String.valueOf(req.getString("page"))));
            JSONArray rows = new JSONArray();
            synchronized (d) {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject f : d.feedbacks) {
                    if (f.getString("userid").equals(req.getString("userid"))) {
                        mine.add(0, f);
                    }
                }
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                    // rtype: whether the school has replied, as the row shows it.
                    JSONObject row = (JSONObject) mine.get(i).clone();
                    row.put("rtype", row.getJSONArray("replymemo").isEmpty() ? "未回复" : "已回复");
                    rows.add(row);
                }
            }
            r.json(OlderAppHandlers.post(rows));
        } else {
            r.notFound();
        }
    }
}
