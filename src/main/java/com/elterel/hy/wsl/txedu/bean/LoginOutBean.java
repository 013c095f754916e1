package com.elterel.hy.wsl.txedu.bean;

/**
 * Event: the user signed out; the open screens close.
 */
public class LoginOutBean {
}
