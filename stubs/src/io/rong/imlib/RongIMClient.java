// Stand-in for RongCloud IMLib's RongIMClient (io.rong.imlib), which no registry serves. RongCloud's
// server is the stand-in school server's /rongcloud/ part, reached at SERVER through the JVM's
// HTTP proxy setting as the app's other addresses are: connect succeeds only for a token that
// server issued (the user's rcToken) and answers the token back; the connected device then takes
// the user's messages from it, pending ones at once, later ones as they come, until another user
// connects or a new process starts; a message the user sends goes to that server, which hands it on to
// its receivers. The conversations are those of the run, holding the messages received and sent in it
// (receive is also the feed point for a test); unread counts come from the received ones. A
// message that arrives while no user is connected (after logout the device still takes that user's
// messages) comes as RongCloud's push does: a MESSAGE_ARRIVED broadcast to the app's push
// receiver. Callbacks come on the main thread; IMKit's lists watch the conversations to refresh.
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** left: how many received messages are still to come in this batch. */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final String SERVER = "http://im.rongcloud.example/rongcloud/";

    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    private OnReceiveMessageListener mReceiveListener;
    private String mCurrentUserId;
    private Handler mMainHandler;
    private Context mContext;
    private final List<Runnable> mWatchers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The token whose messages this device takes, and the taking's number: a newer one ends it. */
    private String mPullToken;
    private int mPull;
    /** Counts the processes (init): a connection answered after a new one started is dropped. */
    private int mProcess;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** A new process: nobody connected, no messages taken, no conversations, no lists watching. */
    public static void init(Context context) {
        INSTANCE.mContext = context.getApplicationContext();
        INSTANCE.mWatchers.clear();
        synchronized (INSTANCE.mConversations) {
            INSTANCE.mConversations.clear();
        }
        synchronized (INSTANCE) {
            INSTANCE.mCurrentUserId = null;
            INSTANCE.mPullToken = null;
            INSTANCE.mPull++;
            INSTANCE.mProcess++;
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.mReceiveListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final int process;
        synchronized (INSTANCE) {
            process = INSTANCE.mProcess;
        }
        new Thread(() -> {
            String userId = null;
            boolean refused = TextUtils.isEmpty(token);
            if (!refused) {
                try {
                    JSONObject answer = new JSONObject(get("connect?token=" + URLEncoder.encode(token, "UTF-8"), 10000));
                    refused = answer.optInt("code") != 200;
                    userId = refused ? null : answer.getString("userId");
                } catch (IOException | JSONException e) {
                    // the server can't be reached: an error, not a wrong token
                }
            }
            if (userId != null && !INSTANCE.connected(token, userId, process)) {
                return;
            }
            final boolean ok = userId != null;
            final boolean incorrect = refused;
            if (callback != null) {
                INSTANCE.answer(() -> {
                    if (ok) {
                        callback.onSuccess(token);
                    } else if (incorrect) {
                        callback.onTokenIncorrect();
                    } else {
                        callback.onError(ErrorCode.UNKNOWN);
                    }
                });
            }
        }, "rong-connect").start();
        return INSTANCE;
    }

    /**
     * The user is connected; the device takes the user's messages unless it already does. Another
     * user's conversations go (RongCloud keeps each user's apart).
     */
    private synchronized boolean connected(String token, String userId, int process) {
        if (process != mProcess) {
            return false;
        }
        mCurrentUserId = userId;
        if (!token.equals(mPullToken)) {
            if (mPullToken != null) {
                synchronized (mConversations) {
                    mConversations.clear();
                }
                changed();
            }
            mPullToken = token;
            final int pull = ++mPull;
            Thread taker = new Thread(() -> take(token, pull), "rong-messages");
            taker.setDaemon(true);
            taker.start();
        }
        return true;
    }

    /** Takes the token's messages from the server, each after the last one taken, while this taking is the current one. */
    private void take(String token, int pull) {
        String after = "";
        while (true) {
            synchronized (this) {
                if (pull != mPull) {
                    return;
                }
            }
            try {
                String answer = get("pull?token=" + URLEncoder.encode(token, "UTF-8") + after, 30000);
                if (answer.startsWith("{")) {
                    return; // the server no longer knows the token
                }
                JSONArray messages = new JSONArray(answer);
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    Message message = new Message();
                    message.setConversationType(Conversation.ConversationType.valueOf(m.getString("type")));
                    message.setTargetId(m.getString("targetId"));
                    message.setSenderUserId(m.getString("senderId"));
                    message.setContent(m.getString("content"));
                    synchronized (this) {
                        if (pull != mPull) {
                            return;
                        }
                        receive(message);
                    }
                    after = "&after=" + m.getInt("seq");
                }
            } catch (IOException | JSONException e) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private static String get(String path, int readTimeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(readTimeoutMs);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public synchronized void logout() {
        mCurrentUserId = null;
    }

    /** The connected user's id, null when not connected. */
    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    /** Runs on the main thread after each change of the conversations (IMKit's lists refresh so). */
    public void watchConversations(Runnable watcher) {
        mWatchers.add(watcher);
    }

    public void unwatchConversations(Runnable watcher) {
        mWatchers.remove(watcher);
    }

    private void changed() {
        answer(() -> {
            for (Runnable watcher : mWatchers) {
                watcher.run();
            }
        });
    }

    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (mConversations) {
            for (Conversation conversation : mConversations.values()) {
                total += conversation.getUnreadMessageCount();
            }
        }
        final int count = total;
        answer(() -> callback.onSuccess(count));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        boolean cleared = false;
        synchronized (mConversations) {
            Conversation conversation = mConversations.get(key(type, targetId));
            if (conversation != null && conversation.getUnreadMessageCount() > 0) {
                conversation.setUnreadMessageCount(0);
                cleared = true;
            }
        }
        if (cleared) {
            changed();
        }
        if (callback != null) {
            answer(() -> callback.onSuccess(true));
        }
    }

    public void clearConversations(final ResultCallback<Boolean> callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> cleared = Arrays.asList(types);
        synchronized (mConversations) {
            mConversations.values().removeIf(c -> cleared.contains(c.getConversationType()));
        }
        changed();
        if (callback != null) {
            answer(() -> callback.onSuccess(true));
        }
    }

    /** The conversations of the given types (all when none is given), oldest first. */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<>();
        synchronized (mConversations) {
            for (Conversation conversation : mConversations.values()) {
                if (wanted.isEmpty() || wanted.contains(conversation.getConversationType())) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    /** The conversation's messages, oldest first; none when the run has no such conversation. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId) {
        synchronized (mConversations) {
            Conversation conversation = mConversations.get(key(type, targetId));
            return conversation == null ? new ArrayList<>() : new ArrayList<>(conversation.getMessages());
        }
    }

    /**
     * Sends the connected user's text into the conversation through the server; once the server has
     * it, the message joins the conversation (read) and goes to the callback, else the callback errs.
     */
    public void sendMessage(final Conversation.ConversationType type, final String targetId, final String content,
                            final ResultCallback<Message> callback) {
        final String token;
        final String userId;
        synchronized (this) {
            token = mPullToken;
            userId = mCurrentUserId;
        }
        new Thread(() -> {
            boolean sent = false;
            try {
                sent = userId != null && new JSONObject(get("send?token=" + URLEncoder.encode(token, "UTF-8")
                        + "&type=" + type.name() + "&targetId=" + URLEncoder.encode(targetId, "UTF-8")
                        + "&content=" + URLEncoder.encode(content, "UTF-8"), 10000)).optInt("code") == 200;
            } catch (IOException | JSONException e) {
                // the server can't be reached: not sent
            }
            final Message message = new Message();
            message.setConversationType(type);
            message.setTargetId(targetId);
            message.setSenderUserId(userId);
            message.setContent(content);
            if (sent) {
                synchronized (mConversations) {
                    obtainConversation(type, targetId).getMessages().add(message);
                }
                changed();
            }
            final boolean ok = sent;
            answer(() -> {
                if (ok) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(ErrorCode.UNKNOWN);
                }
            });
        }, "rong-send").start();
    }

    /** The conversation with this target, recorded now if the run has none yet. */
    public Conversation obtainConversation(Conversation.ConversationType type, String targetId) {
        synchronized (mConversations) {
            Conversation conversation = mConversations.get(key(type, targetId));
            if (conversation == null) {
                conversation = new Conversation(type, targetId);
                mConversations.put(key(type, targetId), conversation);
            }
            return conversation;
        }
    }

    /**
     * A message arrives: it joins its conversation as unread and goes to the receive listener on
     * the main thread, or, when no user is connected, to the app as a push.
     */
    public void receive(final Message message) {
        synchronized (mConversations) {
            Conversation conversation = obtainConversation(message.getConversationType(), message.getTargetId());
            conversation.getMessages().add(message);
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        changed();
        if (mCurrentUserId == null && mContext != null) {
            PushNotificationMessage push = new PushNotificationMessage();
            push.setSenderId(message.getSenderUserId());
            push.setConversationType(message.getConversationType());
            push.setTargetId(message.getTargetId());
            push.setPushContent(message.getContent());
            mContext.sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED)
                    .setPackage(mContext.getPackageName()).putExtra("message", push));
            return;
        }
        answer(() -> {
            if (mReceiveListener != null) {
                mReceiveListener.onReceived(message, 0);
            }
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private synchronized void answer(Runnable runnable) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(runnable);
    }
}
