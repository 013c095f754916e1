package com.elterel.hy.wsl.txedu.bean;

/**
 * Event: one homework was read, the unread counts go down by one.
 */
public class RemoveOneHomeWorkUnReadBean {
}
