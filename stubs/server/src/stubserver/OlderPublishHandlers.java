package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The older version's teacher focus and module pages: the class's students with the
 * number of parents following each (chengzhang/studentsgrowthHandler.ashx "teacherfocus"), a
 * student's invite code with the family roles its parents hold ("focuslist") and its parents
 * ("parentfocus", both on the default handler); and a plain page at each
 * address the stand-in hands out for the common questions, school news, parenting articles,
 * surveys and documents, and the school site's wages page (the seed's "olderWages"). Other
 * requests on these paths go to the handler registered before.
 */
final class OlderPublishHandlers {

    private OlderPublishHandlers() {
    }

    static void register(StubServer s) {
        wrap(s, "/chengzhang/studentsgrowthHandler.ashx", "teacherfocus");
        wrap(s, "/HYAppHandler.ashx", "focuslist", "parentfocus");
        s.prefixRoute("/webapp/faq/", OlderPublishHandlers::page);
        s.prefixRoute("/webapp/news/", OlderPublishHandlers::page);
        s.prefixRoute("/webapp/parenting/", OlderPublishHandlers::page);
        s.prefixRoute("/webapp/xdc/", OlderPublishHandlers::page);
        s.prefixRoute("/view/webwd/", OlderPublishHandlers::page);
        s.route("/", false, OlderPublishHandlers::page); // the school's site (m.campus-app.example): its wages
    }

    private static void wrap(StubServer s, String path, String... actions) {
        StubServer.Handler before = s.handler(path);
        s.route(path, false, r -> {
            String text = OlderAppHandlers.text(r);
            JSONObject req = text.startsWith("{") ? JSON.parseObject(text) : null;
            String action = req == null ? null : req.getString("action");
            if (action != null && java.util.Arrays.asList(actions).contains(action)) {
                answer(r, req, action);
            } else if (before != null) {
                before.handle(r);
            } else {
                r.notFound();
            }
        });
    }

    private static void answer(Req r, JSONObject req, String action) throws IOException {
        int stuId = OlderNoticeHandlers.intOf(req.getString("stuid"), -1);
        JSONArray rows = new JSONArray();
        switch (action) {
            case "teacherfocus":
                for (Store.User u : r.store.studentsOf(OlderNoticeHandlers.intOf(req.getString("classid"), -1))) {
                    JSONObject o = new JSONObject(true);
                    o.put("StuSerID", String.valueOf(u.id));
                    o.put("StuName", u.name);
                    o.put("StuPhoto", "/img/user" + u.id + ".png");
                    o.put("AttCount", String.valueOf(r.store.parentsOf(u.id).size()));
                    rows.add(o);
                }
                break;
            case "focuslist": {
                Store.User child = r.store.user(stuId);
                if (child != null && child.classId != null) {
                    // Each family role, with the id of the parent who follows the child in it.
                    JSONArray marks = new JSONArray();
                    for (Object seedMark : r.store.seedList("olderParentMarks")) {
                        JSONObject mark = (JSONObject) ((JSONObject) seedMark).clone();
                        String holder = "";
                        for (Store.User p : r.store.parentsOf(child.id)) {
                            JSONObject relation = OlderAccountHandlers.relation(r.store, p.id, child.id);
                            if (relation != null && mark.getString("codeid").equals(relation.getString("codeid"))) {
                                holder = String.valueOf(p.id);
                            }
                        }
                        mark.put("stuserid", holder);
                        marks.add(mark);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("StuInviCode", OlderAccountHandlers.inviteCode(r.store, "S", child.id));
                    o.put("List", marks);
                    rows.add(o);
                }
                break;
            }
            case "parentfocus":
                if (r.store.user(stuId) != null) {
                    for (Store.User p : r.store.parentsOf(stuId)) {
                        JSONObject o = new JSONObject(true);
                        o.put("FamID", String.valueOf(p.id));
                        o.put("Name", OlderAccountHandlers.familyName(r, p, r.store.user(stuId)));
                        o.put("FamPhoto", OlderAccountHandlers.photo(r.store, p));
                        o.put("Tel", p.phone == null ? "" : p.phone);
                        rows.add(o);
                    }
                }
                break;
            default:
                break;
        }
        r.json(OlderAppHandlers.post(rows));
    }

    /** The page at the address: its title and text from the seed or from what was posted; 404 when it names nothing. */
    private static void page(Req r) throws IOException {
        String id = r.query("id") != null ? r.query("id") : r.query("qid") != null ? r.query("qid") : r.query("WorkID");
        String[] page = null;
        if (r.path.startsWith("/webapp/faq/")) {
            page = find(r.store.seedList("olderFaq"), "page", r.path, "title", "title");
        } else if (r.path.startsWith("/webapp/news/")) {
            page = find(r.store.seedList("olderNews"), "id", id, "title", "summary");
        } else if (r.path.startsWith("/webapp/parenting/")) {
            page = find(r.store.seedList("olderParenting"), "id", id, "title", "synopsis");
        } else if (r.path.startsWith("/view/webwd/")) {
            page = find(r.store.seedList("olderDocuments"), "id", id, "title", "nodeName");
        } else if (r.path.equals("/")) {
            StringBuilder wages = new StringBuilder();
            for (JSONObject w : r.store.seedRows("olderWages")) {
                wages.append(r.store.user(w.getIntValue("teacher")).name).append("老师 ").append(w.getString("month"))
                        .append(" 实发工资 ").append(w.getString("amount")).append("元；");
            }
            page = new String[]{"工资查询", wages.toString()};
        } else {
            OlderClassHandlers.Data d = OlderClassHandlers.data(r.store);
            synchronized (d) {
                for (OlderClassHandlers.Item i : d.of("survey")) {
                    if (String.valueOf(i.id).equals(id)) {
                        page = new String[]{i.text, String.valueOf(i.pictures).replace("|!~@", " ")};
                    }
                }
            }
        }
        if (page == null) {
            r.notFound();
            return;
        }
        plainPage(r, page[0], page[1]);
    }

    /** A plain page: the title as its heading over one paragraph of text. */
    static void plainPage(Req r, String title, String text) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
        r.send(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String[] find(JSONArray entries, String key, String value, String title, String text) {
        for (JSONObject e : entries == null ? new ArrayList<JSONObject>() : entries.toJavaList(JSONObject.class)) {
            if (e.getString(key).equals(value)) {
                return new String[]{e.getString(title), e.getString(text)};
            }
        }
        return null;
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
