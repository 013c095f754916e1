// Stand-in for RongCloud's PushMessageReceiver (io.rong.push.notification), which no registry
// serves. The RongIMClient stand-in sends a push (a broadcast with one of the two actions below and
// the message as the "message" extra) for a message that arrives while no user is connected. As
// RongCloud's does, a push the subclass leaves (false) shows a notification whose tap comes back
// as MESSAGE_CLICKED, and a tap the subclass leaves opens the conversation.
package io.rong.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    private static final String CHANNEL = "rc_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = (PushNotificationMessage) intent.getSerializableExtra("message");
        if (message == null) {
            return;
        }
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, message)) {
                notify(context, message);
            }
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, message) && message.getConversationType() != null) {
                RongIM.getInstance().startConversation(context, message.getConversationType(), message.getTargetId(), title(message));
            }
        }
    }

    /** True when the app handles the notification itself. */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    private static void notify(Context context, PushNotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = (message.getConversationType() + "/" + message.getTargetId()).hashCode();
        Intent clicked = new Intent(ACTION_CLICKED).setPackage(context.getPackageName()).putExtra("message", message);
        PendingIntent tap = PendingIntent.getBroadcast(context, id, clicked,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title(message))
                .setContentText(message.getPushContent())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    /** The sender's name as the app's user info gives it, else the sender id. */
    private static String title(PushNotificationMessage message) {
        UserInfo sender = message.getSenderId() == null ? null : RongIM.getInstance().getUserInfo(message.getSenderId());
        return sender == null ? message.getSenderId() : sender.getName();
    }
}
