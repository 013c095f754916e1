/*
 * Holds one leave message in flat fields, and which field carries the payload depends on type.
 * Readers therefore switch on getType before choosing between getContent and getFilePath. String
 * getters return empty strings for null and the int fields default to 0, so a message missing its
 * type reads as text.
 */
package com.elterel.modules.model.bean;

/**
 * A leave message. type: 0 text (content), 1 voice, 2 picture, 3 video (filePath);
 * contentTime is the voice length in seconds; status 0 = the voice is not played yet.
 */
public class LeaveMessageBean {

    private int id;
    private int senderId;
    private String senderPhoto;
    private int type;
    private String content;
    /**
     * Meaningful only for voice: a 12-second clip holds 12, and the field reads 0 when the data
     * omits it.
     */
    private int contentTime;
    private String filePath;
    /**
     * Nothing in the bean changes this; to mark a voice as played, call setStatus with a value
     * other than 0.
     */
    private int status;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getSenderPhoto() {
        return senderPhoto == null ? "" : senderPhoto;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentTime() {
        return contentTime;
    }

    public void setContentTime(int contentTime) {
        this.contentTime = contentTime;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
