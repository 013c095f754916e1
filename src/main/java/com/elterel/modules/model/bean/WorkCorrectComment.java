package com.elterel.modules.model.bean;

/**
 * A quick comment for correcting work. status 1 = the teacher's own, which can be deleted.
 */
public class WorkCorrectComment {

    private int id;
    private String content;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
