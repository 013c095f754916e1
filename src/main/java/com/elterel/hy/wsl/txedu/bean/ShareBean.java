/*
 * Pairs a text label with an int image value; the constructor sets both, and setters can replace
 * either one later without any checks.
 */
package com.elterel.hy.wsl.txedu.bean;

public class ShareBean {
    private String type;
    private int typeImg;

    public ShareBean(String type, int typeImg) {
        this.type = type;
        this.typeImg = typeImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeImg() {
        return typeImg;
    }

    public void setTypeImg(int typeImg) {
        this.typeImg = typeImg;
    }
}
