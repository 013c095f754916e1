package com.elterel.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.net.BindException;

import stubserver.StubServer;

/**
 * Starts the program: the stand-in school server on 127.0.0.1 (port from the first argument, 8090
 * unless given), the app's HTTP and HTTPS pointed at it through the JVM's proxy setting, then
 * {@link AppSession} with JUnit as the runner, reporting only its failures. When a server already
 * answers on that port (another start runs it), this session joins it: a second user on the
 * same school, reaching the other over its IM socket. A second argument names an activity of the
 * app to open by explicit intent instead of the launcher (e.g. the older version's entry screen).
 */
public class Start {
    /** The system property naming the activity to open instead of the launcher (the second argument). */
    static final String ACTIVITY = "start.activity";

    public static void main(String[] args) throws Exception {
        if (args.length > 1) {
            System.setProperty(ACTIVITY, args[1]);
        }
        StubServer server = new StubServer();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : StubServer.DEFAULT_PORT;
        try {
            port = server.start(port);
        } catch (BindException e) {
            server = null;
            System.out.println("joining the stand-in server already on port " + port);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        Result result = new JUnitCore().run(AppSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
