/*
 * Plain mutable holder for a service name, base addresses, an instant-messaging server host, port
 * and URL, and a list of integer ids. It has no logic; every value is set and read through its
 * paired accessors.
 */
package com.elterel.elterel.common.model;

import java.util.List;

public class DynaConfig {
    /**
     * Unset int fields such as id and imServerPort read as 0 and unset reference fields as null,
     * so callers must treat those values as missing.
     */
    private int id;
    private String serviceName;
    private String ssoAddr;
    private String bschBaseAddr;
    private String homeSchHost;
    private String homeSchHostV3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSsoAddr() {
        return ssoAddr;
    }

    public void setSsoAddr(String ssoAddr) {
        this.ssoAddr = ssoAddr;
    }

    public String getBschBaseAddr() {
        return bschBaseAddr;
    }

    public void setBschBaseAddr(String bschBaseAddr) {
        this.bschBaseAddr = bschBaseAddr;
    }

    public String getHomeSchHost() {
        return homeSchHost;
    }

    public void setHomeSchHost(String homeSchHost) {
        this.homeSchHost = homeSchHost;
    }

    public String getHomeSchHostV3() {
        return homeSchHostV3;
    }

    public void setHomeSchHostV3(String homeSchHostV3) {
        this.homeSchHostV3 = homeSchHostV3;
    }

    public List<Integer> getParentHomeApp() {
        return parentHomeApp;
    }

    public void setParentHomeApp(List<Integer> parentHomeApp) {
        this.parentHomeApp = parentHomeApp;
    }

    public String getImServerHost() {
        return imServerHost;
    }

    public void setImServerHost(String imServerHost) {
        this.imServerHost = imServerHost;
    }

    public int getImServerPort() {
        return imServerPort;
    }

    public void setImServerPort(int imServerPort) {
        this.imServerPort = imServerPort;
    }

    public String getImUrl() {
        return imUrl;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    /**
     * These fields sit after the accessors but behave like the ones above; getParentHomeApp hands
     * back the stored list itself, not a copy.
     */
    private List<Integer> parentHomeApp;
    private String imServerHost;
    private int imServerPort;
    private String imUrl;
}
