/*
 * Holds one title image entry with an image link, set flag, target link, title and id. The target
 * link has every "../.." removed on both write and read, so "../../news/1.html" becomes
 * "/news/1.html". The other fields are plain accessors.
 */
package com.elterel.hy.wsl.txedu.bean;

public class TitleImgBean {
    private String imgurl;
    private String isset;
    private String url;
    private String title;
    private String serid;

    public String getImgurl() {
        return imgurl;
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
        return url.replace("../..", "");
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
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
        this.url = url.replace("../..", "");
    }
}
