// Stand-in for the one-method logger com.applog.util.Logger, which no registry serves: hands on to LogUtil.
package com.applog.util;

import com.elterel.modules.util.LogUtil;

public class Logger {

    public static void log(String msg) {
        LogUtil.e(msg);
    }
}
