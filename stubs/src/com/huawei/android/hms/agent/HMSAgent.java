// Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent), which no registry serves.
// There is no HMS here: a token request ends at once with a failure code and no token follows.
package com.huawei.android.hms.agent;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** Result code of a request that found no HMS on the device. */
    private static final int NO_HMS = -1005;

    private HMSAgent() {
    }

    /** Nothing to connect to: the agent is ready as soon as it has the application. */
    public static boolean init(Application application) {
        return application != null;
    }

    public static final class Push {

        private Push() {
        }

        /** The token would come later through the push receiver; here the request just fails. */
        public static void getToken(final GetTokenHandler handler) {
            if (handler == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> handler.onResult(NO_HMS));
        }
    }
}
