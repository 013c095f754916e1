package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The web apps the container (WebAppActivity) opens: small pages under /webapp/page/NAME that
 * call the "bsch" bridge, and the ticketed API those pages call through the bridge (an echo of
 * what arrived with whose ticket, and the file upload of BschBridgePostFile). What reached the
 * API is kept per server instance.
 */
public class WebAppHandlers {
    /** One call that reached the web app API: method, path, the signed-in user, query, body / form fields. */
    public static class Call {
        public String method;
        public String path;
        public String userAccount;
        public String ticketHeader;
        public JSONObject query = new JSONObject(true);
        public String body;
        public JSONObject fields = new JSONObject(true);
        public List<Integer> uploads = new ArrayList<>();
    }

    private static final Map<Store, WebAppHandlers> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final List<Call> mCalls = Collections.synchronizedList(new ArrayList<>());

    static void register(StubServer s) {
        WebAppHandlers h = new WebAppHandlers();
        INSTANCES.put(s.store(), h);
        s.prefixRoute("/webapp/page/", WebAppHandlers::page);
        s.route("/webapp/api/echo", true, h::echo);
        s.route("/webapp/api/upload", true, h::upload);
        s.route("/webapp/api/feedback", true, h::feedback);
    }

    /** The calls that reached this server's web app API, oldest first. */
    public static List<Call> calls(StubServer s) {
        WebAppHandlers h = INSTANCES.get(s.store());
        return h == null ? Collections.emptyList() : new ArrayList<>(h.mCalls);
    }

    /** /webapp/page/NAME: a page titled NAME whose script makes the bridge call named by NAME. */
    static void page(Req r) throws IOException {
        String name = r.path.substring("/webapp/page/".length());
        String script;
        switch (name) {
            case "title":
                script = "bsch.setTitle('网页应用');bsch.addRightBtnInner(location.origin+'/img/m101.png','onAdd','全部','onAll');";
                break;
            case "http":
                script = "bsch.httpGetInner(location.origin+'/webapp/api/echo?k=1','onGet','json');"
                        + "bsch.httpPostInter(location.origin+'/webapp/api/echo','k=2','onPost','json','false');";
                break;
            case "upload":
                script = "bsch.postFileInter(location.origin+'/webapp/api/upload','kind=photo','onUpload','json',0);";
                break;
            case "info":
                script = "bsch.getSystemInfoInner('onSystem');bsch.authoInner('onAutho');";
                break;
            case "panel":
                script = "bsch.authoInner('onAutho');bsch.readClassInfoInner('onClassInfo');";
                break;
            case "open":
                script = "bsch.openApp(new URLSearchParams(location.search).get('tag'),'');";
                break;
            case "download":
                script = "location.href=new URLSearchParams(location.search).get('file');";
                break;
            case "help":
                script = "bsch.setTitle('使用帮助');";
                break;
            case "service":
                script = "bsch.setTitle('在线客服');";
                break;
            case "feedback":
                script = "function send(text){bsch.httpPostInter(location.origin+'/webapp/api/feedback',"
                        + "'content='+encodeURIComponent(text),'onSent','json','false');}";
                break;
            case "scan":
                script = "bsch.scanQRCodeInner('onScan');";
                break;
            case "location":
                script = "bsch.locationInner('onLocation');";
                break;
            case "drops":
                script = "bsch.setRightDropInner('全部,语文,数学','onRightDrop','5');bsch.setTitleDropInner('7','onTitleDrop','');";
                break;
            case "video":
                script = "bsch.postFileInter(location.origin+'/webapp/api/upload','kind=video','onUpload','json',1);";
                break;
            case "share":
                script = "bsch.shareInner(location.href,location.origin+'/img/m101.png','班级活动','一起来看看');";
                break;
            default:
                r.notFound();
                return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><script>" + script + "</script></body></html>";
        r.send(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Call record(Req r) throws IOException {
        Call c = new Call();
        c.method = r.ex.getRequestMethod();
        c.path = r.path;
        c.userAccount = r.user.account;
        c.ticketHeader = r.header("ticket");
        String q = r.ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                String k = kv.split("=", 2)[0];
                c.query.put(k, r.query(k));
            }
        }
        mCalls.add(c);
        return c;
    }

    /** Answers what arrived: the method, the user whose ticket came, the query and the body. */
    void echo(Req r) throws IOException {
        Call c = record(r);
        c.body = new String(r.body(), StandardCharsets.UTF_8);
        JSONObject data = new JSONObject(true);
        data.put("method", c.method);
        data.put("user", r.user.name);
        data.put("query", c.query);
        data.put("body", c.body);
        r.ok(data);
    }

    /** content → kept as the signed-in user's feedback (the call's body). */
    void feedback(Req r) throws IOException {
        Call c = record(r);
        c.body = new String(r.body(), StandardCharsets.UTF_8);
        String content = null;
        for (String kv : c.body.split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2 && p[0].equals("content")) {
                content = URLDecoder.decode(p[1], "UTF-8");
            }
        }
        if (content == null || content.trim().isEmpty()) {
            r.api(1, "请填写反馈内容", null);
            return;
        }
        c.fields.put("content", content);
        r.api(0, "感谢您的反馈", null);
    }

    /** Stores the posted files (served back under /files/) and answers their addresses. */
    void upload(Req r) throws IOException {
        Call c = record(r);
        JSONArray urls = new JSONArray();
        for (Req.Part p : r.parts()) {
            if (p.filename == null) {
                c.fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                continue;
            }
            Store.Upload up = r.store.addUpload(p.filename, p.type, null, p.data);
            c.uploads.add(up.id);
            urls.add(PlatformHandlers.fileUrl(r, up));
        }
        if (urls.isEmpty()) {
            r.api(1, "未收到文件", null);
            return;
        }
        r.ok(urls);
    }
}
