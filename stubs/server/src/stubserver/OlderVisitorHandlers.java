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
 * The older version's visitors: the visitors who asked for a teacher at the gate (the seed's
 * "olderVisitors"), listed by webapp/apps/VisitorData.ashx?userid=TEACHER&amp;Type=1 (not yet
 * completed) or Type=2 (completed) as {"TeaInfo":[VisitorBean]}, and handled through
 * webapp/apps/VisitorHandle.ashx ("handle": state "1" with result "2" to let in or "1" to turn away, and a
 * remark, answered {"status":"0"}; state "2" completes a decided visit, answered "ok").
 * handle_result is "1" for let in and "2" for turned away, as the detail screen reads it.
 */
public final class OlderVisitorHandlers {
    static final class Data extends AreaData {
        List<JSONObject> visitors;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderVisitorHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> {
                Data d = new Data();
                d.visitors = new ArrayList<>();
                JSONArray seed = s.seedList("olderVisitors");
                for (int i = 0; seed != null && i < seed.size(); i++) {
                    JSONObject v = seed.getJSONObject(i);
                    JSONObject o = new JSONObject(true);
                    o.put("Visitor_ID", v.getString("id"));
                    o.put("Visitor_name", v.getString("name"));
                    o.put("Visitor_Time", v.getString("time"));
                    o.put("Visitor_Desc", v.getString("desc"));
                    o.put("Visitor_HeadPicUrl", "/img/visitor" + v.getString("id") + ".png");
                    o.put("Visitor_Company", v.getString("company"));
                    o.put("Visitor_Phone", v.getString("phone"));
                    o.put("Visitor_State", "0");
                    o.put("handle_result", "");
                    o.put("handle_desc", "");
                    o.put("teacher", v.getString("teacher"));
                    d.visitors.add(o);
                }
                return d;
            });
        }
    }

    static void register(StubServer s) {
        s.route("/webapp/apps/VisitorData.ashx", false, OlderVisitorHandlers::list);
        s.route("/webapp/apps/VisitorHandle.ashx", false, OlderVisitorHandlers::handle);
    }

    /** For tests: the visitor as kept. */
    public static JSONObject visitor(Store store, String id) {
        Data d = data(store);
        synchronized (d) {
            return find(d, id);
        }
    }

    private static JSONObject find(Data d, String id) {
        for (JSONObject v : d.visitors) {
            if (v.getString("Visitor_ID").equals(id)) {
                return v;
            }
        }
        return null;
    }

    private static void list(Req r) throws IOException {
        boolean completed = "2".equals(r.query("Type"));
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            for (JSONObject v : d.visitors) {
                if (v.getString("teacher").equals(r.query("userid")) && "2".equals(v.getString("Visitor_State")) == completed) {
                    rows.add(v);
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("TeaInfo", rows);
        r.json(o);
    }

    private static void handle(Req r) throws IOException {
        JSONObject req = OlderAppHandlers.request(r);
        Data d = data(r.store);
        synchronized (d) {
            JSONObject v = find(d, String.valueOf(req.getString("visitorid")));
            if ("2".equals(req.getString("state"))) {
                boolean done = v != null && !v.getString("handle_result").isEmpty();
                if (done) {
                    v.put("Visitor_State", "2");
                }
                OlderAppHandlers.plain(r, done ? "ok" : "fail");
                return;
            }
            String result = req.getString("result");
            boolean ok = v != null && !"2".equals(v.getString("Visitor_State")) && ("1".equals(result) || "2".equals(result));
            if (ok) {
                v.put("Visitor_State", "1");
                v.put("handle_result", "2".equals(result) ? "1" : "2");
                v.put("handle_desc", req.getString("remark") == null ? "" : req.getString("remark"));
            }
            JSONObject answer = new JSONObject(true);
            answer.put("status", ok ? "0" : "1");
            r.json(answer);
        }
    }
}
