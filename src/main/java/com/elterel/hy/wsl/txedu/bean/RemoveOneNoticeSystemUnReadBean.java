package com.elterel.hy.wsl.txedu.bean;

/**
 * Event: one system notice was read, the unread counts go down by one.
 */
public class RemoveOneNoticeSystemUnReadBean {
}
