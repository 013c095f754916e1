/*
 * Holds one title image entry: image link, set flag, target link, title and id. The image link
 * goes through ImageUtils2.formatUrl both when the setter stores it and when the getter reads it.
 * The other fields pass through unchanged.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.utils.ImageUtils2;

public class TitleImageBean {
    private String imgurl;
    private String isset;
    private String url;
    private String title;
    private String serid;

    public String getImgurl() {
        return  ImageUtils2.formatUrl(imgurl);
    }

    public String getIsset() {
        return isset;
    }

    public String getSerid() {
        return serid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = ImageUtils2.formatUrl(imgurl);
    }

    public void setIsset(String isset) {
        this.isset = isset;
    }

    public void setSerid(String serid) {
        this.serid = serid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
