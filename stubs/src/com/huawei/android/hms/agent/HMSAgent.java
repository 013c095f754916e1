// Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent), which no registry serves.
// There is no HMS here: the agent itself issues the push token, one per install (the package name
// and a random UUID, kept in the app's preferences), ends the request with success and hands the
// token to the app's push receiver as a broadcast of "action.updateToken" with the token as that
// extra, as the token comes to the app after a request on a device.
package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

import java.util.UUID;

public final class HMSAgent {

    /** Result code of a request that succeeded. */
    private static final int SUCCESS = 0;
    /** Result code of a request made before init. */
    private static final int NOT_INITED = -1000;

    private static final String TOKEN_ACTION = "action.updateToken";

    private static Application sApplication;

    private HMSAgent() {
    }

    /** Nothing to connect to: the agent is ready as soon as it has the application. */
    public static boolean init(Application application) {
        sApplication = application;
        return application != null;
    }

    public static final class Push {

        private Push() {
        }

        /** Answers the request, then hands the install's token to the app's receiver. */
        public static void getToken(final GetTokenHandler handler) {
            final Application app = sApplication;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (app == null) {
                    if (handler != null) {
                        handler.onResult(NOT_INITED);
                    }
                    return;
                }
                if (handler != null) {
                    handler.onResult(SUCCESS);
                }
                Intent update = new Intent(TOKEN_ACTION).setPackage(app.getPackageName());
                update.putExtra(TOKEN_ACTION, token(app));
                app.sendBroadcast(update);
            });
        }

        private static String token(Application app) {
            SharedPreferences prefs = app.getSharedPreferences("hms_agent_push", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = app.getPackageName() + "." + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).apply();
            }
            return token;
        }
    }
}
