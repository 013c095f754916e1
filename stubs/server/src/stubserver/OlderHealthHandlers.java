package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The older version's health page (hwHealth.ashx): a student's health card ("card", a JSON array
 * of none or one card; "addcard") and height/weight records ("records" newest first, ten a page,
 * each a bare JSON array; "addrecord", "updaterecord"). The health page deletes a record through
 * the default handler ("deleterecord"); that handler's other actions go on as before. The health
 * page's 身高 and 体重 tabs (view/jiankang/Height.aspx, weight.aspx ?userid) are plain pages of the
 * student's records, oldest first.
 */
public final class OlderHealthHandlers {
    static final int PAGE_SIZE = 10;
    private static final String[] CARD_FIELDS = {"stubirth", "height", "weight", "Bloodtype", "vision", "Medical",
            "Anaphylaxis", "Druguse", "EmTel"};

    static final class Data extends AreaData {
        final Map<String, JSONObject> cards = new LinkedHashMap<>();
        final List<JSONObject> records = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderHealthHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/hwHealth.ashx", false, OlderHealthHandlers::health);
        s.prefixRoute("/view/jiankang/", OlderHealthHandlers::chart);
        StubServer.Handler older = s.handler("/HYAppHandler.ashx");
        s.route("/HYAppHandler.ashx", false, r -> {
            JSONObject req = OlderAppHandlers.request(r);
            if ("deleterecord".equals(req.getString("action"))) {
                Data d = data(r.store);
                synchronized (d) {
                    boolean removed = d.records.removeIf(o -> o.getString("serid").equals(req.getString("serid")));
                    OlderAppHandlers.plain(r, removed ? "True" : "False");
                }
            } else {
                older.handle(r);
            }
        });
    }

    /** For tests: a student's records, newest first. */
    public static List<JSONObject> records(Store store, String stuId) {
        Data d = data(store);
        synchronized (d) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = d.records.size() - 1; i >= 0; i--) {
                if (d.records.get(i).getString("stuid").equals(stuId)) {
                    list.add(d.records.get(i));
                }
            }
            return list;
        }
    }

    private static void chart(Req r) throws IOException {
        boolean height = r.path.equalsIgnoreCase("/view/jiankang/Height.aspx");
        if (!height && !r.path.equalsIgnoreCase("/view/jiankang/weight.aspx")) {
            r.notFound();
            return;
        }
        StringBuilder text = new StringBuilder();
        List<JSONObject> records = records(r.store, String.valueOf(r.query("userid")));
        for (int i = records.size() - 1; i >= 0; i--) {
            JSONObject o = records.get(i);
            text.append(o.getString("EditDate"), 0, 10).append(' ').append(o.getString(height ? "Height" : "Weight"))
                    .append(height ? " cm；" : " kg；");
        }
        OlderPublishHandlers.plainPage(r, height ? "身高" : "体重", text.length() == 0 ? "暂无记录" : text.toString());
    }

    private static void health(Req r) throws IOException {
        JSONObject req = OlderAppHandlers.request(r);
        String stuId = String.valueOf(req.getString("stuid"));
        Store.User student = r.store.user(stuId.matches("\\d+") ? Integer.parseInt(stuId) : -1);
        Data d = data(r.store);
        synchronized (d) {
            switch (String.valueOf(req.getString("action"))) {
                case "card": {
                    JSONArray cards = new JSONArray();
                    if (d.cards.containsKey(stuId)) {
                        cards.add(d.cards.get(stuId));
                    }
                    r.json(cards);
                    break;
                }
                case "addcard": {
                    if (student == null || student.classId == null) {
                        OlderAppHandlers.plain(r, "False");
                        break;
                    }
                    JSONObject card = new JSONObject(true);
                    for (String field : CARD_FIELDS) {
                        card.put(field, req.getString(field) == null ? "" : req.getString(field));
                    }
                    card.put("stuphoto", "/img/user" + student.id + ".png");
                    card.put("username", student.name);
                    card.put("serid", String.valueOf(d.nextId++));
                    d.cards.put(stuId, card);
                    OlderAppHandlers.plain(r, "True");
                    break;
                }
                case "records": {
                    List<JSONObject> all = records(r.store, stuId);
                    String p = req.getString("page");
                    int page = p != null && p.matches("\\d+") ? Math.max(1, Integer.parseInt(p)) : 1;
                    int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
                    r.json(new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)))));
                    break;
                }
                case "addrecord":
                case "updaterecord":
                    save(r, d, req, student);
                    break;
                default:
                    r.notFound();
            }
        }
    }

    private static void save(Req r, Data d, JSONObject req, Store.User student) throws IOException {
        JSONObject record = null;
        if ("updaterecord".equals(req.getString("action"))) {
            for (JSONObject o : d.records) {
                if (o.getString("serid").equals(req.getString("serid"))) {
                    record = o;
                }
            }
        } else if (student != null && student.classId != null) {
            record = new JSONObject(true);
            record.put("serid", String.valueOf(d.nextId++));
            record.put("stuid", String.valueOf(student.id));
            d.records.add(record);
        }
        if (record == null) {
            OlderAppHandlers.plain(r, "False");
            return;
        }
        record.put("Height", req.getString("height"));
        record.put("Weight", req.getString("weight"));
        record.put("vision", req.getString("vision") == null ? "" : req.getString("vision"));
        record.put("EditDate", d.now());
        OlderAppHandlers.plain(r, "True");
    }
}
