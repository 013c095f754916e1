/*
 * Describes one user's submission for a work item: user and class data, review and visibility
 * flags as int codes, score figures, and three child lists of comments, answers and praises. It
 * can be passed through a Parcel, where the three lists are written after all scalar fields and
 * rebuilt with each element type's own CREATOR, so a nested WorkCommentBean or WorkPraiseBean is
 * flattened with its own field order. Unlike the other beans here, the String getters return null
 * as stored; only the list getters substitute an empty value.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WorkCommitBean implements Parcelable {

    private int id;
    private int userId;
    private String userName;
    private int classId;
    private String className;
    private int zuoyeId;
    private String date;
    private int isVisibleAnswer;
    private int isVisiblePy;
    private int status;
    private int isDingzheng;
    private int checkStatus;
    private int totalScore;
    private String profilePicture;
    private int noReviewNum;
    private int rightPercent;
    private String dateStr;
    private int isComplete;
    private List<WorkCommentBean> appraisals;//评价
    private List<WorkUserAnswerBean> userAnswers;
    private List<WorkPraiseBean> praises;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns null when no name was set, unlike WorkCommentBean.getUserName which returns an empty
     * string.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getZuoyeId() {
        return zuoyeId;
    }

    public void setZuoyeId(int zuoyeId) {
        this.zuoyeId = zuoyeId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsVisibleAnswer() {
        return isVisibleAnswer;
    }

    public void setIsVisibleAnswer(int isVisibleAnswer) {
        this.isVisibleAnswer = isVisibleAnswer;
    }

    public int getIsVisiblePy() {
        return isVisiblePy;
    }

    public void setIsVisiblePy(int isVisiblePy) {
        this.isVisiblePy = isVisiblePy;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsDingzheng() {
        return isDingzheng;
    }

    public void setIsDingzheng(int isDingzheng) {
        this.isDingzheng = isDingzheng;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public int getNoReviewNum() {
        return noReviewNum;
    }

    public void setNoReviewNum(int noReviewNum) {
        this.noReviewNum = noReviewNum;
    }

    public int getRightPercent() {
        return rightPercent;
    }

    public void setRightPercent(int rightPercent) {
        this.rightPercent = rightPercent;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public List<WorkCommentBean> getAppraisals() {
        // When the field is null a new empty list is returned each time and not kept, so adding to
        // it changes nothing in this bean; to store items call setAppraisals.
        if (appraisals == null) return new ArrayList<>();
        return appraisals;
    }

    public void setAppraisals(List<WorkCommentBean> appraisals) {
        this.appraisals = appraisals;
    }

    public List<WorkUserAnswerBean> getUserAnswers() {
        // Same null rule as getAppraisals: items added to the returned empty list are lost; use
        // setUserAnswers.
        if (userAnswers == null) return new ArrayList<>();
        return userAnswers;
    }

    public void setUserAnswers(List<WorkUserAnswerBean> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public List<WorkPraiseBean> getPraises() {
        // Same null rule: a null field yields a throwaway empty list, so use setPraises to store
        // entries.
        if (praises == null) return new ArrayList<>();
        return praises;
    }

    public void setPraises(List<WorkPraiseBean> praises) {
        this.praises = praises;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order and types here must match the Parcel constructor exactly; inserting a field
        // on one side only shifts every later read.
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.classId);
        dest.writeString(this.className);
        dest.writeInt(this.zuoyeId);
        dest.writeString(this.date);
        dest.writeInt(this.isVisibleAnswer);
        dest.writeInt(this.isVisiblePy);
        dest.writeInt(this.status);
        dest.writeInt(this.isDingzheng);
        dest.writeInt(this.checkStatus);
        dest.writeInt(this.totalScore);
        dest.writeString(this.profilePicture);
        dest.writeInt(this.noReviewNum);
        dest.writeInt(this.rightPercent);
        dest.writeString(this.dateStr);
        dest.writeInt(this.isComplete);
        // writeTypedList writes a length and then each element through its own writeToParcel; a
        // null list is recorded as absent, so it is read back as null rather than empty.
        dest.writeTypedList(this.appraisals);
        dest.writeTypedList(this.userAnswers);
        dest.writeTypedList(this.praises);
    }

    public WorkCommitBean() {
    }

    /**
     * Reads in the order writeToParcel wrote: 18 scalar values, then the three lists.
     */
    protected WorkCommitBean(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.classId = in.readInt();
        this.className = in.readString();
        this.zuoyeId = in.readInt();
        this.date = in.readString();
        this.isVisibleAnswer = in.readInt();
        this.isVisiblePy = in.readInt();
        this.status = in.readInt();
        this.isDingzheng = in.readInt();
        this.checkStatus = in.readInt();
        this.totalScore = in.readInt();
        this.profilePicture = in.readString();
        this.noReviewNum = in.readInt();
        this.rightPercent = in.readInt();
        this.dateStr = in.readString();
        this.isComplete = in.readInt();
        // Each list needs the CREATOR of its element type; pairing a list with another type's
        // CREATOR would misread the bytes of every element.
        this.appraisals = in.createTypedArrayList(WorkCommentBean.CREATOR);
        this.userAnswers = in.createTypedArrayList(WorkUserAnswerBean.CREATOR);
        this.praises = in.createTypedArrayList(WorkPraiseBean.CREATOR);
    }

    /**
     * Used by Android to rebuild instances from a Parcel, including when this bean sits inside an
     * Intent or Bundle; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<WorkCommitBean> CREATOR = new Parcelable.Creator<WorkCommitBean>() {
        @Override
        public WorkCommitBean createFromParcel(Parcel source) {
            return new WorkCommitBean(source);
        }

        @Override
        public WorkCommitBean[] newArray(int size) {
            return new WorkCommitBean[size];
        }
    };
}
