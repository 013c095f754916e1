/*
 * Holds one work item with its questions, and implements Parcelable so it can travel inside
 * WorkListBean.Content or an Intent. String getters turn null into "" and getZuoyeQestionList
 * turns null into an empty list. writeToParcel and the Parcel constructor move the eleven fields
 * in one fixed order.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业: a work item. zuoyeTypeId 1 = questions (zuoyeQestionList), 2 = other;
 * isComplete 0 to 3 is the student's state; cname is the teacher's name; an empty endDate
 * means no deadline.
 */
public class WorkZuoyeBean implements Parcelable {

    private int id;
    private String name;
    private String cname;
    private String profilePicture;
    private String subjectId;
    private String subjectName;
    private String startDate;
    private String endDate;
    /**
     * zuoyeTypeId is a plain int, so it reads 0 when unset, which is neither 1 nor 2.
     */
    private int zuoyeTypeId;
    private int isComplete;
    private List<WorkZuoyeQestionListBean> zuoyeQestionList;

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

    public String getCname() {
        return cname == null ? "" : cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getProfilePicture() {
        return profilePicture == null ? "" : profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getSubjectId() {
        return subjectId == null ? "" : subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName == null ? "" : subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Because null also comes back as "", a missing endDate and an empty one both read as no
     * deadline.
     */
    public String getEndDate() {
        return endDate == null ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getZuoyeTypeId() {
        return zuoyeTypeId;
    }

    public void setZuoyeTypeId(int zuoyeTypeId) {
        this.zuoyeTypeId = zuoyeTypeId;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public List<WorkZuoyeQestionListBean> getZuoyeQestionList() {
        // The empty list returned for null is new on each call and not stored. Use
        // setZuoyeQestionList to attach questions.
        if (zuoyeQestionList == null) {
            return new ArrayList<>();
        }
        return zuoyeQestionList;
    }

    public void setZuoyeQestionList(List<WorkZuoyeQestionListBean> zuoyeQestionList) {
        this.zuoyeQestionList = zuoyeQestionList;
    }

    public WorkZuoyeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format, and the Parcel constructor reads the same fields in the
        // same order. Changing one side without the other shifts every later field.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.cname);
        dest.writeString(this.profilePicture);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.zuoyeTypeId);
        dest.writeInt(this.isComplete);
        // writeTypedList writes only each question's fields, not its class, so reading it back
        // needs WorkZuoyeQestionListBean.CREATOR.
        dest.writeTypedList(this.zuoyeQestionList);
    }

    protected WorkZuoyeBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.cname = in.readString();
        this.profilePicture = in.readString();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.zuoyeTypeId = in.readInt();
        this.isComplete = in.readInt();
        // createTypedArrayList rebuilds the questions through that CREATOR. The getter's null
        // guard still covers a list that comes back null.
        this.zuoyeQestionList = in.createTypedArrayList(WorkZuoyeQestionListBean.CREATOR);
    }

    /**
     * This CREATOR is also what WorkListBean.Content's readParcelable finds through the class
     * loader to rebuild the nested work.
     */
    public static final Creator<WorkZuoyeBean> CREATOR = new Creator<WorkZuoyeBean>() {
        @Override
        public WorkZuoyeBean createFromParcel(Parcel source) {
            return new WorkZuoyeBean(source);
        }

        @Override
        public WorkZuoyeBean[] newArray(int size) {
            return new WorkZuoyeBean[size];
        }
    };
}
