/*
 * Holds one question in a zuoye question list: name, config, term, subject id, reference answer,
 * fenshu, question type and attached files. It implements Parcelable with a fixed field order
 * shared by writeToParcel and the protected constructor. Inside the parcel it nests
 * WorkQuestionTypeBean as a Parcelable and WorkFileBean items as a typed list. The String getters
 * and the file getter replace null with empty values, while getQuestionType may return null.
 * WorkUserAnswerBean embeds this bean, so any change to the parcel layout here also changes the
 * contents of that bean's parcel.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业题目列表
 */

public class WorkZuoyeQestionListBean implements Parcelable {

    private int id;
    private String name;
    private String config;
    private int term;
    /**
     * subjectId is a String while term and questionTypeId are ints; its getter turns null into an
     * empty string, so an unset subject and an empty one look the same to callers.
     */
    private String subjectId;
    private String answer;
    private int fenshu;
    /**
     * questionTypeId and questionType are set separately, and nothing here ties the id to the
     * questionType object.
     */
    private int questionTypeId;
    private WorkQuestionTypeBean questionType;
    private List<WorkFileBean> zuoyeQuestionFiles;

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

    public String getConfig() {
        return config == null ? "" : config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public String getSubjectId() {
        return subjectId == null ? "" : subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getAnswer() {
        return answer == null ? "" : answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getFenshu() {
        return fenshu;
    }

    public void setFenshu(int fenshu) {
        this.fenshu = fenshu;
    }

    public int getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(int questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public WorkQuestionTypeBean getQuestionType() {
        return questionType;
    }

    public void setQuestionType(WorkQuestionTypeBean questionType) {
        this.questionType = questionType;
    }

    public List<WorkFileBean> getZuoyeQuestionFiles() {
        if (zuoyeQuestionFiles == null) return new ArrayList<>();
        return zuoyeQuestionFiles;
    }

    public void setZuoyeQuestionFiles(List<WorkFileBean> zuoyeQuestionFiles) {
        this.zuoyeQuestionFiles = zuoyeQuestionFiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.config);
        dest.writeInt(this.term);
        dest.writeString(this.subjectId);
        dest.writeString(this.answer);
        dest.writeInt(this.fenshu);
        dest.writeInt(this.questionTypeId);
        // flags pass through to the nested write unchanged; a null questionType is written as null
        // and read back as null.
        dest.writeParcelable(this.questionType, flags);
        dest.writeTypedList(this.zuoyeQuestionFiles);
    }

    public WorkZuoyeQestionListBean() {
    }

    protected WorkZuoyeQestionListBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.config = in.readString();
        this.term = in.readInt();
        this.subjectId = in.readString();
        this.answer = in.readString();
        this.fenshu = in.readInt();
        this.questionTypeId = in.readInt();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        this.questionType = in.readParcelable(WorkQuestionTypeBean.class.getClassLoader());
        // The last value read, matching the last write; it is null when the list was written as
        // null, and getZuoyeQuestionFiles then returns an empty list.
        this.zuoyeQuestionFiles = in.createTypedArrayList(WorkFileBean.CREATOR);
    }

    public static final Parcelable.Creator<WorkZuoyeQestionListBean> CREATOR = new Parcelable.Creator<WorkZuoyeQestionListBean>() {
        @Override
        public WorkZuoyeQestionListBean createFromParcel(Parcel source) {
            return new WorkZuoyeQestionListBean(source);
        }

        @Override
        public WorkZuoyeQestionListBean[] newArray(int size) {
            return new WorkZuoyeQestionListBean[size];
        }
    };
}
