package com.elterel.hy.wsl.txedu.info;

/**
 * A comment on a class work entry: the entry, who wrote it and what.
 */
public class ClassWorkCommentInfo {
    private String serid;
    private String sendid;
    private String commentStr;

    public String getSerid() {
        return serid;
    }

    public String getSendid() {
        return sendid;
    }

    public String getCommentStr() {
        return commentStr;
    }

    public void setSerid(String serid) {
        this.serid = serid;
    }

    public void setSendid(String sendid) {
        this.sendid = sendid;
    }

    public void setCommentStr(String commentStr) {
        this.commentStr = commentStr;
    }
}
