/*
 * Describes one file as listed in WorkCorrectDetailBean's answer file lists: its id, an int type
 * code, two file names, a video length and image dimensions. It is Parcelable so it can travel
 * inside a parent's typed list or on its own in an Intent or Bundle, and the write order in
 * writeToParcel must stay in step with the Parcel constructor.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkFileBean implements Parcelable {

    private int id;
    private int fileTypeId;
    private String screenFileName;
    private String fileName;
    private int videoTime;
    private int imgWidth;
    private int imgHeight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFileTypeId() {
        return fileTypeId;
    }

    public void setFileTypeId(int fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public String getScreenFileName() {
        // Both name getters turn null into an empty string; a null set here is still written to
        // the Parcel as null and comes back null, which the getters hide again.
        return screenFileName == null ? "" : screenFileName;
    }

    public void setScreenFileName(String screenFileName) {
        this.screenFileName = screenFileName;
    }

    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values in fixed order: int, int, String, String, then three ints; reordering one
        // side without the other silently swaps values such as width and height.
        dest.writeInt(this.id);
        dest.writeInt(this.fileTypeId);
        dest.writeString(this.screenFileName);
        dest.writeString(this.fileName);
        dest.writeInt(this.videoTime);
        dest.writeInt(this.imgWidth);
        dest.writeInt(this.imgHeight);
    }

    public WorkFileBean() {
    }

    protected WorkFileBean(Parcel in) {
        this.id = in.readInt();
        this.fileTypeId = in.readInt();
        this.screenFileName = in.readString();
        this.fileName = in.readString();
        this.videoTime = in.readInt();
        this.imgWidth = in.readInt();
        this.imgHeight = in.readInt();
    }

    public static final Parcelable.Creator<WorkFileBean> CREATOR = new Parcelable.Creator<WorkFileBean>() {
        @Override
        public WorkFileBean createFromParcel(Parcel source) {
            return new WorkFileBean(source);
        }

        @Override
        public WorkFileBean[] newArray(int size) {
            return new WorkFileBean[size];
        }
    };
}
