/*
 * An answer record with user details, two date strings, the answer text, several int flags and
 * counters, and a list of attached files. It is Parcelable: the scalar fields are written in a
 * fixed order and the file list goes last as a typed list. The Parcel constructor rebuilds that
 * list through WorkFileBean.CREATOR, and getAnswerFile never returns null.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WorkAnswerRecordBean implements Parcelable {
    private String date;
    private String profilePicture;
    private String answer;
    private String dateStr;
    /**
     * isReview, isExcellent and noRead are plain ints that default to 0. This class stores and
     * parcels them without interpreting their values.
     */
    private int isReview;
    private int id;
    private String userName;
    private int isExcellent;

    private int noRead;

    private int userId;

    private List<WorkFileBean> answerFile;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getIsReview() {
        return isReview;
    }

    public void setIsReview(int isReview) {
        this.isReview = isReview;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsExcellent() {
        return isExcellent;
    }

    public void setIsExcellent(int isExcellent) {
        this.isExcellent = isExcellent;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public List<WorkFileBean> getAnswerFile() {
        // When answerFile is null, each call returns a new empty list that is not stored, so
        // additions to it are lost unless setAnswerFile is called first.
        return answerFile == null? new ArrayList<WorkFileBean>() : answerFile;
    }

    public void setAnswerFile(List<WorkFileBean> answerFile) {
        this.answerFile = answerFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is four strings, two ints, userName, three ints, then the file list. The
        // Parcel constructor must read in exactly this sequence.
        dest.writeString(this.date);
        dest.writeString(this.profilePicture);
        dest.writeString(this.answer);
        dest.writeString(this.dateStr);
        dest.writeInt(this.isReview);
        dest.writeInt(this.id);
        dest.writeString(this.userName);
        dest.writeInt(this.isExcellent);
        dest.writeInt(this.noRead);
        dest.writeInt(this.userId);
        // writeTypedList writes each element through its own writeToParcel without a class name.
        // The reader must therefore name the element creator explicitly, which the constructor
        // does with WorkFileBean.CREATOR.
        dest.writeTypedList(this.answerFile);
    }

    /**
     * Used by code that fills the record through setters: strings start null, ints 0 and
     * answerFile null.
     */
    public WorkAnswerRecordBean() {
    }

    protected WorkAnswerRecordBean(Parcel in) {
        this.date = in.readString();
        this.profilePicture = in.readString();
        this.answer = in.readString();
        this.dateStr = in.readString();
        this.isReview = in.readInt();
        this.id = in.readInt();
        this.userName = in.readString();
        this.isExcellent = in.readInt();
        this.noRead = in.readInt();
        this.userId = in.readInt();
        // If a null list was written, this yields null. The field can therefore still be null
        // after a round trip, a case getAnswerFile covers by returning an empty list.
        this.answerFile = in.createTypedArrayList(WorkFileBean.CREATOR);
    }

    public static final Creator<WorkAnswerRecordBean> CREATOR = new Creator<WorkAnswerRecordBean>() {
        @Override
        public WorkAnswerRecordBean createFromParcel(Parcel source) {
            return new WorkAnswerRecordBean(source);
        }

        @Override
        public WorkAnswerRecordBean[] newArray(int size) {
            return new WorkAnswerRecordBean[size];
        }
    };
}
