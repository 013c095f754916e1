// Stand-in for the logger the older files call as com.b.a.a (a(String)), which no registry serves: hands on to LogUtil.
package com.b.a;

import com.elterel.modules.util.LogUtil;

public class a {

    public static void a(String msg) {
        LogUtil.e(msg);
    }
}
