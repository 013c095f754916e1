/*
 * Carries one item of the home feed in plain fields, together with a list of attached files and a
 * list of action buttons. The scalar string getters return empty strings for null, while pictures,
 * attaches and actions are returned as stored, so callers of those three need null checks. The
 * class and both nested classes implement Serializable, so the whole item and its lists serialize
 * as one object graph; a field of a type that is not Serializable would make that fail.
 */
package com.elterel.modules.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A to-do or notice of the home feed. status 1 = still pending (the actions are shown).
 * pictures is a comma separated URL list; pictures, attaches and actions are null when
 * absent. statusName is either a read-state text or the URL of a signature image.
 */
public class HomeTodoNoticeBean implements Serializable {

    private int id;
    private int userId;
    private String title;
    private String content;
    private String appName;
    private String tag;
    private String note;
    /**
     * Defaults to 0 when absent from the data, and 0 is not the pending value 1, so a missing
     * status reads as not pending.
     */
    private int status;
    /**
     * The getter returns an empty string for null, so an item with no state shows neither text nor
     * an image.
     */
    private String statusName;
    private String sendUserName;
    private String sendUserHeadImg;
    private String className;
    private String time;
    private String pictures;
    private List<AttachesBean> attaches;
    private List<ActionsBean> actions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppName() {
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNote() {
        return note == null ? "" : note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName == null ? "" : statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSendUserName() {
        return sendUserName == null ? "" : sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserHeadImg() {
        return sendUserHeadImg == null ? "" : sendUserHeadImg;
    }

    public void setSendUserHeadImg(String sendUserHeadImg) {
        this.sendUserHeadImg = sendUserHeadImg;
    }

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the raw string, or null when it is absent. Splitting "a.jpg,b.jpg" on commas gives
     * two URLs, so check for null before splitting.
     */
    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    /**
     * Returned as stored: null when absent, and otherwise the same list, so changes to it change
     * the bean.
     */
    public List<AttachesBean> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachesBean> attaches) {
        this.attaches = attaches;
    }

    /**
     * Like getAttaches, returns null when the item has no buttons, so it needs the same check
     * before iterating.
     */
    public List<ActionsBean> getActions() {
        return actions;
    }

    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    /**
     * A button: type 1 confirms through url, type 4 asks for a signature and
     * uploads it to url.
     */
    public static class ActionsBean implements Serializable {

        private String name;
        /**
         * An int code that reads 0 when the data omits it, which matches neither type 1 nor type
         * 4.
         */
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

    /**
     * An attached file: shown name and download URL.
     */
    public static class AttachesBean implements Serializable {

        private String name;
        private String url;

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
