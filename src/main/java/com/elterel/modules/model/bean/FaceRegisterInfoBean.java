/*
 * Pairs an image path with a byte array and carries both through a Parcel. writeToParcel writes
 * the path and then the array, and the Parcel constructor reads them back in that order.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceRegisterInfoBean implements Parcelable {
    private String imgPath;
    private byte[] featureData;

    public FaceRegisterInfoBean(String imgPath, byte[] featureData) {
        this.imgPath = imgPath;
        this.featureData = featureData;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through it alter this bean's
     * data.
     */
    public byte[] getFeatureData() {
        return featureData;
    }

    public void setFeatureData(byte[] featureData) {
        this.featureData = featureData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgPath);
        dest.writeByteArray(this.featureData);
    }

    /**
     * Must read in the same order that writeToParcel writes, path then array; createByteArray
     * returns a new array sized from the length that writeByteArray stored.
     */
    protected FaceRegisterInfoBean(Parcel in) {
        this.imgPath = in.readString();
        this.featureData = in.createByteArray();
    }

    public static final Parcelable.Creator<FaceRegisterInfoBean> CREATOR = new Parcelable.Creator<FaceRegisterInfoBean>() {
        @Override
        public FaceRegisterInfoBean createFromParcel(Parcel source) {
            return new FaceRegisterInfoBean(source);
        }

        @Override
        public FaceRegisterInfoBean[] newArray(int size) {
            return new FaceRegisterInfoBean[size];
        }
    };
}
