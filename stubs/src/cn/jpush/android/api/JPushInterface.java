// Stand-in for JPush's JPushInterface (only init), which no registry serves. There is no push
// service here: init notes that the app started it and nothing more.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        Log.i("JPushInterface", "init for " + sContext.getPackageName() + ": no push service in the stand-in");
    }
}
