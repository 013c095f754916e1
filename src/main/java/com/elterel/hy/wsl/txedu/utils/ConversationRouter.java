package com.elterel.hy.wsl.txedu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.main.SetWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleViewPagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.ViewPagerSelectedActivity;
import com.elterel.hy.wsl.txedu.mainmodule.leave.ParentLeaveActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Opens what a module's conversation (senders 1001-1019 are the school's office modules, named in
 * RongCloudSet) stands for: documents, notices, the work calendar, leave; any other module's
 * conversation opens as a chat. The conversation counts as read.
 */
public class ConversationRouter {

    public static void route(String senderId, Context context, Conversation.ConversationType type, String targetId) {
        RongIM.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        Intent intent = null;
        switch (senderId) {
            case "1001":
                // 公文系统: the documents to sign and the signed ones
                intent = new Intent(context, ViewPagerSelectedActivity.class).setFlags(1002);
                break;
            case "1002":
                // 通知公告
                intent = new Intent(context, SimpleTrvActivity.class).setFlags(4);
                break;
            case "1003":
                // 工作安排
                intent = new Intent(context, SetWorkActivity.class);
                break;
            case "1009":
                // 请假管理
                intent = "T".equals(BellSchApplication.getUserInfo().getUserType())
                        ? new Intent(context, SimpleViewPagerActivity.class).setFlags(1)
                        : new Intent(context, ParentLeaveActivity.class).putExtra("APIURL", "");
                break;
            default:
                RongIM.getInstance().startConversation(context, type, targetId, "");
                return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
