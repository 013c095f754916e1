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
 * handed out as this server's /files/ addresses. The gate's devices (here: tests and the start)
 * leave the passes through addPass.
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
    }

    /** A pass of the student through the gate (in or out) with its photo and clip (either may be null). */
    public static JSONObject addPass(StubServer s, int studentId, boolean in, byte[] photo, byte[] clip) {
        Data d = data(s.store());
        synchronized (d) {
            JSONObject pass = new JSONObject(true);
            pass.put("io", in ? "0" : "1");
            pass.put("addtime", d.now().replace(' ', 'T'));
            pass.put("picurl", photo == null ? "" : url(s, s.store().addUpload("gate.jpg", "image/jpeg", "older", photo)));
            pass.put("videourl", clip == null ? "" : url(s, s.store().addUpload("gate.mp4", "video/mp4", "older", clip)));
            pass.put("userid", String.valueOf(studentId));
            d.passes.add(pass);
            return pass;
        }
    }

    private static String url(StubServer s, Store.Upload up) {
        return s.base() + "files/" + up.id + "/" + up.name;
    }

    private static void stuDuty(Req r) throws IOException {
        Data d = data(r.store);
        JSONArray rows = new JSONArray();
        synchronized (d) {
            for (int i = d.passes.size() - 1; i >= 0; i--) {
                if (d.passes.get(i).getString("userid").equals(r.query("userid"))) {
                    rows.add(d.passes.get(i));
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("StuDutyInfo", rows);
        r.json(o);
    }
}
