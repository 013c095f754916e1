/*
 * Reports whether this call came within 2000 ms of the previous one, then records the current
 * time.
 */
package com.elterel.modules.util;

/**
 * Description: 双击退出app
 */
public class DoubleClickExit {
    private static final int THRESHOLD = 2000;
    public static long mLastClick = 0;

    public static boolean check() {
        long thisClick = System.currentTimeMillis();
        boolean flag = thisClick - mLastClick < THRESHOLD;
        mLastClick = thisClick;
        return flag ? true : false;
    }

}
