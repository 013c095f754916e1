package com.elterel.bschautho;

/**
 * One entry of the platform's server list: {"id":1,"title":"..","configAddr":"http://.."}; the
 * config at configAddr holds that server's addresses.
 */
public class RemoteServer {
    private int id;
    private String title;
    private String configAddr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfigAddr() {
        return configAddr;
    }

    public void setConfigAddr(String configAddr) {
        this.configAddr = configAddr;
    }
}
