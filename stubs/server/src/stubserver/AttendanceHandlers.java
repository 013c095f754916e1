package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Attendance: each check-in of a student at the school gate leaves a photo, a clip or the stretch
 * of the class camera's recording around it (kind "photo", "video", "camera"). A signed-in user
 * lists the check-ins of a day for the students they may see (a parent their children, a student
 * themself, a teacher the classes they teach) at /attendance/api/records?day=yyyy-MM-dd; the files
 * are served under /attendance/files/{id}/{name} (each fetch counted). A camera stretch is handed
 * out as ezopen://127.0.0.1:PORT/attendance/files/{id}/{name}?begin=...&end=... (its begin and end
 * as yyyyMMddHHmmss), the address form the camera's cloud player takes.
 * The cloud player's key and token come from API/Card/ServerToken.ashx (form PostTime =
 * yyyyMMddHHmm, ValidCode = upper-case MD5 of the sign salt and PostTime); a sign that doesn't
 * match, or a time more than five minutes off this server's clock, gets code "0" and no token.
 * /attendance/page is the page that lists a day (?day=, else the last day with check-ins) and opens an
 * entry through the bridge's playVideo. The seed's checkIns are there from the start.
 */
public final class AttendanceHandlers {

    /** The salt the app signs with (the project keeps a placeholder there; so does this server). */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    static final long SIGN_WINDOW_MS = 5 * 60 * 1000L;

    public static final class Record {
        public int id;
        public int studentId;
        public String kind;
        public String addTime;
        public int uploadId;
        public String begin;
        public String end;
    }

    public static final class TokenCall {
        public String postTime;
        public String validCode;
        public boolean accepted;
    }

    private static final Map<StubServer, AttendanceHandlers> BY_SERVER = new WeakHashMap<>();

    private final List<Record> mRecords = new ArrayList<>();
    private final List<TokenCall> mTokenCalls = new ArrayList<>();
    private final Map<Integer, Integer> mFetches = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final String mAppKey = hex(8);
    private int mNextId = 1;

    private AttendanceHandlers() {
    }

    static void register(StubServer s) {
        AttendanceHandlers h = new AttendanceHandlers();
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, h);
        }
        s.route("/API/Card/ServerToken.ashx", false, h::token);
        s.route("/attendance/api/records", true, h::records);
        s.prefixRoute("/attendance/files/", h::file);
        s.route("/attendance/page", false, AttendanceHandlers::page);
        for (JSONObject o : s.store().seedRows("checkIns")) {
            Store.Upload up = s.store().seedUpload(o.getString("file"), "attendance");
            h.add(o.getIntValue("student"), o.getString("kind"), o.getString("addTime"), up, o.getString("begin"), o.getString("end"));
        }
    }

    private static AttendanceHandlers of(StubServer s) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(s);
        }
    }

    // ---- for tests and the start: check-ins as the gate's devices would leave them

    /** A check-in with its photo or clip ("photo" / "video"); addTime as yyyy-MM-ddTHH:mm:ss. */
    public static Record addCheckIn(StubServer s, int studentId, String kind, String addTime, String name, byte[] data) {
        return of(s).add(s, studentId, kind, addTime, name, data, null, null);
    }

    /** A check-in with the class camera's recording from begin to end (yyyyMMddHHmmss). */
    public static Record addCameraCheckIn(StubServer s, int studentId, String addTime, String begin, String end, byte[] data) {
        return of(s).add(s, studentId, "camera", addTime, "camera.mp4", data, begin, end);
    }

    /** The check-ins kept, the seed's first. */
    public static List<Record> records(StubServer s) {
        AttendanceHandlers h = of(s);
        synchronized (h) {
            return new ArrayList<>(h.mRecords);
        }
    }

    public static List<TokenCall> tokenCalls(StubServer s) {
        AttendanceHandlers h = of(s);
        synchronized (h) {
            return new ArrayList<>(h.mTokenCalls);
        }
    }

    /** How often the file of this record was fetched. */
    public static int fetches(StubServer s, Record record) {
        AttendanceHandlers h = of(s);
        synchronized (h) {
            Integer n = h.mFetches.get(record.uploadId);
            return n == null ? 0 : n;
        }
    }

    /** The address the app is handed for a record's file. */
    public static String url(StubServer s, Record record) {
        Store.Upload up = s.store().upload(record.uploadId);
        String http = s.base() + "attendance/files/" + up.id + "/" + up.name;
        if (!"camera".equals(record.kind)) {
            return http;
        }
        return "ezopen" + http.substring("http".length()) + "?begin=" + record.begin + "&end=" + record.end;
    }

    private Record add(StubServer s, int studentId, String kind, String addTime, String name, byte[] data,
                       String begin, String end) {
        String type = kind.equals("photo") ? "image/png" : "video/mp4";
        return add(studentId, kind, addTime, s.store().addUpload(name, type, "attendance", data), begin, end);
    }

    private synchronized Record add(int studentId, String kind, String addTime, Store.Upload up, String begin, String end) {
        Record r = new Record();
        r.id = mNextId++;
        r.studentId = studentId;
        r.kind = kind;
        r.addTime = addTime;
        r.uploadId = up.id;
        r.begin = begin;
        r.end = end;
        mRecords.add(r);
        return r;
    }

    // ---- routes

    private void token(Req r) throws IOException {
        Map<String, String> form = form(r);
        TokenCall call = new TokenCall();
        call.postTime = form.get("PostTime");
        call.validCode = form.get("ValidCode");
        call.accepted = signOk(call.postTime, call.validCode, System.currentTimeMillis());
        synchronized (this) {
            mTokenCalls.add(call);
        }
        JSONObject o = new JSONObject(true);
        if (call.accepted) {
            o.put("code", "1");
            o.put("appkey", mAppKey);
            o.put("token", hex(16));
        } else {
            o.put("code", "0");
            o.put("msg", "校验失败");
        }
        r.json(o);
    }

    static boolean signOk(String postTime, String validCode, long now) {
        if (postTime == null || validCode == null || !postTime.matches("\\d{12}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        format.setLenient(false);
        long sent;
        try {
            sent = format.parse(postTime).getTime();
        } catch (ParseException e) {
            return false;
        }
        return Math.abs(now - sent) <= SIGN_WINDOW_MS && validCode.equals(md5(SIGN_SALT + postTime).toUpperCase());
    }

    private void records(Req r) throws IOException {
        String day = r.query("day");
        if (day == null) {
            day = latestDay(r);
        }
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            r.api(1, "日期格式错误", null);
            return;
        }
        List<Record> mine = new ArrayList<>();
        synchronized (this) {
            for (Record rec : mRecords) {
                if (rec.addTime.startsWith(day) && maySee(r, rec.studentId)) {
                    mine.add(rec);
                }
            }
        }
        Collections.sort(mine, (a, b) -> a.addTime.compareTo(b.addTime));
        JSONArray list = new JSONArray();
        for (Record rec : mine) {
            Store.User student = r.store.user(rec.studentId);
            JSONObject o = new JSONObject(true);
            o.put("id", rec.id);
            o.put("studentName", student == null ? "" : student.name);
            o.put("kind", rec.kind);
            o.put("addTime", rec.addTime);
            o.put("url", url(r.server, rec));
            list.add(o);
        }
        r.ok(list);
    }

    /** The last day with a check-in the user may see (the page opened without a day shows it), else today. */
    private synchronized String latestDay(Req r) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        String latest = null;
        for (Record rec : mRecords) {
            if (maySee(r, rec.studentId) && (latest == null || rec.addTime.compareTo(latest) > 0)) {
                latest = rec.addTime;
            }
        }
        return latest == null ? day : latest.substring(0, 10);
    }

    private static boolean maySee(Req r, int studentId) {
        if (r.user.id == studentId || r.user.children.contains(studentId)) {
            return true;
        }
        Store.User student = r.store.user(studentId);
        return student != null && student.classId != null && r.user.teaches.contains(student.classId);
    }

    /** /attendance/files/{id}/{name}: a check-in's photo or clip, or a camera recording. */
    private void file(Req r) throws IOException {
        String[] seg = r.path.split("/");
        Store.Upload up = seg.length >= 4 && seg[3].matches("\\d+") ? r.store.upload(Integer.parseInt(seg[3])) : null;
        if (up == null || !"attendance".equals(up.modetype)) {
            r.notFound();
            return;
        }
        synchronized (this) {
            mFetches.merge(up.id, 1, Integer::sum);
        }
        r.send(200, up.type, up.data);
    }

    /** The day's list; a tap on an entry hands its address and time to the app's player. */
    private static void page(Req r) throws IOException {
        String script = "function show(a){var l=JSON.parse(a).data||[];document.body.innerHTML='';"
                + "l.forEach(function(e){var d=document.createElement('div');d.textContent=e.studentName+' '+e.addTime;"
                + "d.onclick=function(){bsch.playVideo(e.url,e.addTime);};document.body.appendChild(d);});}"
                + "bsch.httpGetInner(location.origin+'/attendance/api/records'+location.search,'show','text');";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>考勤记录</title></head>"
                + "<body><script>" + script + "</script></body></html>";
        r.send(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    private static Map<String, String> form(Req r) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : new String(r.body(), StandardCharsets.UTF_8).split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int eq = kv.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
