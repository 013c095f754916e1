/*
 * Describes one video by its storage path, name, size and duration as strings, plus a thumbnail
 * Bitmap, all held in fields that are set and read directly.
 */
package com.elterel.hy.wsl.txedu.info;

import android.graphics.Bitmap;

public class VideoInfo {
    /**视频存放地址 */
    private String data;
    /**视频名称*/
    private String vedioName;
    /**视频的缩略图 */
    private Bitmap thumImage;
    /**视频大小 */
    private String size;
    /**视频时长*/
    private String duration;

    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public String getVedioName() {
        return vedioName;
    }
    public void setVedioName(String vedioName) {
        this.vedioName = vedioName;
    }
    /**
     * Hands back the same Bitmap reference that was stored, so recycling it through one holder
     * affects every other user of this object.
     */
    public Bitmap getThumImage() {
        return thumImage;
    }
    public void setThumImage(Bitmap thumImage) {
        this.thumImage = thumImage;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }
}
