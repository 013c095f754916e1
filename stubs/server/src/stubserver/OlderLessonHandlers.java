/*
 * Keeps one timetable row per class id in per-store data: an XML body stores it when the user
 * heads the class and a picture is given, answering True or False; a JSON "lesson" action returns
 * it in "selectstatic", empty while absent.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The older version's class timetable (ClassLesson/classlesson.ashx): the head teacher of a class
 * sets its timetable picture (the XML body, t=2); "lesson" answers the class's timetable in
 * "selectstatic" (empty while it has none).
 */
public final class OlderLessonHandlers {

    static final class Data extends AreaData {
        /** A class's timetable, by class id. */
        final Map<String, JSONObject> lessons = new HashMap<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderLessonHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    static void register(StubServer s) {
        s.route("/ClassLesson/classlesson.ashx", false, OlderLessonHandlers::lesson);
    }

    private static void lesson(Req r) throws IOException {
        String text = OlderNoticeHandlers.text(r);
        Data d = data(r.store);
        if (text.startsWith("<")) {
            String classId = OlderNoticeHandlers.tag(text, "classid").trim();
            Store.User user = r.store.user(OlderNoticeHandlers.intOf(OlderNoticeHandlers.tag(text, "userid"), -1));
            JSONObject cls = r.store.schoolClass(OlderNoticeHandlers.intOf(classId, -1));
            String picture = OlderHomeworkHandlers.pictures(r, OlderNoticeHandlers.tag(text, "imgurl"));
            if (user == null || cls == null || cls.getIntValue("head") != user.id || picture.isEmpty()) {
                OlderNoticeHandlers.plain(r, "False");
                return;
            }
            JSONObject row = new JSONObject(true);
            row.put("imageURL", picture);
            row.put("classname", cls.getString("name"));
            row.put("teaname", user.name);
            synchronized (d) {
                row.put("datatime", d.now().substring(0, 10));
                d.lessons.put(classId, row);
            }
            OlderNoticeHandlers.plain(r, "True");
            return;
        }
        JSONObject req = JSON.parseObject(text);
        if (req == null || !"lesson".equals(req.getString("action"))) {
            r.notFound();
            return;
        }
        JSONArray rows = new JSONArray();
        synchronized (d) {
            JSONObject row = d.lessons.get(req.getString("classid"));
            if (row != null) {
                rows.add(row);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("selectstatic", rows);
        r.json(out);
    }
}
