package com.elterel.hy.wsl.txedu.application;

/**
 * The roles a signed-in user can take.
 */
public class Constants {
    /** Signed in with no role to choose. */
    public static final String NO_ROLE = "";
    public static final String ROLE_PARENT = "P";
    public static final String ROLE_TEACHER = "T";
}
