// Stand-in for RongCloud's PushNotificationMessage (io.rong.push.notification), which no registry
// serves: the notification a push brings, here just who sent it.
package io.rong.push.notification;

import java.io.Serializable;

public class PushNotificationMessage implements Serializable {

    private String senderId;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
