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
 * The older version's attendance (webapp/apps/StuDuty.ashx?userid=STUDENT): a student's passes
 * through the school gate, newest first, as {"StuDutyInfo":[{io ("0" in, "1" out), addtime
 * (yyyy-MM-ddTHH:mm:ss), picurl, videourl}]}; the gate's photo and clip are kept as uploads and
 * handed out as this server's /files/ addresses. The passes are the seed's "olderPasses" (student,
 * in, time, photo and clip files under data/files/), loaded at the server's start.
 */
public final class OlderAttendanceHandlers {
    static final class Data extends AreaData {
        final List<JSONObject> passes = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderAttendanceHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/webapp/apps/StuDuty.ashx", false, OlderAttendanceHandlers::stuDuty);
        Data d = data(s.store());
        for (JSONObject o : s.store().seedRows("olderPasses")) {
            JSONObject pass = new JSONObject(true);
            pass.put("io", o.getBooleanValue("in") ? "0" : "1");
            pass.put("addtime", o.getString("time"));
            pass.put("picurl", file(s.store(), o.getString("photo")));
            pass.put("videourl", file(s.store(), o.getString("clip")));
            pass.put("userid", o.getString("student"));
            d.passes.add(pass);
        }
    }

    /** The seed's file kept as an upload, by its path on this server; "" for none. */
    private static String file(Store store, String name) {
        if (name == null) {
            return "";
        }
        Store.Upload up = store.seedUpload(name, "older");
        return "/files/" + up.id + "/" + up.name;
    }

    private static void stuDuty(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            for (int i = d.passes.size() - 1; i >= 0; i--) {
                if (d.passes.get(i).getString("userid").equals(r.query("userid"))) {
                    JSONObject row = (JSONObject) d.passes.get(i).clone();
                    row.put("picurl", r.url(row.getString("picurl")));
                    row.put("videourl", r.url(row.getString("videourl")));
                    rows.add(row);
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("StuDutyInfo", rows);
        r.json(o);
    }
}
