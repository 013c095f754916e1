package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * The older version's work calendar (hyv3Appsapi.ashx): a teacher's work arrangements, as the
 * school's office sets them; "work" type "1" gives the days of a month that hold work, type "3"
 * the work of one day (with whether the teacher read it); "workread" marks one read.
 */
public final class OlderWorkHandlers {

    static final class Work {
        int id;
        int userId;
        String time;
        String title;
        String remark;
        String place;
        final Set<String> readers = new LinkedHashSet<>();
    }

    static final class Data extends AreaData {
        final List<Work> works = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderWorkHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/hyv3Appsapi.ashx", false, OlderWorkHandlers::work);
    }

    /** For tests: a work arrangement for the teacher at "yyyy-MM-dd HH:mm:ss", as the office sets it. */
    public static String addWork(Store store, int userId, String time, String title, String remark, String place) {
        Data d = data(store);
        synchronized (d) {
            Work w = new Work();
            w.id = d.nextId++;
            w.userId = userId;
            w.time = time;
            w.title = title;
            w.remark = remark;
            w.place = place;
            d.works.add(w);
            return String.valueOf(w.id);
        }
    }

    /** For tests: who read the arrangement. */
    public static Set<String> readers(Store store, String id) {
        Data d = data(store);
        synchronized (d) {
            for (Work w : d.works) {
                if (String.valueOf(w.id).equals(id)) {
                    return new LinkedHashSet<>(w.readers);
                }
            }
            return Collections.emptySet();
        }
    }

    private static void work(Req r) throws IOException {
        JSONObject req = JSON.parseObject(OlderNoticeHandlers.text(r));
        String action = req == null ? "" : String.valueOf(req.getString("action"));
        Data d = data(r.store);
        if ("workread".equals(action)) {
            boolean found = false;
            synchronized (d) {
                for (Work w : d.works) {
                    if (String.valueOf(w.id).equals(req.getString("serid")) && String.valueOf(w.userId).equals(req.getString("userid"))) {
                        w.readers.add(req.getString("userid"));
                        found = true;
                    }
                }
            }
            OlderNoticeHandlers.plain(r, found ? "True" : "False");
            return;
        }
        if (!"work".equals(action)) {
            r.notFound();
            return;
        }
        String userId = req.getString("userid");
        String month = String.format("%04d-%02d", OlderNoticeHandlers.intOf(req.getString("year"), 0), OlderNoticeHandlers.intOf(req.getString("month"), 0));
        String day = month + String.format("-%02d", OlderNoticeHandlers.intOf(req.getString("day"), 0));
        boolean days = "1".equals(req.getString("type"));
        JSONArray rows = new JSONArray();
        Set<String> marked = new TreeSet<>();
        synchronized (d) {
            for (Work w : d.works) {
                if (!String.valueOf(w.userId).equals(userId)) {
                    continue;
                }
                if (days && w.time.startsWith(month)) {
                    marked.add(w.time.substring(0, 10));
                } else if (!days && w.time.startsWith(day)) {
                    JSONObject o = new JSONObject(true);
                    o.put("SerID", String.valueOf(w.id));
                    o.put("SCHSERID", req.getString("schserid"));
                    o.put("userid", userId);
                    o.put("title", w.title);
                    o.put("remark", w.remark);
                    o.put("place", w.place);
                    o.put("DutyTime", w.time);
                    o.put("EditDate", w.time.replace(' ', 'T'));
                    o.put("EditDate1", w.time);
                    o.put("IsSchool", "1");
                    o.put("readtype", w.readers.contains(userId) ? "1" : "0");
                    rows.add(o);
                }
            }
        }
        for (String m : marked) {
            JSONObject o = new JSONObject(true);
            o.put("datetime", m);
            rows.add(o);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("post", rows);
        r.json(answer);
    }
}
