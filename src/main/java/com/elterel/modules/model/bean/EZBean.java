package com.elterel.modules.model.bean;

import java.io.Serializable;

/**
 * Key and token of the video-cloud player. code "1" means the token is valid; the bean is
 * cached (ACache) and reused when a later request fails.
 */
public class EZBean implements Serializable {

    private String code;
    private String appkey;
    private String token;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppkey() {
        return appkey == null ? "" : appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
