/*
 * Static no-op versions of the listener's two default methods, taking the listener as an explicit
 * receiver; both ignore every argument.
 */
package com.elterel.modules.widget.ppw;

import java.util.List;

public abstract class ContactSelectPopupDataChangedListenerDefaults {

    public static void onGetDataSuccess(ContactSelectPopup.onDataChangedListener
                                                receiver, List classes, List childInfo) {
    }

    public static void onGetDataError(ContactSelectPopup.onDataChangedListener
                                              receiver, int errorCode) {
    }
}
