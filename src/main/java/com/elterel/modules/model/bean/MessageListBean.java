package com.elterel.modules.model.bean;

/**
 * A tab of the parent home page. type 1 (to-dos) and 2 (notices) list their items from url;
 * any other type shows the feed page at url.
 */
public class MessageListBean {

    private String name;
    private int type;
    private String url;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
