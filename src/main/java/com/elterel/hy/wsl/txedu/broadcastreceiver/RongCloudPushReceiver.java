package com.elterel.hy.wsl.txedu.broadcastreceiver;

import android.content.Context;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongCloudPushReceiver extends PushMessageReceiver {

    /**
     * Notification 通知消息在通知栏接收方法。
     *
     * @param context           上下文
     * @param pushNotification Push 通知消息实体类。
     * @return 拦截返回 true，否则返回 false。
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotification) {
        //发送者 ID 在 1001 到 1020 之间的消息被拦截
        try {
            // A missing or non-numeric sender id throws and falls through to false, so that
            // notification is shown.
            int s= Integer.valueOf(pushNotification.getSenderId());
            // The lower bound is exclusive and the upper inclusive: ids 1001 through 1020 are
            // intercepted, while 1000 and 1021 are not.
            if (1000 < s && s <= 1020) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Notification 通知消息点击方法。
     *
     * @param context           上下文
     * @param pushNotification Push 通知消息实体类。
     * @return  拦截返回 true，否则返回 false。
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotification) {
        return false;
    }

}
