package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory data of the stand-in school server: the seed file (school, classes, users, modules,
 * start pages, version) plus everything posted since start (registrations, passwords, tickets,
 * SMS codes, client reports, uploaded files). All methods are synchronized: the HTTP threads and
 * a test thread share one store.
 */
public class Store {
    public static final String DEFAULT_SEED = "stubs/server/data/seed.json";

    /** A platform user as kept in the seed; roles are ESysRole codes in the one school. */
    public static class User {
        public int id;
        public String account;
        public String phone;
        public String password;
        public String name;
        public String email;
        public String idcard;
        public int gender = 2;
        public List<Integer> roles = new ArrayList<>();
        public List<Integer> teaches = new ArrayList<>();
        public List<Integer> children = new ArrayList<>();
        public Integer classId;
    }

    /** A file received by uploadFile, served back under /files/{id}/{name}. */
    public static class Upload {
        public final int id;
        public final String name;
        public final String type;
        public final String modetype;
        public final byte[] data;

        Upload(int id, String name, String type, String modetype, byte[] data) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.modetype = modetype;
            this.data = data;
        }
    }

    private final JSONObject seed;
    /** The folder of the seed file; the files the seed names are under its files/ folder. */
    private File seedDir = new File(DEFAULT_SEED).getParentFile();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tickets = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JSONObject> clientInfos = new ArrayList<>();
    private final Map<Integer, Upload> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JSONObject version;
    /** The school switched to emergency messaging (the older app's emergency check). */
    private boolean emergency;
    private int nextUserId = 1;
    private int nextUploadId = 1;

    public Store(JSONObject seed) {
        this.seed = seed;
        for (User u : seed.getJSONArray("users").toJavaList(User.class)) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        version = seed.getJSONObject("version");
        emergency = seed.getBooleanValue("emergency");
    }

    /** Reads the seed from the given file, else stubs/server/data/seed.json, else the classpath's data/seed.json. */
    public static Store load(String path) throws IOException {
        InputStream in;
        if (path != null) {
            in = new FileInputStream(path);
        } else if (new File(DEFAULT_SEED).isFile()) {
            in = new FileInputStream(DEFAULT_SEED);
        } else {
            in = Store.class.getResourceAsStream("/data/seed.json");
        }
        if (in == null) {
            throw new IOException("seed file not found: " + new File(DEFAULT_SEED).getAbsolutePath());
        }
        try {
            Store store = new Store(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
            if (path != null) {
                store.seedDir = new File(path).getAbsoluteFile().getParentFile();
            }
            return store;
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- seed data (read-only) ----

    public synchronized JSONObject school() {
        return seed.getJSONObject("school");
    }

    public synchronized JSONArray servers() {
        return seed.getJSONArray("servers");
    }

    public synchronized JSONObject schoolClass(int id) {
        for (JSONObject c : seed.getJSONArray("classes").toJavaList(JSONObject.class)) {
            if (c.getIntValue("id") == id) {
                return c;
            }
        }
        return null;
    }

    /** Modules of the catalog whose ids are listed under the seed key (e.g. "sysMods"), in that order. */
    public synchronized List<JSONObject> modules(List<Integer> ids) {
        List<JSONObject> list = new ArrayList<>();
        for (Integer id : ids) {
            for (JSONObject m : seed.getJSONArray("modules").toJavaList(JSONObject.class)) {
                if (m.getIntValue("id") == id) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    public synchronized JSONObject seed(String key) {
        return seed.getJSONObject(key);
    }

    public synchronized JSONArray seedList(String key) {
        return seed.getJSONArray(key);
    }

    public synchronized boolean emergency() {
        return emergency;
    }

    /** The rows under the seed key, none when the seed has no such key. */
    public synchronized List<JSONObject> seedRows(String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new ArrayList<>() : a.toJavaList(JSONObject.class);
    }

    /** A file the seed ships, kept as an upload. */
    public synchronized Upload seedUpload(String name, String modetype) {
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return addUpload(name, type, modetype, seedFile(name));
    }

    /** The bytes of a file the seed ships: files/NAME beside the seed file, else data/files/NAME on the class path. */
    public synchronized byte[] seedFile(String name) {
        File f = new File(seedDir, "files/" + name);
        try (InputStream in = f.isFile() ? new FileInputStream(f) : Store.class.getResourceAsStream("/data/files/" + name)) {
            if (in == null) {
                throw new IOException("seed file not found: " + f.getAbsolutePath());
            }
            return readAll(in);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The school switches emergency messaging on or off. */
    public synchronized void setEmergency(boolean on) {
        emergency = on;
    }

    // ---- users ----

    public synchronized User user(int id) {
        return users.get(id);
    }

    /** A user by account or phone number. */
    public synchronized User findLogin(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (name.equals(u.account) || name.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized List<User> studentsOf(int classId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.classId != null && u.classId == classId) {
                list.add(u);
            }
        }
        return list;
    }

    public synchronized List<User> parentsOf(int childId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.children.contains(childId)) {
                list.add(u);
            }
        }
        return list;
    }

    public synchronized User register(String phone, String name, String pwd, int gender, String idcard, String email) {
        User u = new User();
        u.id = nextUserId++;
        u.account = phone;
        u.phone = phone;
        u.name = name;
        u.password = pwd;
        u.gender = gender;
        u.idcard = idcard;
        u.email = email;
        users.put(u.id, u);
        return u;
    }

    public synchronized void setPassword(User u, String pwd) {
        u.password = pwd;
    }

    // ---- sessions ----

    /** Issues a ticket when the password matches; null otherwise (users without a password can't sign in). */
    public synchronized String login(String name, String pwd) {
        User u = findLogin(name);
        if (u == null || u.password == null || !u.password.equals(pwd)) {
            return null;
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, u.id);
        return ticket;
    }

    public synchronized User session(String ticket) {
        Integer id = ticket == null ? null : tickets.get(ticket);
        return id == null ? null : users.get(id);
    }

    /** Ends every session: the next ticketed request answers code 7. */
    public synchronized void expireTickets() {
        tickets.clear();
    }

    /** Ends the user's sessions: their next ticketed request answers code 7. False for no such user. */
    public synchronized boolean expireTickets(int userId) {
        if (!users.containsKey(userId)) {
            return false;
        }
        tickets.values().removeIf(id -> id == userId);
        return true;
    }

    // ---- SMS codes ----

    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The code last issued to the phone, for tests (there is no SMS host here). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the one issued to the phone; a matching code is used up. */
    public synchronized boolean takeSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---- version ----

    public synchronized JSONObject version() {
        return (JSONObject) version.clone();
    }

    /** Replaces the version the update check sees, e.g. a higher code to offer an update. */
    public synchronized void setVersion(int code, String name, String info, boolean force) {
        version = new JSONObject(true);
        version.put("code", code);
        version.put("name", name);
        version.put("info", info);
        version.put("force", force);
    }

    // ---- posted data ----

    public synchronized void addClientInfo(JSONObject info) {
        clientInfos.add(info);
    }

    public synchronized List<JSONObject> clientInfos() {
        return new ArrayList<>(clientInfos);
    }

    public synchronized Upload addUpload(String name, String type, String modetype, byte[] data) {
        Upload up = new Upload(nextUploadId++, name, type, modetype, data);
        uploads.put(up.id, up);
        return up;
    }

    public synchronized Upload upload(int id) {
        return uploads.get(id);
    }

    /** The upload received last, or null. */
    public synchronized Upload lastUpload() {
        return uploads.get(nextUploadId - 1);
    }
}
