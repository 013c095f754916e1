/*
 * Declares one custom permission name as a constant, Manifest.permission.MIPUSH_RECEIVE.
 */
package com.elterel.elterel;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.elterel.hy.wsl.txedu.permission.MIPUSH_RECEIVE";
    }
}
