package com.elterel.modules.model.bean;

/**
 * The service hot line shown on the invitation code page.
 */
public class ServiceTelBean {

    private String Tel;

    public String getTel() {
        return Tel == null ? "" : Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }
}
