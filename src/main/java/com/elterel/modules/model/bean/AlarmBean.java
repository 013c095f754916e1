/*
 * Holds one reminder (its text, a number, a date and a time) and lets it be passed between Android
 * components as a Parcelable. The getters turn null strings into empty ones, but the parcel
 * carries the raw fields, so nulls survive a round trip.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmBean implements Parcelable {
    /**
     * Content	String	提醒内容
     * Id	int	序号
     * StartDate	String	提醒日期
     * RemindTime	String	提醒时间
     */
    private String content;
    private int id;
    private String startDate;
    private String remindTime;

    public AlarmBean(String content, int id, String startDate, String remindTime) {
        this.content = content;
        this.id = id;
        this.startDate = startDate;
        this.remindTime = remindTime;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getRemindTime() {
        return remindTime == null ? "" : remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them, so any added or
        // reordered field must change both places together; otherwise later values land in the
        // wrong fields.
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeString(this.startDate);
        dest.writeString(this.remindTime);
    }

    public AlarmBean() {
    }

    protected AlarmBean(Parcel in) {
        this.content = in.readString();
        this.id = in.readInt();
        this.startDate = in.readString();
        this.remindTime = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a parcel through the protected
     * constructor.
     */
    public static final Creator<AlarmBean> CREATOR = new Creator<AlarmBean>() {
        @Override
        public AlarmBean createFromParcel(Parcel source) {
            return new AlarmBean(source);
        }

        @Override
        public AlarmBean[] newArray(int size) {
            return new AlarmBean[size];
        }
    };
}
