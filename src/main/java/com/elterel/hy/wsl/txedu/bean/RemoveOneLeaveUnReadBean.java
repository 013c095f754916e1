package com.elterel.hy.wsl.txedu.bean;

/**
 * Event: one leave request was read, the unread counts go down by one.
 */
public class RemoveOneLeaveUnReadBean {
}
