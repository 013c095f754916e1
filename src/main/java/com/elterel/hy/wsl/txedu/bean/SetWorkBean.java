package com.elterel.hy.wsl.txedu.bean;

/**
 * A day of the work calendar that has work entries ("yyyy-MM-dd").
 */
public class SetWorkBean {
    private String datetime;

    public String getDatetime() {
        return datetime;
    }
}
