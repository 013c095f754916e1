package com.elterel.elterel.message;

import com.elterel.elterel.message.model.Buddy;

/**
 * What a contact row's buttons ask the contacts screen to do: open a chat or call the contact.
 */
public interface ContactCallListener {
    void onChat(Buddy buddy);

    void onPhone(Buddy buddy);
}
