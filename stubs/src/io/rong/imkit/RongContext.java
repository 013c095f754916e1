// Stand-in for RongCloud IMKit's RongContext (io.rong.imkit), which no registry serves: the
// application context IMKit was initialised with.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (sInstance == null) {
            sInstance = new RongContext(context.getApplicationContext());
        }
    }

    /** Null before RongIM.init. */
    public static RongContext getInstance() {
        return sInstance;
    }
}
