package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM side of the school platform's stand-in: a WebSocket server at /BschIM/WsServlet on its
 * own port of 127.0.0.1, speaking the app's binary little-endian protocol (com.elterel.im).
 * Server → client: 0x01 beat, 0x0b a batch ([len16][notice]...), 0x0c server version, 0x0d
 * checksum, 0x0e error code, 0x0f logged in elsewhere, 0x10 message [type][time64][len16][JSON],
 * 0x11 sent [localId][svrId], 0x12 not sent [localId], 0x14 clear to-do counts, 0x15 login
 * validate [len16][page url], 0x16 to-do counts [len16][JSON]. Client → server: 0x01 beat,
 * 0x0b login [checksum][len8][ticket], 0x0c message [toId][recvType][localId][len16][JSON].
 * A user is signed in on one socket at a time; a message for a user who is not signed in waits
 * and goes out as one batch when that user signs in.
 */
public final class ImSocket {
    static final String PATH = "/BschIM/WsServlet";

    static final byte N_BEAT = 0x01;
    static final byte N_NOTIFY_PKG = 0x0b;
    static final byte N_SVR_VERSION = 0x0c;
    static final byte N_CHECKSUM = 0x0d;
    static final byte N_ERR_CODE = 0x0e;
    static final byte N_LOGIN_ELSE_WHERE = 0x0f;
    static final byte N_MESSAGE = 0x10;
    static final byte N_MESSAGE_SEND_SUCC = 0x11;
    static final byte N_MESSAGE_SEND_FAILED = 0x12;
    static final byte N_CLEAR_APP_TODO_COUNT = 0x14;
    static final byte N_LOGIN_VALIDATE = 0x15;
    static final byte N_APP_TODO_COUNT_V2 = 0x16;

    static final byte C_BEAT = 0x01;
    static final byte C_LOGIN = 0x0b;
    static final byte C_MESSAGE = 0x0c;

    static final int ERR_LOGIN_SUCC = 10000;
    static final int ERR_LOGIN_PARSE = 10001;
    static final int ERR_LOGIN_CHECKSUM = 10002;
    static final int ERR_LOGIN_TICKET = 10003;
    static final int ERR_LOGIN_AUTHO = 10004;

    /** BschIM.RECVRE_TYPE_USER: the message is for one user. */
    static final int RECV_USER = 0x00;
    /** The type of a chat message between users (the app's BschMsgType.Buddy). */
    static final int MSG_TYPE_BUDDY = 2;
    static final int SVR_VERSION = 2;

    /** One socket's state. */
    private static final class Conn {
        int checkSum;
        Store.User user;
    }

    /** A message as the server keeps it (for the log of what reached it). */
    public static final class Sent {
        public final int svrId;
        public final int from;
        public final int to;
        public final String json;

        Sent(int svrId, int from, int to, String json) {
            this.svrId = svrId;
            this.from = from;
            this.to = to;
            this.json = json;
        }
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, WebSocket> online = new HashMap<>();
    private final Map<Integer, List<byte[]>> waiting = new HashMap<>();
    private final Map<Integer, Map<String, Integer>> todoCounts = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private int nextSvrId = 1;
    private Server server;

    ImSocket(Store store) {
        this.store = store;
    }

    /** Listens on a free port of 127.0.0.1; returns once it is bound. */
    void start() {
        Server s = new Server();
        s.setReuseAddr(true);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("IM socket did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        server = s;
        StubServer.log("IM socket on " + url() + PATH);
    }

    void stop() {
        if (server != null) {
            try {
                server.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
        synchronized (this) {
            online.clear();
        }
    }

    int port() {
        return server == null ? 0 : server.getPort();
    }

    /** The imUrl the config hands out. */
    public String url() {
        return "ws://127.0.0.1:" + port();
    }

    public synchronized boolean isOnline(int userId) {
        return online.containsKey(userId);
    }

    public synchronized List<Sent> sent() {
        return new ArrayList<>(sent);
    }

    /** Sets one app's to-do count of a user ("APPKEY_SCHID_USERID" → count) and tells the user's socket all of them. */
    void setTodoCount(int userId, String key, int count) {
        byte[] notice;
        synchronized (this) {
            Map<String, Integer> counts = todoCounts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
            counts.put(key, count);
            notice = todoNotice(counts);
        }
        deliver(userId, notice, false);
    }

    /** Drops a user's to-do counts and tells the socket to clear them. */
    void clearTodoCounts(int userId) {
        synchronized (this) {
            todoCounts.remove(userId);
        }
        deliver(userId, new byte[]{N_CLEAR_APP_TODO_COUNT}, false);
    }

    /** Asks the user's signed-in socket to confirm a sign-in on the page at url; false if none is signed in. */
    boolean askLoginValidate(int userId, String url) {
        byte[] u = url.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = le(1 + 2 + u.length);
        b.put(N_LOGIN_VALIDATE).putShort((short) u.length).put(u);
        return deliver(userId, b.array(), false);
    }

    // ---- protocol ----

    private void opened(WebSocket ws, ClientHandshake hs) {
        if (!hs.getResourceDescriptor().startsWith(PATH)) {
            ws.close(1008, "no such endpoint");
            return;
        }
        Conn c = new Conn();
        c.checkSum = random.nextInt();
        ws.setAttachment(c);
        ws.send(int32(N_SVR_VERSION, SVR_VERSION));
        ws.send(int32(N_CHECKSUM, c.checkSum));
    }

    private void received(WebSocket ws, ByteBuffer in) {
        Conn c = ws.getAttachment();
        if (c == null || !in.hasRemaining()) {
            return;
        }
        ByteBuffer b = in.slice().order(ByteOrder.LITTLE_ENDIAN);
        byte cmd = b.get();
        if (cmd == C_BEAT) {
            ws.send(new byte[]{N_BEAT});
        } else if (cmd == C_LOGIN) {
            login(ws, c, b);
        } else if (cmd == C_MESSAGE) {
            message(ws, c, b);
        }
    }

    private void login(WebSocket ws, Conn c, ByteBuffer b) {
        if (b.remaining() < 5) {
            refuse(ws, ERR_LOGIN_PARSE);
            return;
        }
        int checkSum = b.getInt();
        int len = b.get() & 0xff;
        if (b.remaining() < len) {
            refuse(ws, ERR_LOGIN_PARSE);
            return;
        }
        byte[] t = new byte[len];
        b.get(t);
        if (checkSum != c.checkSum) {
            refuse(ws, ERR_LOGIN_CHECKSUM);
            return;
        }
        Store.User user = store.session(new String(t, StandardCharsets.UTF_8));
        if (user == null) {
            refuse(ws, ERR_LOGIN_TICKET);
            return;
        }
        WebSocket before;
        List<byte[]> queued;
        byte[] todo = null;
        synchronized (this) {
            c.user = user;
            before = online.put(user.id, ws);
            queued = waiting.remove(user.id);
            Map<String, Integer> counts = todoCounts.get(user.id);
            if (counts != null) {
                todo = todoNotice(counts);
            }
        }
        if (before != null && before != ws) {
            ((Conn) before.getAttachment()).user = null;
            before.send(new byte[]{N_LOGIN_ELSE_WHERE});
            before.close();
        }
        StubServer.log("IM login user " + user.id);
        ws.send(int32(N_ERR_CODE, ERR_LOGIN_SUCC));
        List<byte[]> batch = new ArrayList<>();
        if (queued != null) {
            batch.addAll(queued);
        }
        if (todo != null) {
            batch.add(todo);
        }
        if (!batch.isEmpty()) {
            ws.send(batchOf(batch));
        }
    }

    private void refuse(WebSocket ws, int code) {
        StubServer.log("IM login refused: " + code);
        ws.send(int32(N_ERR_CODE, code));
        ws.close();
    }

    /** [toId][recvType][localId][len16][JSON]: on to the recipient, then the sender's ack. */
    private void message(WebSocket ws, Conn c, ByteBuffer b) {
        if (b.remaining() < 11) {
            return;
        }
        int toId = b.getInt();
        int recvType = b.get();
        int localId = b.getInt();
        int len = b.getShort() & 0xffff;
        if (c.user == null) {
            ws.send(int32(N_ERR_CODE, ERR_LOGIN_AUTHO));
            ws.send(int32(N_MESSAGE_SEND_FAILED, localId));
            return;
        }
        JSONObject body = null;
        if (b.remaining() >= len) {
            byte[] data = new byte[len];
            b.get(data);
            try {
                body = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                body = null;
            }
        }
        if (body == null || recvType != RECV_USER || store.user(toId) == null) {
            ws.send(int32(N_MESSAGE_SEND_FAILED, localId));
            return;
        }
        int svrId;
        synchronized (this) {
            svrId = nextSvrId++;
        }
        // the sender is who signed in on this socket, whatever the client wrote
        body.put("sender", c.user.id);
        body.put("msgId", svrId);
        String json = body.toJSONString();
        byte[] j = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer m = le(1 + 4 + 8 + 2 + j.length);
        m.put(N_MESSAGE).putInt(MSG_TYPE_BUDDY).putLong(System.currentTimeMillis()).putShort((short) j.length).put(j);
        synchronized (this) {
            sent.add(new Sent(svrId, c.user.id, toId, json));
        }
        deliver(toId, m.array(), true);
        StubServer.log("IM message " + svrId + " from " + c.user.id + " to " + toId);
        ByteBuffer ack = le(9);
        ack.put(N_MESSAGE_SEND_SUCC).putInt(localId).putInt(svrId);
        ws.send(ack.array());
    }

    /** Sends to the user's signed-in socket; keeps it for the next sign-in when asked to. False if not sent now. */
    private boolean deliver(int userId, byte[] notice, boolean keepIfAway) {
        WebSocket to;
        synchronized (this) {
            to = online.get(userId);
            if (to == null || !to.isOpen()) {
                if (keepIfAway) {
                    waiting.computeIfAbsent(userId, k -> new ArrayList<>()).add(notice);
                }
                return false;
            }
        }
        to.send(notice);
        return true;
    }

    private synchronized void closed(WebSocket ws) {
        Conn c = ws.getAttachment();
        if (c != null && c.user != null && online.get(c.user.id) == ws) {
            online.remove(c.user.id);
        }
    }

    private static byte[] todoNotice(Map<String, Integer> counts) {
        byte[] j = JSON.toJSONString(counts).getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = le(1 + 2 + j.length);
        b.put(N_APP_TODO_COUNT_V2).putShort((short) j.length).put(j);
        return b.array();
    }

    private static byte[] batchOf(List<byte[]> notices) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(N_NOTIFY_PKG);
        for (byte[] n : notices) {
            out.write(n.length & 0xff);
            out.write((n.length >> 8) & 0xff);
            out.write(n, 0, n.length);
        }
        return out.toByteArray();
    }

    private static byte[] int32(byte type, int val) {
        return le(5).put(type).putInt(val).array();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private final class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Server() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket ws, ClientHandshake hs) {
            opened(ws, hs);
        }

        @Override
        public void onClose(WebSocket ws, int code, String reason, boolean remote) {
            closed(ws);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            // the protocol is binary only
        }

        @Override
        public void onMessage(WebSocket ws, ByteBuffer data) {
            received(ws, data);
        }

        @Override
        public void onError(WebSocket ws, Exception e) {
            StubServer.log("IM socket error: " + e);
        }
    }
}
