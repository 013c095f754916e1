/*
 * Stand-in for the school platform's server, which can't be had here. It answers on 127.0.0.1
 * the paths the app calls (server list and config, version check, SSO login, user info, SMS code,
 * registration, password reset, client report, start pages, modules, and the module API's class
 * lists and file upload), with real logic on the data of stubs/server/data/seed.json plus what
 * is posted (kept in memory). Every address it hands out points back at http://127.0.0.1:PORT.
 *
 * Start it (port 8090 unless given; seed file optional):
 *   javac -d /tmp/srv -cp CLASSPATH $(find stubs/server/src -name '*.java')
 *   java -cp /tmp/srv:CLASSPATH stubserver.StubServer [PORT] [SEED.json]
 * and run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT: the app's fixed
 * addresses (Config) then reach this server as proxy requests, routed by path whatever the host.
 * In a test: StubServer s = new StubServer(); int port = s.start(0); ... s.stop();
 * It logs each request and each SMS code it issues to stdout.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int DEFAULT_PORT = 8090;

    interface Handler {
        void handle(Req req) throws IOException;
    }

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Set<String> ticketed = new HashSet<>();
    final ImSocket im;
    private HttpServer http;
    private ExecutorService pool;
    private int port;

    /** With the seed at stubs/server/data/seed.json (or data/seed.json on the classpath). */
    public StubServer() throws IOException {
        this((String) null);
    }

    public StubServer(String seedPath) throws IOException {
        this(Store.load(seedPath));
    }

    public StubServer(Store store) {
        this.store = store;
        PlatformHandlers.register(this);
        AuthHandlers.register(this);
        ModuleHandlers.register(this);
        MeHandlers.register(this);
        NoticeHandlers.register(this);
        LeaveHandlers.register(this);
        WebAppHandlers.register(this);
        AppRedirectHandlers.register(this);
        WorkArrangeHandlers.register(this);
        HomeworkHandlers.register(this);
        ParentHomeHandlers.register(this);
        im = ImHandlers.register(this);
        CircleHandlers.register(this);
        AttendanceHandlers.register(this);
        WhiteBoardHandlers.register(this);
        ActivityTaskHandlers.register(this);
        OlderAppHandlers.register(this);
        OlderMeHandlers.register(this);
        OlderNoticeHandlers.register(this);
        OlderHomeworkHandlers.register(this);
        OlderLeaveHandlers.register(this);
        OlderFoodHandlers.register(this);
        OlderClassHandlers.register(this);
        OlderFaqHandlers.register(this);
        OlderWorkHandlers.register(this);
        OlderMainHandlers.register(this);
        OlderPlatformHandlers.register(this);
        // these hand the requests they don't serve on to the handler already on their path
        OlderCircleHandlers.register(this);
        OlderGrowthHandlers.register(this);
        OlderHealthHandlers.register(this);
        OlderAttendanceHandlers.register(this);
        OlderVisitorHandlers.register(this);
        OlderChatHandlers.register(this);
        OlderHistoryHandlers.register(this);
        OlderStudentHandlers.register(this);
        OlderPublishHandlers.register(this);
        OlderLessonHandlers.register(this);
    }

    /** An exact path; a ticketed one answers code 7 without a valid ticket. */
    void route(String path, boolean needsTicket, Handler h) {
        routes.put(path, h);
        if (needsTicket) {
            ticketed.add(path);
        }
    }

    /** The handler of an exact path, or null (for a handler that takes over some of its requests). */
    Handler handler(String path) {
        return routes.get(path);
    }

    void prefixRoute(String prefix, Handler h) {
        prefixRoutes.put(prefix, h);
    }

    public Store store() {
        return store;
    }

    public ImSocket im() {
        return im;
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT/" */
    public String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        im.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            im.stop();
            http = null;
        }
    }

    private void dispatch(HttpExchange ex) {
        Req req = new Req(this, ex);
        try {
            Handler h = routes.get(req.path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (req.path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (ticketed.contains(req.path) || req.path.startsWith("/mobiapi/")) {
                req.user = store.session(req.ticket());
                if (req.user == null) {
                    req.api(7, "登录已过期，请重新登录", null);
                    return;
                }
            }
            if (h == null) {
                req.notFound();
            } else {
                h.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                req.send(500, "text/plain;charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
            } catch (IOException ignored) {
                // the response was already under way
            }
        } finally {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + req.status
                    + (req.apiCode != null ? " code " + req.apiCode : "")
                    + (req.user != null ? " (user " + req.user.id + ")" : ""));
            ex.close();
        }
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer(args.length > 1 ? args[1] : null);
        server.start(port);
        log("school platform stand-in on " + server.base()
                + " (app: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }
}
