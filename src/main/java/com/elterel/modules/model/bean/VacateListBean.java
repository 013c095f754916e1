/*
 * Holds a result count and a list of ResultBean records. Each record has student, school and class
 * fields, a date range, a leave name and type, and family fields. Only the inner record is
 * Parcelable. Its string getters return an empty string for null, but the fields keep null, so
 * null values survive a parcel round trip. writeToParcel and the Parcel constructor share one
 * fixed order that differs from the declaration order: SerID first, then sixteen strings ending
 * with ReadType.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VacateListBean {

    /**
     * Nothing checks this count against Result, so callers get it as the setter left it.
     */
    private int ResultCount;
    /**
     * Returned by getResult with no null fallback, unlike the record getters, so check it for null
     * before iterating.
     */
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * One entry of the list. Every string getter maps null to an empty string, so equals or
     * isEmpty on a getter result never throws.
     */
    public static class ResultBean implements Parcelable{

        private String ReadType;
        private int SerID;
        private String Contents;
        private String StuID;
        private String StuName;
        private String SchSerID;
        private String SchName;
        private String ClassID;
        private String ClassName;
        private String CreateTime;
        private String UserPhoto;
        private String StartDate;
        private String EndDate;
        private String LeaveName;
        private String LeaveType;
        private String FamID;
        private String FamName;

        public String getReadType() {
            return ReadType == null ? "" : ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
        }

        public int getSerID() {
            // A primitive, so an unset value reads as 0 and cannot be told apart from a real 0.
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        public String getContents() {
            return Contents == null? "" : Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getStuID() {
            return StuID == null? "" : StuID;
        }

        public void setStuID(String StuID) {
            this.StuID = StuID;
        }

        public String getStuName() {
            return StuName == null? "" : StuName;
        }

        public void setStuName(String StuName) {
            this.StuName = StuName;
        }

        public String getSchSerID() {
            return SchSerID == null? "" : SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public String getSchName() {
            return SchName == null? "" : SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        public String getClassID() {
            return ClassID == null? "" : ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getClassName() {
            return ClassName == null? "" : ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getCreateTime() {
            return CreateTime == null? "" : CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUserPhoto() {
            return UserPhoto == null? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getStartDate() {
            // Dates are kept as plain strings with no parsing or ordering check, so an end date
            // earlier than the start date is stored as given.
            return StartDate== null? "" : StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate== null? "" : EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getLeaveName() {
            return LeaveName== null? "" : LeaveName;
        }

        public void setLeaveName(String LeaveName) {
            this.LeaveName = LeaveName;
        }

        public String getLeaveType() {
            return LeaveType== null? "" : LeaveType;
        }

        public void setLeaveType(String LeaveType) {
            this.LeaveType = LeaveType;
        }

        public String getFamID() {
            return FamID== null? "" : FamID;
        }

        public void setFamID(String FamID) {
            this.FamID = FamID;
        }

        public String getFamName() {
            return FamName== null? "" : FamName;
        }

        public void setFamName(String FamName) {
            this.FamName = FamName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // SerID is written first even though ReadType is declared first. The constructor also
            // reads SerID first, so any reordering must be made in both places, or every later
            // field shifts by one.
            dest.writeInt(this.SerID);
            dest.writeString(this.Contents);
            dest.writeString(this.StuID);
            dest.writeString(this.StuName);
            dest.writeString(this.SchSerID);
            dest.writeString(this.SchName);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.CreateTime);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.StartDate);
            dest.writeString(this.EndDate);
            dest.writeString(this.LeaveName);
            dest.writeString(this.LeaveType);
            dest.writeString(this.FamID);
            dest.writeString(this.FamName);
            // ReadType is written last, matching its read at the end of the Parcel constructor.
            dest.writeString(this.ReadType);
        }

        /**
         * Used by code that fills the record through setters: every string starts null and SerID
         * starts at 0.
         */
        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            // Must follow writeToParcel step by step: one int, then sixteen strings in the same
            // order.
            this.SerID = in.readInt();
            this.Contents = in.readString();
            this.StuID = in.readString();
            this.StuName = in.readString();
            this.SchSerID = in.readString();
            this.SchName = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.CreateTime = in.readString();
            this.UserPhoto = in.readString();
            this.StartDate = in.readString();
            this.EndDate = in.readString();
            this.LeaveName = in.readString();
            this.LeaveType = in.readString();
            this.FamID = in.readString();
            this.FamName = in.readString();
            this.ReadType = in.readString();
        }

        /**
         * Parcelable requires a public static CREATOR. createFromParcel delegates to the Parcel
         * constructor, and newArray returns an array of nulls.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
