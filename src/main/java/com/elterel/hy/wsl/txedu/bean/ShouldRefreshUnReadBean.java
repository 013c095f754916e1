package com.elterel.hy.wsl.txedu.bean;

/**
 * Event: the unread counts are to be read again.
 */
public class ShouldRefreshUnReadBean {
}
