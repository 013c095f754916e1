/*
 * Describes one module tile and can be passed between Android components as a Parcelable.
 * writeToParcel writes the six fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Every field has a getter except plugid,
 * which is only carried through the parcel.
 */
package com.elterel.hy.wsl.txedu.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A module the user may open (a tile of the module grid): its page address (apourl), code,
 * modetype (what it opens), icon (a mipmap name), name and unread count. An empty one pads the
 * grid.
 */
public class RightInfo implements Parcelable {
    private String apourl;
    private String plugid;
    private String modetype;
    private String plugimg;
    private String plugname;
    /**
     * Stays "0" only with the no-argument constructor; the six-argument constructor and the parcel
     * both overwrite it, even with null.
     */
    private String unread = "0";

    public RightInfo() {
    }

    public RightInfo(String apourl, String plugid, String modetype, String plugimg, String plugname, String unread) {
        this.apourl = apourl;
        this.plugid = plugid;
        this.modetype = modetype;
        this.plugimg = plugimg;
        this.plugname = plugname;
        this.unread = unread;
    }

    /**
     * Reads must stay in the same order as writeToParcel; inserting or reordering one field shifts
     * every later value into the wrong field.
     */
    protected RightInfo(Parcel in) {
        apourl = in.readString();
        plugid = in.readString();
        modetype = in.readString();
        plugimg = in.readString();
        plugname = in.readString();
        unread = in.readString();
    }

    public String getApourl() {
        return apourl;
    }

    public String getModetype() {
        return modetype;
    }

    public String getPlugimg() {
        return plugimg;
    }

    public String getPlugname() {
        return plugname;
    }

    public String getUnread() {
        return unread;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apourl);
        dest.writeString(plugid);
        dest.writeString(modetype);
        dest.writeString(plugimg);
        dest.writeString(plugname);
        dest.writeString(unread);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<RightInfo> CREATOR = new Creator<RightInfo>() {
        @Override
        public RightInfo createFromParcel(Parcel in) {
            return new RightInfo(in);
        }

        @Override
        public RightInfo[] newArray(int size) {
            return new RightInfo[size];
        }
    };
}
