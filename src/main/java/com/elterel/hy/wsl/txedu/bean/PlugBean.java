/*
 * An app entry that moves between screens as a Parcelable: the parcel constructor reads the six
 * string fields back in the same order writeToParcel writes them, and CREATOR is what Android uses
 * to rebuild single beans and arrays from a parcel.
 */
package com.elterel.hy.wsl.txedu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app of the apps tab: its name, icon name, unread count and what it opens. An empty bean pads
 * the grid.
 */
public class PlugBean implements Parcelable {
    private String plugid;
    private String plugname;
    private String plugimg;
    private String modetype;
    private String apourl;
    /**
     * Starts at "0", so a bean that never gets a count, such as a padding bean, shows zero; a
     * parcel round trip keeps whatever value is set.
     */
    private String unread = "0";

    public PlugBean() {
    }

    /**
     * A Parcel is read by position, so this order must match writeToParcel; swapping two reads
     * would put, for example, the icon name into the name.
     */
    protected PlugBean(Parcel in) {
        plugid = in.readString();
        plugname = in.readString();
        plugimg = in.readString();
        modetype = in.readString();
        apourl = in.readString();
        unread = in.readString();
    }

    public String getPlugid() {
        return plugid;
    }

    public String getPlugname() {
        return plugname;
    }

    public String getPlugimg() {
        return plugimg;
    }

    public String getModetype() {
        return modetype;
    }

    public String getApourl() {
        return apourl;
    }

    public String getUnread() {
        return unread;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plugid);
        dest.writeString(plugname);
        dest.writeString(plugimg);
        dest.writeString(modetype);
        dest.writeString(apourl);
        dest.writeString(unread);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlugBean> CREATOR = new Creator<PlugBean>() {
        @Override
        public PlugBean createFromParcel(Parcel in) {
            return new PlugBean(in);
        }

        @Override
        public PlugBean[] newArray(int size) {
            return new PlugBean[size];
        }
    };
}
