// Stand-in for the one-method logger com.logging.logger.Logger, which no registry serves: hands on to LogUtil.
package com.logging.logger;

import com.elterel.modules.util.LogUtil;

public class Logger {

    public static void log(String msg) {
        LogUtil.e(msg);
    }
}
