/*
 * Holds one student's answer submission for a single zuoye question, with review flags, a score
 * field, timestamps and attached answer files, through plain getters and setters with no
 * parceling. Ten fields are typed Object, so they hold whatever value was assigned, and callers
 * must check the runtime type before using them. The getters for answer, cdate and userAnswerFiles
 * never return null. Every Object getter returns the stored value unchanged, and the int fields
 * read 0 when never set.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生作业提交信息
 */

public class WorkStuPublishBean {

    private int id;
    /**
     * Typed Object, so no type is enforced; a caller comparing status must check the runtime type,
     * because an Integer and a String holding the same digits are not equal.
     */
    private Object status;
    private Object wrongStatus;
    private int isReview;
    private Object isDingzheng;
    private String answer;
    private Object appraisal;
    private Object pyDate;
    private Object isPraise;
    private Object fenshu;
    /**
     * zuoyeQestId is an int key kept apart from the zuoyeQestion object below; setting one does
     * not update the other.
     */
    private int zuoyeQestId;
    private Object zuoyeQestion;
    private int userZuoyeId;
    private Object userAnswerPyFiles;
    private Object userAnswerRevises;
    private String cdate;
    private List<WorkFileBean> userAnswerFiles;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getWrongStatus() {
        return wrongStatus;
    }

    public void setWrongStatus(Object wrongStatus) {
        this.wrongStatus = wrongStatus;
    }

    public int getIsReview() {
        return isReview;
    }

    public void setIsReview(int isReview) {
        this.isReview = isReview;
    }

    public Object getIsDingzheng() {
        return isDingzheng;
    }

    public void setIsDingzheng(Object isDingzheng) {
        this.isDingzheng = isDingzheng;
    }

    public String getAnswer() {
        // Returns an empty string instead of null, so callers can compare or measure the answer
        // without a null check; the field itself may still hold null.
        return answer == null ? "" : answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Object getAppraisal() {
        return appraisal;
    }

    public void setAppraisal(Object appraisal) {
        this.appraisal = appraisal;
    }

    public Object getPyDate() {
        return pyDate;
    }

    public void setPyDate(Object pyDate) {
        this.pyDate = pyDate;
    }

    public Object getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Object isPraise) {
        this.isPraise = isPraise;
    }

    public Object getFenshu() {
        return fenshu;
    }

    public void setFenshu(Object fenshu) {
        this.fenshu = fenshu;
    }

    public int getZuoyeQestId() {
        return zuoyeQestId;
    }

    public void setZuoyeQestId(int zuoyeQestId) {
        this.zuoyeQestId = zuoyeQestId;
    }

    public Object getZuoyeQestion() {
        return zuoyeQestion;
    }

    public void setZuoyeQestion(Object zuoyeQestion) {
        this.zuoyeQestion = zuoyeQestion;
    }

    public int getUserZuoyeId() {
        return userZuoyeId;
    }

    public void setUserZuoyeId(int userZuoyeId) {
        this.userZuoyeId = userZuoyeId;
    }

    public Object getUserAnswerPyFiles() {
        return userAnswerPyFiles;
    }

    public void setUserAnswerPyFiles(Object userAnswerPyFiles) {
        this.userAnswerPyFiles = userAnswerPyFiles;
    }

    public Object getUserAnswerRevises() {
        return userAnswerRevises;
    }

    public void setUserAnswerRevises(Object userAnswerRevises) {
        this.userAnswerRevises = userAnswerRevises;
    }

    public String getCdate() {
        return cdate == null ? "" : cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public List<WorkFileBean> getUserAnswerFiles() {
        // A new empty list is returned on each call while the field is unset, so a caller's
        // additions are dropped; use setUserAnswerFiles to store a list.
        if (userAnswerFiles == null) return new ArrayList<>();
        return userAnswerFiles;
    }

    public void setUserAnswerFiles(List<WorkFileBean> userAnswerFiles) {
        this.userAnswerFiles = userAnswerFiles;
    }

}
