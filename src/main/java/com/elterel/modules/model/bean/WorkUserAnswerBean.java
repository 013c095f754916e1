/*
 * Holds a student's answer to one zuoye question, including the nested question bean and any
 * attached answer files. It implements Parcelable so it can be passed between Android components.
 * writeToParcel and the protected constructor handle the eight fields in one shared order, and
 * CREATOR routes unparceling to that constructor. The answer, cdate and file getters never return
 * null, but getZuoyeQestion returns the stored object, which may be null.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生答题情况
 */

public class WorkUserAnswerBean implements Parcelable {

    private int id;
    private int isReview;
    private String answer;
    private int zuoyeQestId;
    /**
     * A typed copy of the question, written as a nested Parcelable; zuoyeQestId is a separate int
     * and is not derived from this object.
     */
    private WorkZuoyeQestionListBean zuoyeQestion;
    private int userZuoyeId;
    private String cdate;
    private List<WorkFileBean> userAnswerFiles;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsReview() {
        return isReview;
    }

    public void setIsReview(int isReview) {
        this.isReview = isReview;
    }

    public String getAnswer() {
        // Returns an empty string for a missing answer; the parcel still writes the raw field, so
        // null is preserved there.
        return answer == null ? "" : answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getZuoyeQestId() {
        return zuoyeQestId;
    }

    public void setZuoyeQestId(int zuoyeQestId) {
        this.zuoyeQestId = zuoyeQestId;
    }

    public WorkZuoyeQestionListBean getZuoyeQestion() {
        return zuoyeQestion;
    }

    public void setZuoyeQestion(WorkZuoyeQestionListBean zuoyeQestion) {
        this.zuoyeQestion = zuoyeQestion;
    }

    public int getUserZuoyeId() {
        return userZuoyeId;
    }

    public void setUserZuoyeId(int userZuoyeId) {
        this.userZuoyeId = userZuoyeId;
    }

    public String getCdate() {
        return cdate == null ? "" : cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public List<WorkFileBean> getUserAnswerFiles() {
        if (userAnswerFiles == null) return new ArrayList<>();
        return userAnswerFiles;
    }

    public void setUserAnswerFiles(List<WorkFileBean> userAnswerFiles) {
        this.userAnswerFiles = userAnswerFiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.isReview);
        dest.writeString(this.answer);
        dest.writeInt(this.zuoyeQestId);
        // writeParcelable records the nested object's class name before its data so the reader can
        // choose the right CREATOR; a null question is written as null and read back as null.
        dest.writeParcelable(this.zuoyeQestion, flags);
        dest.writeInt(this.userZuoyeId);
        dest.writeString(this.cdate);
        dest.writeTypedList(this.userAnswerFiles);
    }

    public WorkUserAnswerBean() {
    }

    protected WorkUserAnswerBean(Parcel in){
        this.id = in.readInt();
        this.isReview = in.readInt();
        this.answer = in.readString();
        this.zuoyeQestId = in.readInt();
        // The class loader lets readParcelable resolve the class name written above to
        // WorkZuoyeQestionListBean.
        this.zuoyeQestion = in.readParcelable(WorkZuoyeQestionListBean.class.getClassLoader());
        this.userZuoyeId = in.readInt();
        this.cdate = in.readString();
        // The last value read, matching the last write; it is null when the list was written as
        // null, and getUserAnswerFiles then returns an empty list.
        this.userAnswerFiles = in.createTypedArrayList(WorkFileBean.CREATOR);
    }

    public static final Parcelable.Creator<WorkUserAnswerBean> CREATOR = new Parcelable.Creator<WorkUserAnswerBean>() {
        @Override
        public WorkUserAnswerBean createFromParcel(Parcel source) {
            return new WorkUserAnswerBean(source);
        }

        @Override
        public WorkUserAnswerBean[] newArray(int size) {
            return new WorkUserAnswerBean[size];
        }
    };
}
