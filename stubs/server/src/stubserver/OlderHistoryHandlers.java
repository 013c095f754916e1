package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The older version's history (AppApi.ashx): the user's classes in past semesters
 * (method=queryHistoryClasses: the seed's "olderHistorySemesters", each with the classes a
 * teacher ("T") taught or a student ("S") was in, as {"post":[{StartDate, EndDate, YearName,
 * TermName, UserHistoryClassList:[{ClassID, ClassName}]}]}) and a past class's class circle between
 * two days (method=queryHistoryClassCircle, paged, as the class circle's list). The app API's other
 * methods go to the handler registered before.
 */
public final class OlderHistoryHandlers {
    private OlderHistoryHandlers() {
    }

    static void register(StubServer s) {
        StubServer.Handler appApi = s.handler("/AppApi.ashx");
        s.route("/AppApi.ashx", false, r -> {
            if ("queryHistoryClasses".equals(r.query("method"))) {
                classes(r);
            } else if ("queryHistoryClassCircle".equals(r.query("method"))) {
                circle(r);
            } else {
                appApi.handle(r);
            }
        });
    }

    private static int intOf(String s, int def) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : def;
    }

    private static void classes(Req r) throws IOException {
        Store.User u = r.store.user(intOf(r.query("userid"), -1));
        JSONArray semesters = new JSONArray();
        JSONArray seed = r.store.seedList("olderHistorySemesters");
        for (int i = 0; u != null && seed != null && i < seed.size(); i++) {
            JSONObject term = seed.getJSONObject(i);
            JSONArray classes = new JSONArray();
            for (Integer classId : term.getJSONArray("classes").toJavaList(Integer.class)) {
                boolean mine = "T".equals(r.query("usertype")) ? u.teaches.contains(classId) : classId.equals(u.classId);
                if (mine) {
                    JSONObject cls = new JSONObject(true);
                    cls.put("ClassID", String.valueOf(classId));
                    cls.put("ClassName", r.store.schoolClass(classId).getString("name"));
                    classes.add(cls);
                }
            }
            if (!classes.isEmpty()) {
                JSONObject semester = new JSONObject(true);
                for (String key : new String[]{"StartDate", "EndDate", "YearName", "TermName"}) {
                    semester.put(key, term.getString(key));
                }
                semester.put("UserHistoryClassList", classes);
                semesters.add(semester);
            }
        }
        r.json(OlderAppHandlers.post(semesters));
    }

    private static void circle(Req r) throws IOException {
        List<JSONObject> all = OlderCircleHandlers.postsBetween(r.store, intOf(r.query("classid"), -1),
                String.valueOf(r.query("start")), String.valueOf(r.query("end")));
        int size = Math.max(1, intOf(r.query("pagesize"), 10));
        int page = Math.max(1, intOf(r.query("page"), 1));
        int from = Math.min(all.size(), (page - 1) * size);
        r.json(OlderAppHandlers.post(new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))))));
    }
}
