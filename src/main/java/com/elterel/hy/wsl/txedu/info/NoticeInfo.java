/*
 * Holds one notice row: its types, school id, sender name and id, read flag, file address and
 * type, date, title, page address, id and message. All fields are text with getters. Only username
 * can be changed here, so every other field keeps the value it was given when the object was
 * filled.
 */
package com.elterel.hy.wsl.txedu.info;

/**
 * A notice row as the notice lists show it (the fields of TNoticeBean and its school/system kinds).
 */
public class NoticeInfo {
    private String types;
    private String schserid;
    private String username;
    /**
     * isread is kept as text; nothing here turns it into a boolean.
     */
    private String isread;
    private String fileurl;
    private String datetime;
    private String userid;
    private String title;
    private String htmlurl;
    private String filetype;
    private String serid;
    private String msg;

    public String getTypes() {
        return types;
    }

    public String getSchserid() {
        return schserid;
    }

    public String getUsername() {
        return username;
    }

    public String getIsread() {
        return isread;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getUserid() {
        return userid;
    }

    public String getTitle() {
        return title;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getSerid() {
        return serid;
    }

    public String getMsg() {
        return msg;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
