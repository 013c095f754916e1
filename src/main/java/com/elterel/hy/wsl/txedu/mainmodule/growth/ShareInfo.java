package com.elterel.hy.wsl.txedu.mainmodule.growth;

/**
 * What a growth record row hands on to be shared: the record's page, its mark and its title.
 */
public class ShareInfo {
    private final String url;
    private final String name;
    private final String title;

    public ShareInfo(String url, String name, String title) {
        this.url = url;
        this.name = name;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
