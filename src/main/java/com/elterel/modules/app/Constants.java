package com.elterel.modules.app;

/**
 * Values the modules share at run time.
 */
public class Constants {

    /**
     * The school platform's file address (ApplicationEnum.setHomeSchHost); relative file paths
     * ("../../x") are resolved against it.
     */
    public static String homeSchFileURL = "";
}
