/*
 * A selectable entry with a name, an int id and a selected flag. It reports item type 3 to a
 * multi-type list adapter and is Parcelable, so it can be passed between components. Its fields
 * are public and are changed directly, for example when toggling selected.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SelectParticipantLv3Bean implements MultiItemEntity, Parcelable {

    public String name;
    public int id;
    public boolean selected;

    public SelectParticipantLv3Bean(String name, int id, boolean selected) {
        this.name = name;
        this.id = id;
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        // A multi-item adapter matches this fixed type 3 to choose the row layout, so it must not
        // collide with other item types in the same adapter.
        return 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        // Selected goes out as a single byte, 1 or 0. The constructor reads it back as true for
        // any non-zero byte, and it must be read third, after name and id.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected SelectParticipantLv3Bean(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SelectParticipantLv3Bean> CREATOR = new Parcelable.Creator<SelectParticipantLv3Bean>() {
        @Override
        public SelectParticipantLv3Bean createFromParcel(Parcel source) {
            return new SelectParticipantLv3Bean(source);
        }

        @Override
        public SelectParticipantLv3Bean[] newArray(int size) {
            return new SelectParticipantLv3Bean[size];
        }
    };
}
