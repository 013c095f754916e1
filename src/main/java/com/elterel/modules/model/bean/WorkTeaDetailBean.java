/*
 * Holds the teacher's summary of a homework-type task: counts such as rightPercent, noCommitNum,
 * commitNum and total, the zuoye itself, and lists of committed, excellent, dz, unreviewed and
 * answer-record entries. The nested NoCommitBean describes one student who has not submitted. It
 * implements Parcelable so it can travel in an Intent or Bundle, but the outer bean does not.
 * Nothing here computes the counts from the lists, so commitNum and getCommit().size() can
 * disagree if they are set separately.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业型任务教师详情
 */

public class WorkTeaDetailBean {


    /**
     * 答题正确率
     */
    private int rightPercent;
    /**
     * 未提交人数
     */
    private int noCommitNum;
    /**
     * Plain int values with no range check; percent cannot hold a fraction, so a value such as
     * 66.7 must be turned into a whole number before it is set.
     */
    private int notRead;
    private int percent;
    private WorkZuoyeBean zuoye;
    private int commitNum;
    private int total;
    private List<NoCommitBean> noCommit;
    private List<WorkCommitBean> dzUserZuoye;
    private List<WorkCommitBean> excellent;
    private List<WorkAnswerRecordBean> answerRecord;
    private List<WorkCommitBean> commit;
    private List<WorkZyObjBean> zyObj;
    private List<WorkCommitBean> unReview;

    public int getRightPercent() {
        return rightPercent;
    }

    public void setRightPercent(int rightPercent) {
        this.rightPercent = rightPercent;
    }

    public int getNoCommitNum() {
        return noCommitNum;
    }

    public void setNoCommitNum(int noCommitNum) {
        this.noCommitNum = noCommitNum;
    }

    public int getNotRead() {
        return notRead;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public WorkZuoyeBean getZuoye() {
        return zuoye;
    }

    public void setZuoye(WorkZuoyeBean zuoye) {
        this.zuoye = zuoye;
    }

    public int getCommitNum() {
        return commitNum;
    }

    public void setCommitNum(int commitNum) {
        this.commitNum = commitNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Unlike getCommit and the other defaulting list getters, this returns the stored reference,
     * so it yields null when never set and callers must check before iterating.
     */
    public List<NoCommitBean> getNoCommit() {
        return noCommit;
    }

    public void setNoCommit(List<NoCommitBean> noCommit) {
        this.noCommit = noCommit;
    }

    public List<WorkCommitBean> getDzUserZuoye() {
        // Returns a new empty list while unset, so the result is never null, but additions to that
        // list are lost.
        if (dzUserZuoye == null) return new ArrayList<>();
        return dzUserZuoye;
    }

    public void setDzUserZuoye(List<WorkCommitBean> dzUserZuoye) {
        this.dzUserZuoye = dzUserZuoye;
    }

    public List<WorkCommitBean> getExcellent() {
        if (excellent == null) return new ArrayList<>();
        return excellent;
    }

    public void setExcellent(List<WorkCommitBean> excellent) {
        this.excellent = excellent;
    }

    /**
     * Returns the stored list, which is null when never set.
     */
    public List<WorkAnswerRecordBean> getAnswerRecord() {
        return answerRecord;
    }

    public void setAnswerRecord(List<WorkAnswerRecordBean> answerRecord) {
        this.answerRecord = answerRecord;
    }

    public List<WorkCommitBean> getCommit() {
        if (commit == null) return new ArrayList<>();
        return commit;
    }

    public void setCommit(List<WorkCommitBean> commit) {
        this.commit = commit;
    }

    /**
     * Returns the stored list, which is null when never set; there is no empty-list default here.
     */
    public List<WorkZyObjBean> getZyObj() {
        return zyObj;
    }

    public void setZyObj(List<WorkZyObjBean> zyObj) {
        this.zyObj = zyObj;
    }

    public List<WorkCommitBean> getUnReview() {
        if (unReview == null) return new ArrayList<>();
        return unReview;
    }

    public void setUnReview(List<WorkCommitBean> unReview) {
        this.unReview = unReview;
    }

    /**
     * 未提交学生
     */
    public static class NoCommitBean implements Parcelable {

        /**
         * Getters in this nested class return the fields as stored, so profilePicture, claName and
         * name may be null, unlike the String getters of the other beans.
         */
        private String profilePicture;
        private String claName;
        private int claId;
        private String name;
        private int id;
        private int type;
        /**
         * Parcelable needs CREATOR to rebuild instances: createFromParcel hands off to the Parcel
         * constructor, and newArray only allocates an array of null slots.
         */
        public static final Creator<NoCommitBean> CREATOR = new Creator<NoCommitBean>() {
            @Override
            public NoCommitBean createFromParcel(Parcel in) {
                return new NoCommitBean(in);
            }

            @Override
            public NoCommitBean[] newArray(int size) {
                return new NoCommitBean[size];
            }
        };

        public String getProfilePicture() {
            return profilePicture;
        }

        public void setProfilePicture(String profilePicture) {
            this.profilePicture = profilePicture;
        }

        public String getClaName() {
            return claName;
        }

        public void setClaName(String claName) {
            this.claName = claName;
        }

        public int getClaId() {
            return claId;
        }

        public void setClaId(int claId) {
            this.claId = claId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            // Returning 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order of strings and ints, and the Parcel constructor
            // must read them in exactly this order because a Parcel carries no field names.
            // Swapping two writes would shift every later read.
            dest.writeString(this.profilePicture);
            dest.writeString(this.claName);
            dest.writeInt(this.claId);
            dest.writeString(this.name);
            dest.writeInt(this.id);
            dest.writeInt(this.type);
        }

        /**
         * The no-argument constructor leaves every field null or 0 until the setters fill it.
         */
        public NoCommitBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them; for example, claId is the
         * third value, an int that follows two strings.
         */
        protected NoCommitBean(Parcel in) {
            this.profilePicture = in.readString();
            this.claName = in.readString();
            this.claId = in.readInt();
            this.name = in.readString();
            this.id = in.readInt();
            this.type = in.readInt();
        }

    }
}
