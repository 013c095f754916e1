/*
 * Holds a question type's id and name, and implements Parcelable so it can be put in an Intent or
 * Bundle.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The type of a work question (its id is the question's questionTypeId) and its name.
 */
public class WorkQuestionTypeBean implements Parcelable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WorkQuestionTypeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id then name, and the Parcel constructor reads them in the same order. A null
        // name stays null after unparcelling; only getName masks it.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected WorkQuestionTypeBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * CREATOR lets Android rebuild the type, and arrays of it, from a parcel.
     */
    public static final Creator<WorkQuestionTypeBean> CREATOR = new Creator<WorkQuestionTypeBean>() {
        @Override
        public WorkQuestionTypeBean createFromParcel(Parcel source) {
            return new WorkQuestionTypeBean(source);
        }

        @Override
        public WorkQuestionTypeBean[] newArray(int size) {
            return new WorkQuestionTypeBean[size];
        }
    };
}
