/*
 * Holds one entry of a student's homework timeline: answer text, teacher and user names, date,
 * visibility and review flags, and lists of answer files, py files and pingjia comments. It
 * implements Parcelable, writing every field in writeToParcel and reading them back in the same
 * order in the protected constructor, while CREATOR connects that constructor to Android's Parcel
 * handling. The String and list getters substitute empty values for null. The parcel methods use
 * the raw fields, so a null keeps its null value through a round trip.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生作业详情
 * 详情由多个该bean组成
 */

public class WorkTimeLineBean implements Parcelable {

    private String date;
    private String teachName;
    /**
     * isVisiblePy, isDz, isVisibleAnswer, isReview, isExcellent and isPraise are ints rather than
     * booleans, and nothing here gives particular values a meaning, so any int passes through
     * unchanged.
     */
    private int isVisiblePy;
    private String userName;
    private int isDz;
    private String answer;
    private int isVisibleAnswer;
    private int isReview;
    private int id;
    private int isExcellent;
    /**
     * 是否发表赞
     */
    private int isPraise;

    private List<WorkFileBean> answerFile;
    private List<WorkFileBean> answerpyFile;
    private List<WorkCommentBean> pingjia;

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsExcellent() {
        return isExcellent;
    }

    public void setIsExcellent(int isExcellent) {
        this.isExcellent = isExcellent;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTeachName() {
        return teachName == null ? "" : teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public int getIsVisiblePy() {
        return isVisiblePy;
    }

    public void setIsVisiblePy(int isVisiblePy) {
        this.isVisiblePy = isVisiblePy;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsDz() {
        return isDz;
    }

    public void setIsDz(int isDz) {
        this.isDz = isDz;
    }

    public String getAnswer() {
        return answer == null ? "" : answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsVisibleAnswer() {
        return isVisibleAnswer;
    }

    public void setIsVisibleAnswer(int isVisibleAnswer) {
        this.isVisibleAnswer = isVisibleAnswer;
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

    public List<WorkFileBean> getAnswerFile() {
        // Returns a new empty list while unset; items added to it are not kept, so store a list
        // through setAnswerFile.
        if (answerFile == null) return new ArrayList<>();
        return answerFile;
    }

    public void setAnswerFile(List<WorkFileBean> answerFile) {
        this.answerFile = answerFile;
    }

    public List<WorkFileBean> getAnswerpyFile() {
        if (answerpyFile == null) return new ArrayList<>();
        return answerpyFile;
    }

    public void setAnswerpyFile(List<WorkFileBean> answerpyFile) {
        this.answerpyFile = answerpyFile;
    }

    public List<WorkCommentBean> getPingjia() {
        if (pingjia == null) return new ArrayList<>();
        return pingjia;
    }

    public void setPingjia(List<WorkCommentBean> pingjia) {
        this.pingjia = pingjia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: four strings and seven ints, interleaved exactly as
        // listed, then three typed lists. A new field must go in at the same position in the
        // constructor below.
        dest.writeString(this.date);
        dest.writeString(this.teachName);
        dest.writeInt(this.isVisiblePy);
        dest.writeString(this.userName);
        dest.writeInt(this.isDz);
        dest.writeString(this.answer);
        dest.writeInt(this.isVisibleAnswer);
        dest.writeInt(this.isReview);
        dest.writeInt(this.id);
        dest.writeInt(this.isExcellent);
        dest.writeInt(this.isPraise);
        // writeTypedList writes each element through its own writeToParcel. A null list is
        // recorded as absent, createTypedArrayList reads it back as null, and the getters then
        // present it as an empty list.
        dest.writeTypedList(this.answerFile);
        dest.writeTypedList(this.answerpyFile);
        dest.writeTypedList(this.pingjia);
    }

    public WorkTimeLineBean() {
    }

    /**
     * Mirrors writeToParcel step by step; reading an int where a string was written would misread
     * that value and shift every value after it.
     */
    protected WorkTimeLineBean(Parcel in) {
        this.date = in.readString();
        this.teachName = in.readString();
        this.isVisiblePy = in.readInt();
        this.userName = in.readString();
        this.isDz = in.readInt();
        this.answer = in.readString();
        this.isVisibleAnswer = in.readInt();
        this.isReview = in.readInt();
        this.id = in.readInt();
        this.isExcellent = in.readInt();
        this.isPraise = in.readInt();
        // createTypedArrayList rebuilds each item through the element type's CREATOR, so
        // WorkFileBean and WorkCommentBean must be Parcelable with a matching CREATOR.
        this.answerFile = in.createTypedArrayList(WorkFileBean.CREATOR);
        this.answerpyFile = in.createTypedArrayList(WorkFileBean.CREATOR);
        this.pingjia = in.createTypedArrayList(WorkCommentBean.CREATOR);
    }

    public static final Parcelable.Creator<WorkTimeLineBean> CREATOR = new Parcelable.Creator<WorkTimeLineBean>() {
        @Override
        public WorkTimeLineBean createFromParcel(Parcel source) {
            return new WorkTimeLineBean(source);
        }

        @Override
        public WorkTimeLineBean[] newArray(int size) {
            return new WorkTimeLineBean[size];
        }
    };
}
