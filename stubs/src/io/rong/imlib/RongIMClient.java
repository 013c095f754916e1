// Stand-in for RongCloud IMLib's RongIMClient (io.rong.imlib), which no registry serves. There is
// no RongCloud server here: connect answers success for any non-empty token (the stand-in school
// server issues it as the user's rcToken) with the token standing for the user id; the
// conversations are those of the run, holding the messages received in it (receive is the feed
// point, for a test or the start); unread counts come from them. A message that arrives while no
// user is connected comes as RongCloud's push does: a MESSAGE_ARRIVED broadcast to the app's push
// receiver. Callbacks come on the main thread; IMKit's lists watch the conversations to refresh.
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    private OnReceiveMessageListener mReceiveListener;
    private String mCurrentUserId;
    private Handler mMainHandler;
    private Context mContext;
    private final List<Runnable> mWatchers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.mContext = context.getApplicationContext();
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.mReceiveListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (!TextUtils.isEmpty(token)) {
            INSTANCE.mCurrentUserId = token;
        }
        if (callback != null) {
            INSTANCE.answer(() -> {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(token);
                }
            });
        }
        return INSTANCE;
    }

    public void logout() {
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
        synchronized (mConversations) {
            Conversation conversation = mConversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setUnreadMessageCount(0);
            }
        }
        changed();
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
