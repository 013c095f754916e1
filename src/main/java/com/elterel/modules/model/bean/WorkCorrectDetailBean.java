/*
 * Gathers the data for one submitted answer in a correction view: who submitted it, the teacher's
 * name, the answer text, several int status flags, two lists of attached files and a list of
 * comments. It is a plain holder with no Parcel or Serializable support, so it can't be put into
 * an Intent or Bundle as is. Every String getter returns an empty string for null and every list
 * getter returns an empty list, so readers never get null from a getter.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class WorkCorrectDetailBean {

    private String teachName;
    private int userZuoyeId;
    private String userName;
    private int userId;
    private String profilePicture;
    private int isDz;
    private String answer;
    private int isReview;
    private int isPraise;
    private int id;
    private int isExcellent;
    /**
     * Both file lists hold WorkFileBean items, which are Parcelable even though this holder is
     * not.
     */
    private List<WorkFileBean> userAnswerFiles;
    private List<WorkFileBean> userAnswerPyFiles;
    private List<WorkCommentBean> appraisal;

    public String getTeachName() {
        return teachName == null ? "" : teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    public int getUserZuoyeId() {
        return userZuoyeId;
    }

    public void setUserZuoyeId(int userZuoyeId) {
        this.userZuoyeId = userZuoyeId;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getProfilePicture() {
        return profilePicture == null ? "" : profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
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

    public int getIsReview() {
        return isReview;
    }

    public void setIsReview(int isReview) {
        this.isReview = isReview;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsExcellent() {
        return isExcellent;
    }

    public void setIsExcellent(int isExcellent) {
        this.isExcellent = isExcellent;
    }

    public List<WorkFileBean> getUserAnswerFiles() {
        // A null field gives a fresh empty list that is not stored, so changes to it are lost;
        // setUserAnswerFiles stores a list.
        if (userAnswerFiles == null) return new ArrayList<>();
        return userAnswerFiles;
    }

    public void setUserAnswerFiles(List<WorkFileBean> userAnswerFiles) {
        this.userAnswerFiles = userAnswerFiles;
    }

    public List<WorkFileBean> getUserAnswerPyFiles() {
        if (userAnswerPyFiles == null) return new ArrayList<>();
        return userAnswerPyFiles;
    }

    public void setUserAnswerPyFiles(List<WorkFileBean> userAnswerPyFiles) {
        this.userAnswerPyFiles = userAnswerPyFiles;
    }

    public List<WorkCommentBean> getAppraisal() {
        // Same rule for comments: add through setAppraisal, not through the returned empty list.
        if (appraisal == null) return new ArrayList<>();
        return appraisal;
    }

    public void setAppraisal(List<WorkCommentBean> appraisal) {
        this.appraisal = appraisal;
    }
}
