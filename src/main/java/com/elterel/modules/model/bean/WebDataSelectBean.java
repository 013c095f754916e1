package com.elterel.modules.model.bean;

import java.util.List;

/**
 * A group of the web-app picker: its icon and its items. Built from the page's JSON
 * ({"icon": [...], "content": [[...], ...]}), not from a server reply.
 */
public class WebDataSelectBean {

    private String icon;
    private List<ContentBean> content;

    public WebDataSelectBean(String icon, List<ContentBean> content) {
        this.icon = icon;
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * An item: its text and whether it is the picked one.
     */
    public static class ContentBean {

        private String content;
        private boolean select;

        public ContentBean(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
