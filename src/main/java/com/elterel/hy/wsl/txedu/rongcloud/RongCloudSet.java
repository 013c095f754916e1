/*
 * Registers app callbacks with RongIM: a user info provider that turns ids into display names and
 * portraits, and a conversation list listener that handles clicks. init creates one shared
 * instance with double-checked locking, and the constructor does the registration, so repeated
 * init calls do not register again. User info is resolved first from a fixed table of module ids,
 * then from the child list in AppData, and otherwise falls back to a stranger placeholder. Clicks
 * on module senders go to ConversationRouter; other clicks clear the unread state.
 */
package com.elterel.hy.wsl.txedu.rongcloud;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.info.ChildInfo;
import com.elterel.hy.wsl.txedu.utils.ConversationRouter;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class RongCloudSet implements RongIM.LocationProvider {

    /**
     * Checked in init so that only the first call constructs an instance and registers providers.
     */
    private static RongCloudSet instance;
    private Context context;

    public RongCloudSet(Context context) {
        this.context = context;
        registerProviders();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (RongCloudSet.class) {
                if (instance == null) {
                    instance = new RongCloudSet(context);
                }
            }
        }
    }


    private void registerProviders() {
        // The second argument turns on RongIM's caching of the returned user info.
        RongIM.setUserInfoProvider(this::provideUserInfo, true);
        RongIM.setConversationListBehaviorListener(new ConversationListBehavior());
    }

    private final UserInfo provideUserInfo(String userId) {
        return buildUserInfo(userId);
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {

    }

    private boolean handleConversationClick(Context context, UIConversation uiConversation) {
        // Returning true consumes the click; returning false lets RongIM run its default handling.
        final String userId = uiConversation.getConversationSenderId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        // Senders strictly between 1000 and 1020, that is 1001–1019, are routed and the click is
        // consumed. Any other numeric sender has its unread status cleared and still gets default
        // handling. The id must parse as an int, or Integer.valueOf throws.
        if (1000 < Integer.valueOf(userId) && Integer.valueOf(userId) < 1020) {
            ConversationRouter.route(userId, context, uiConversation.getConversationType(), uiConversation.getConversationTargetId());
            return true;
        } else {
            RongIM.getInstance().clearMessagesUnreadStatus(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), null);
        }
        return false;
    }

    private UserInfo buildUserInfo(String userId) {
        String userName = null;
        String userPhotoStr = null;

        // For example, 1005 gets its fixed module name and the icon 1005.png under the asset
        // prefix. 1019 and 1020 pass the range check but match no entry, so they fall through to
        // the child lookup.
        int id = Integer.valueOf(userId);
        if (1001 <= id && id <= 1020) {
            Uri uri = Uri.parse("http://assets.vendor.example/ModuleImages/" + userId + ".png");
            if ("1001".equals(userId)) return new UserInfo(userId, "公文系统", uri);
            if ("1002".equals(userId)) return new UserInfo(userId, "通知公告", uri);
            if ("1003".equals(userId)) return new UserInfo(userId, "工作安排", uri);
            if ("1004".equals(userId)) return new UserInfo(userId, "在线报修", uri);
            if ("1005".equals(userId)) return new UserInfo(userId, "文印申请", uri);
            if ("1006".equals(userId)) return new UserInfo(userId, "场馆申请", uri);
            if ("1007".equals(userId)) return new UserInfo(userId, "物品申领", uri);
            if ("1008".equals(userId)) return new UserInfo(userId, "物品申购", uri);
            if ("1009".equals(userId)) return new UserInfo(userId, "请假管理", uri);
            if ("1010".equals(userId)) return new UserInfo(userId, "邮件系统", uri);
            if ("1011".equals(userId)) return new UserInfo(userId, "成绩查询", uri);
            if ("1012".equals(userId)) return new UserInfo(userId, "网盘", uri);
            if ("1013".equals(userId)) return new UserInfo(userId, "物品借用", uri);
            if ("1014".equals(userId)) return new UserInfo(userId, "调课管理", uri);
            if ("1015".equals(userId)) return new UserInfo(userId, "工资查询", uri);
            if ("1016".equals(userId)) return new UserInfo(userId, "值周管理", uri);
            if ("1017".equals(userId)) return new UserInfo(userId, "协同任务", uri);
            if ("1018".equals(userId)) return new UserInfo(userId, "调休管理", uri);
        }

        try {
            // A linear search of AppData.childList by id; any exception, such as a null list, sets
            // the stranger name and an empty photo.
            List<ChildInfo> children = AppData.childList;

            for (int i = 0; i < children.size(); i++) {
                ChildInfo childInfo = children.get(i);

                if (childInfo.getUserid().equals(userId)) {
                    userName = childInfo.getUsername();
                    userPhotoStr = childInfo.getUserphoto();
                    // The photo path from ImageUtils2 is appended to a fixed prefix.
                    userPhotoStr = "http://portal.school.example" + ImageUtils2.getPhotoPath(userPhotoStr);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            userName = "陌生人";
            userPhotoStr = "";
        }


        // Checked after the lookup, so "001" always returns the system assistant name with an
        // empty portrait, even if a child matched or the lookup threw.
        if (userId.equals("001")) {
            return new UserInfo(userId, "系统小秘书", Uri.parse(""));
        } else if (userName != null) {
            return new UserInfo(userId, userName, Uri.parse(userPhotoStr));
        } else {
            return new UserInfo(userId, "陌生人", Uri.parse(""));
        }
    }

    /**
     * Plain clicks go to handleConversationClick. Portrait clicks and portrait long-presses are
     * consumed by returning true. Long clicks on an item return false, so default handling runs.
     */
    private class ConversationListBehavior implements RongIM.ConversationListBehaviorListener {

        @Override
        public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
            return handleConversationClick(context, uiConversation);
        }

        @Override
        public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
            return true;
        }

        @Override
        public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
            return true;
        }

        @Override
        public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
            return false;
        }
    }
}
