// Stand-in for RongCloud IMKit 2.x's RongIM (io.rong.imkit), which no registry serves. It hands on
// to the RongIMClient stand-in; the user and group info caches hold what was refreshed (and what
// the user info provider answered). Starting a chat records the conversation, marks it read and
// opens the app's own screen for the conversation URI when the manifest declares one.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * One process-wide instance holds the user and group caches, each guarded by its own map's lock,
 * while the provider, its caching flag and the behaviour listener are static. A provider's answer
 * is stored only when setUserInfoProvider was given true, so with false the provider is asked
 * again on every miss. getGroupInfo has no provider to fall back on and gives null until
 * refreshGroupInfoCache has stored that group.
 */
public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
        }
    }

    /** Each method answers true when it handled the click itself. */
    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;
    private static ConversationListBehaviorListener sBehaviorListener;

    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    private final Map<String, Group> mGroupCache = new HashMap<>();

    /** A process starts with empty user and group caches. */
    public static void init(Context context) {
        synchronized (INSTANCE.mUserInfoCache) {
            INSTANCE.mUserInfoCache.clear();
        }
        synchronized (INSTANCE.mGroupCache) {
            INSTANCE.mGroupCache.clear();
        }
        RongContext.init(context);
        RongIMClient.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        sBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return sBehaviorListener;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        RongIMClient.getInstance().obtainConversation(type, targetId);
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (mUserInfoCache) {
            mUserInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (mGroupCache) {
            mGroupCache.put(group.getId(), group);
        }
    }

    /** From the cache, else from the user info provider; null when neither knows the user. */
    public UserInfo getUserInfo(String userId) {
        synchronized (mUserInfoCache) {
            UserInfo userInfo = mUserInfoCache.get(userId);
            if (userInfo == null && sUserInfoProvider != null) {
                userInfo = sUserInfoProvider.getUserInfo(userId);
                if (userInfo != null && sCacheUserInfo) {
                    mUserInfoCache.put(userId, userInfo);
                }
            }
            return userInfo;
        }
    }

    public Group getGroupInfo(String groupId) {
        synchronized (mGroupCache) {
            return mGroupCache.get(groupId);
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void clearConversations(RongIMClient.ResultCallback<Boolean> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().clearConversations(callback, types);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }
}
