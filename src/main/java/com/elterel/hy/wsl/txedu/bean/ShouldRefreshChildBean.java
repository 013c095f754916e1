package com.elterel.hy.wsl.txedu.bean;

/**
 * Event: the children of the signed-in parent changed (a binding), the lists reload them.
 */
public class ShouldRefreshChildBean {
}
