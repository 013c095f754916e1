/*
 * Carries one work-list filter between screens as a Parcelable: type picks which filter applies,
 * and the string fields hold its values. Unset strings read as "" through the getters, so callers
 * can test for emptiness rather than null.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter of the work list, made on the search screen and handed back in an Intent. type:
 * 1 all, 2 question work, 3 other work, 4 from a date (time), 5 by teacher (teaId), 6 done,
 * 7 by subject (name, subjectId); keyword goes along with any of them.
 */
public class WorkSearchBean implements Parcelable {

    /**
     * type is a plain int, so an instance built with the no-arg constructor has type 0 until
     * setType is called. That value is not among the listed type codes.
     */
    private int type;
    private String name;
    private String keyword;
    private String time;
    private String teaId;
    private String subjectId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword == null ? "" : keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTeaId() {
        return teaId == null ? "" : teaId;
    }

    public void setTeaId(String teaId) {
        this.teaId = teaId;
    }

    public String getSubjectId() {
        return subjectId == null ? "" : subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public WorkSearchBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, name, keyword, time, teaId, subjectId, and the Parcel
        // constructor mirrors it. A field added or moved here must change there at the same
        // position.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.keyword);
        dest.writeString(this.time);
        dest.writeString(this.teaId);
        dest.writeString(this.subjectId);
    }

    protected WorkSearchBean(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.keyword = in.readString();
        this.time = in.readString();
        this.teaId = in.readString();
        this.subjectId = in.readString();
    }

    /**
     * CREATOR is what Android calls to rebuild the filter when the receiving screen reads it back
     * from the Intent.
     */
    public static final Creator<WorkSearchBean> CREATOR = new Creator<WorkSearchBean>() {
        @Override
        public WorkSearchBean createFromParcel(Parcel source) {
            return new WorkSearchBean(source);
        }

        @Override
        public WorkSearchBean[] newArray(int size) {
            return new WorkSearchBean[size];
        }
    };
}
