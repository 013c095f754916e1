package com.elterel.hy.wsl.txedu.bean;

/**
 * Whether the school may send a notice as SMS: type "0" not enabled, "1" yes, "2" within its free
 * messages (surplusNum left).
 */
public class SendMsgPermissionBean {
    public String type;
    public String surplusNum;
}
