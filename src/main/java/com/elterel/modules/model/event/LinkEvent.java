package com.elterel.modules.model.event;

/**
 * Posted on the RxBus when a notice's link is tapped; MainActivity opens the url in the web-app
 * container.
 */
public class LinkEvent {

    private String url;

    public LinkEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
