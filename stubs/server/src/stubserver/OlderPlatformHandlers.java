package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The older version's RongCloud, whose server can't be had, and the platform's systems that reach
 * that version: the chat token of each user (the login and the main screen hand it out), connecting
 * with it (/rongcloud/connect?token → {code 200, userId}, else code 31004), and each user's
 * messages: the seed's "olderMessages" from the module senders (1001–1019), more from the
 * platform's systems (/BschIM/ModuleMessage?userId&senderId&content, a private conversation with
 * the sender) and those the users' clients send (/rongcloud/send?token&type&targetId&content: a
 * private one to the target user, a group one to the class group's other members), given to the
 * user's client when it asks (/rongcloud/pull?token[&after=SEQ]: the messages after the last one
 * the client took, else after the last one any client of the user confirmed; with none, it waits
 * up to 20 s for one). The school's emergency switch:
 * /BschIM/Emergency?on=1|0.
 */
public final class OlderPlatformHandlers {
    private static final long PULL_WAIT_MS = 20000;

    static final class Data {
        final Map<String, Integer> tokens = new HashMap<>();
        /** Per user, the messages in arrival order, each with its "seq". */
        final Map<Integer, List<JSONObject>> messages = new HashMap<>();
        /** Per user, the last seq a client of the user confirmed by asking after it. */
        final Map<Integer, Integer> confirmed = new HashMap<>();
        int nextSeq = 1;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private OlderPlatformHandlers() {
    }

    static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> {
                Data d = new Data();
                for (JSONObject m : s.seedRows("olderMessages")) {
                    add(d, m.getIntValue("to"), m.getString("from"), m.getString("text"));
                }
                return d;
            });
        }
    }

    static void register(StubServer s) {
        s.route("/rongcloud/connect", false, OlderPlatformHandlers::connect);
        s.route("/rongcloud/pull", false, OlderPlatformHandlers::pull);
        s.route("/rongcloud/send", false, OlderPlatformHandlers::send);
        s.route("/BschIM/ModuleMessage", false, OlderPlatformHandlers::moduleMessage);
        s.route("/BschIM/Emergency", false, r -> {
            r.store.setEmergency("1".equals(r.query("on")));
            r.ok(null);
        });
    }

    /** The user's chat token, issued once per user. */
    static String token(Store store, int userId) {
        Data d = data(store);
        synchronized (d) {
            for (Map.Entry<String, Integer> e : d.tokens.entrySet()) {
                if (e.getValue() == userId) {
                    return e.getKey();
                }
            }
            String token = "rc" + UUID.randomUUID().toString().replace("-", "");
            d.tokens.put(token, userId);
            return token;
        }
    }

    /** For tests: a message from a system of the platform to the user, as /BschIM/ModuleMessage takes it. */
    public static void addMessage(Store store, int userId, String senderId, String content) {
        add(data(store), userId, senderId, content);
    }

    /** A message from the sender to the user, in their private conversation; the user's waiting client gets it. */
    static void add(Data d, int userId, String senderId, String content) {
        add(d, userId, "PRIVATE", senderId, senderId, content);
    }

    /** A message from the sender to the user in the conversation of this type and target. */
    static void add(Data d, int userId, String type, String targetId, String senderId, String content) {
        synchronized (d) {
            JSONObject m = new JSONObject(true);
            m.put("seq", d.nextSeq++);
            m.put("type", type);
            m.put("targetId", targetId);
            m.put("senderId", senderId);
            m.put("content", content);
            d.messages.computeIfAbsent(userId, k -> new ArrayList<>()).add(m);
            d.notifyAll();
        }
    }

    private static Integer user(Req r) {
        Data d = data(r.store);
        synchronized (d) {
            return d.tokens.get(String.valueOf(r.query("token")));
        }
    }

    private static void connect(Req r) throws IOException {
        Integer userId = user(r);
        JSONObject o = new JSONObject(true);
        o.put("code", userId == null ? 31004 : 200);
        o.put("userId", userId == null ? null : String.valueOf(userId));
        r.json(o);
    }

    private static void pull(Req r) throws IOException {
        Integer userId = user(r);
        if (userId == null) {
            connect(r);
            return;
        }
        Data d = data(r.store);
        JSONArray out = new JSONArray();
        synchronized (d) {
            int after = d.confirmed.getOrDefault(userId, 0);
            if (r.query("after") != null && r.query("after").matches("\\d+")) {
                after = Integer.parseInt(r.query("after"));
                d.confirmed.put(userId, Math.max(after, d.confirmed.getOrDefault(userId, 0)));
            }
            long end = System.currentTimeMillis() + PULL_WAIT_MS;
            try {
                while (true) {
                    for (JSONObject m : d.messages.getOrDefault(userId, Collections.emptyList())) {
                        if (m.getIntValue("seq") > after) {
                            out.add(m);
                        }
                    }
                    long left = end - System.currentTimeMillis();
                    if (!out.isEmpty() || left <= 0) {
                        break;
                    }
                    d.wait(left);
                }
            } catch (InterruptedException e) {
                // the server stops
            }
        }
        r.json(out);
    }

    /**
     * A message a connected client sends: code 200 once it is with its receivers, 31004 for an unknown token, else
     * 405 (no text, a target that is not another user, a group the sender is not in).
     */
    private static void send(Req r) throws IOException {
        Integer userId = user(r);
        String type = r.query("type");
        String targetId = String.valueOf(r.query("targetId"));
        String content = r.query("content");
        List<Integer> to = new ArrayList<>();
        boolean allowed = false;
        if (userId != null && "PRIVATE".equals(type) && targetId.matches("\\d{1,9}") && !targetId.equals(String.valueOf(userId))) {
            allowed = r.store.user(Integer.parseInt(targetId)) != null;
            to.add(Integer.parseInt(targetId));
        } else if (userId != null && "GROUP".equals(type)) {
            for (Store.User m : OlderChatHandlers.members(r.store, targetId)) {
                allowed |= m.id == userId;
                if (m.id != userId) {
                    to.add(m.id);
                }
            }
        }
        JSONObject o = new JSONObject(true);
        if (userId == null) {
            o.put("code", 31004);
        } else if (!allowed || content == null || content.isEmpty()) {
            o.put("code", 405);
        } else {
            Data d = data(r.store);
            for (Integer receiver : to) {
                add(d, receiver, type, "PRIVATE".equals(type) ? String.valueOf(userId) : targetId, String.valueOf(userId), content);
            }
            o.put("code", 200);
        }
        r.json(o);
    }

    private static void moduleMessage(Req r) throws IOException {
        String userId = r.query("userId");
        Store.User u = userId != null && userId.matches("\\d+") ? r.store.user(Integer.parseInt(userId)) : null;
        String sender = r.query("senderId");
        String content = r.query("content");
        if (u == null || sender == null || sender.isEmpty() || content == null || content.isEmpty()) {
            r.api(4, "参数错误", null);
            return;
        }
        add(data(r.store), u.id, sender, content);
        r.ok(null);
    }
}
