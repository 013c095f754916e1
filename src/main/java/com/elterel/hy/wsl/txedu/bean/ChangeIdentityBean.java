package com.elterel.hy.wsl.txedu.bean;

/**
 * Event: the parent's family name (identity towards the child, e.g. 爸爸) changed.
 */
public class ChangeIdentityBean {
    public String famName;

    public ChangeIdentityBean(String famName) {
        this.famName = famName;
    }
}
