/*
 * Manages one websocket IM session. open builds the servlet URL with the SDK version, creates and
 * connects a BschWsClient, and starts a Timer. Every 5 seconds the timer posts work to a Handler
 * that may send a heartbeat and that recreates the client if it is missing or closed. close stops
 * the timer and drops the client, so reconnecting stops only after close. The listener is kept
 * here and handed to every new client.
 */
package com.elterel.im;

import android.os.Handler;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

public class BschIM {
    /**
     * 接受对象 用户 recvreType
     */
    public static final int RECVRE_TYPE_USER = 0x00;
    /**
     * new Handler() binds to the constructing thread's Looper, so BschIM must be built on a Looper
     * thread. beat and reConn then run there rather than on the Timer thread.
     */
    private Handler timerHandler = new Handler();
    private String url;
    private String ticket;
    private Timer timer;
    private long lastBeatTime = System.currentTimeMillis();
    private BschIMListener listener;
    private BschWsClient wsClient;

    public BschIM(BschIMListener listener) {
        setListener(listener);
    }

    public void setListener(BschIMListener listener) {
        this.listener = listener;
        if (wsClient != null) {
            wsClient.setListener(listener);
        }
    }

    public void open(String host, int port, String ticket) {
        // Discards any previous timer and client before starting a new session.
        close();
        url = "ws://" + host + ":" + port + "/BschIM/WsServlet?sdkver="
                + getVersion();
        this.ticket = ticket;
        doOpen();

        setTimer();
    }

    public void open(String url, String ticket) {
        close();
        this.url = url + "/BschIM/WsServlet?sdkver=" + getVersion();
        this.ticket = ticket;
        doOpen();

        setTimer();
    }

    private void doOpen() {
        try {
            wsClient = new BschWsClient(new URI(url));
            wsClient.setListener(listener);
            wsClient.setTicket(ticket);
            wsClient.connect();
        } catch (Exception e) {
            // On failure, such as a malformed URI, wsClient stays null and the timer's reConn
            // retries every 5 seconds.
            wsClient = null;
        }
    }

    public void close() {
        cancelTimer();

        if (wsClient != null) {
            wsClient.close();
        }

        wsClient = null;
    }

    public int sendMsg(String content, int toId, int type, int localMsgId) {
        if (wsClient != null && wsClient.isOpen()) {
            return wsClient.sendMsg(content, toId, type, localMsgId);
        }

        // 1 means nothing was sent because no open connection exists.
        return 1;
    }

    private void setTimer() {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    timerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            beat();
                            reConn();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000, 5000);
    }

    private void beat() {
        // lastBeatTime starts at construction, so the first heartbeat goes out on the first tick
        // at least 120 s later. The time is updated even when no socket is open to send on.
        if (System.currentTimeMillis() - lastBeatTime < 60000 * 2) {
            return;
        }

        lastBeatTime = System.currentTimeMillis();

        if (wsClient != null && wsClient.isOpen()) {
            wsClient.beat();
        }
    }

    private void reConn() {
        // A client that is still connecting is neither null nor closed, so it is left alone rather
        // than replaced.
        if (wsClient == null || wsClient.isClosed()) {
            doOpen();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }

        timer = null;
    }

    public static String getVersion() {
        return "2.0.0";
    }
}
