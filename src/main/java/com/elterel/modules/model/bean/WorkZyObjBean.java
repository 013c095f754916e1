/*
 * Holds a class id and class name, and implements Parcelable so WorkListBean.Content can write a
 * list of these with writeTypedList and read it back through CREATOR.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class a work was given to.
 */
public class WorkZyObjBean implements Parcelable {

    private int classId;
    private String className;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public WorkZyObjBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes classId then className, and the Parcel constructor reads them back in this order.
        // getClassName masks a null name with "".
        dest.writeInt(this.classId);
        dest.writeString(this.className);
    }

    protected WorkZyObjBean(Parcel in) {
        this.classId = in.readInt();
        this.className = in.readString();
    }

    /**
     * CREATOR must stay public and static so that createTypedArrayList callers can reach it.
     */
    public static final Creator<WorkZyObjBean> CREATOR = new Creator<WorkZyObjBean>() {
        @Override
        public WorkZyObjBean createFromParcel(Parcel source) {
            return new WorkZyObjBean(source);
        }

        @Override
        public WorkZyObjBean[] newArray(int size) {
            return new WorkZyObjBean[size];
        }
    };
}
