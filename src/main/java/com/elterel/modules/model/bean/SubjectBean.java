/*
 * A subject with an id, a name and a selected flag that can travel through a Parcel. The getters
 * turn a null id or name into an empty string, and select is false until set.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectBean implements Parcelable {

    private String SubID;
    private String SubName;

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSubID() {
        // The null-to-empty conversion happens only on read. The field itself stays null, so
        // writeToParcel still writes null, and a rebuilt copy holds null again until it is read
        // through this getter.
        return SubID == null? "" :SubID;
    }

    public void setSubID(String SubID) {
        this.SubID = SubID;
    }

    public String getSubName() {
        return SubName == null? "" : SubName;
    }

    public void setSubName(String SubName) {
        this.SubName = SubName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SubID);
        dest.writeString(this.SubName);
        // Encoded as one byte, 1 for true and 0 for false. The constructor treats any non-zero
        // byte as true and must read it after SubID and SubName.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public SubjectBean() {
    }

    protected SubjectBean(Parcel in) {
        this.SubID = in.readString();
        this.SubName = in.readString();
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SubjectBean> CREATOR = new Parcelable.Creator<SubjectBean>() {
        @Override
        public SubjectBean createFromParcel(Parcel source) {
            return new SubjectBean(source);
        }

        @Override
        public SubjectBean[] newArray(int size) {
            return new SubjectBean[size];
        }
    };
}
