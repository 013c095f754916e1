// Stand-in for the one-method logger com.debug.log.Logger, which no registry serves: hands on to LogUtil.
package com.debug.log;

import com.elterel.modules.util.LogUtil;

public class Logger {

    public static void log(String msg) {
        LogUtil.e(msg);
    }
}
