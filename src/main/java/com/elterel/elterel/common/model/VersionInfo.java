package com.elterel.elterel.common.model;

/**
 * The newest app version the platform offers: {"code":2,"name":"1.1","info":"..","url":"..",
 * "force":false}. code is compared with the installed versionCode; force makes the update
 * unskippable.
 */
public class VersionInfo {
    private int code;
    private String name;
    private String info;
    private String url;
    private boolean force;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
