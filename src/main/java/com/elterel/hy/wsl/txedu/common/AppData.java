package com.elterel.hy.wsl.txedu.common;

/**
 * The session's in-memory data under its other name; it is data.AppData's.
 */
public class AppData extends com.elterel.hy.wsl.txedu.data.AppData {
}
