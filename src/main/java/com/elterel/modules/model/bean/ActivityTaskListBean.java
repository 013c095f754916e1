/*
 * Holds a list response: a count plus a list of ResultBean entries, each a flat record of ints and
 * strings. Getters shield callers from nulls: the list getter returns a new empty list when none
 * is set, and each String getter in ResultBean returns "" instead of null. ResultBean is
 * Parcelable; it writes its nineteen fields in a fixed order, and its Parcel constructor reads
 * them back in that same order. The outer class itself is not Parcelable.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskListBean {
    /**
     * ResultCount is stored separately, and nothing here ties it to the size of Result, so the two
     * values can differ.
     */
    private int ResultCount;
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int resultCount) {
        ResultCount = resultCount;
    }

    public List<ResultBean> getResult() {
        // When Result is null, a fresh empty ArrayList is returned on each call and is not stored,
        // so anything added to it is lost. Once a list is set, the stored list itself is returned
        // and changes to it stay in the bean.
        if (Result==null)
            return new ArrayList<>();
        return Result;
    }

    public void setResult(List<ResultBean> result) {
        Result = result;
    }

    /**
     * One entry of the list. Ids and counts typed as int default to 0, while the rest are strings,
     * including the image height and width.
     */
    public static class ResultBean implements Parcelable {
        private int SerID;
        private String UserID;
        private String SchSerID;
        private String SchName;
        private String ClassID;
        private String ClassName;
        private String Contents;
        private String CreateTime;
        private String ReadType;
        private String UserName;
        private String UserPhoto;
        private String UserType;
        private String ImgUrl;
        /**
         * ImgHeight and ImgWidth are strings, so callers must parse them before using them as
         * sizes. An unset value reads as "", which does not parse as a number.
         */
        private String ImgHeight;
        private String ImgWidth;
        private String EndTime;
        private String IsShow;
        private int PraiseCommentNum;
        private String FileType;

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int serID) {
            SerID = serID;
        }

        public String getUserID() {
            // Null-safe read: a missing UserID comes back as "", so callers cannot tell an absent
            // value from an empty one. The same holds for every String getter below.
            return UserID==null?"":UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getSchSerID() {
            return SchSerID==null?"":SchSerID;
        }

        public void setSchSerID(String schSerID) {
            SchSerID = schSerID;
        }

        public String getSchName() {
            return SchName==null?"":SchName;
        }

        public void setSchName(String schName) {
            SchName = schName;
        }

        public String getClassID() {
            return ClassID==null?"":ClassID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }

        public String getClassName() {
            return ClassName==null?"":ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public String getContents() {
            return Contents==null?"":Contents;
        }

        public void setContents(String contents) {
            Contents = contents;
        }

        public String getCreateTime() {
            return CreateTime==null?"":CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getReadType() {
            return ReadType==null?"":ReadType;
        }

        public void setReadType(String readType) {
            ReadType = readType;
        }

        public String getUserName() {
            return UserName==null?"":UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getUserPhoto() {
            return UserPhoto==null?"":UserPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            UserPhoto = userPhoto;
        }

        public String getUserType() {
            return UserType==null?"":UserType;
        }

        public void setUserType(String userType) {
            UserType = userType;
        }

        public String getImgUrl() {
            return ImgUrl==null?"":ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getImgHeight() {
            return ImgHeight==null?"":ImgHeight;
        }

        public void setImgHeight(String imgHeight) {
            ImgHeight = imgHeight;
        }

        public String getImgWidth() {
            return ImgWidth==null?"":ImgWidth;
        }

        public void setImgWidth(String imgWidth) {
            ImgWidth = imgWidth;
        }

        public String getEndTime() {
            return EndTime==null?"":EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getIsShow() {
            return IsShow==null?"":IsShow;
        }

        public void setIsShow(String isShow) {
            IsShow = isShow;
        }

        /**
         * PraiseCommentNum is a primitive int, so absent data reads as 0 rather than "".
         */
        public int getPraiseCommentNum() {
            return PraiseCommentNum;
        }

        public void setPraiseCommentNum(int praiseCommentNum) {
            PraiseCommentNum = praiseCommentNum;
        }

        public String getFileType() {
            return FileType==null?"":FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }

        @Override
        public int describeContents() {
            // None of the fields is a file descriptor, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.SerID);
            dest.writeString(this.UserID);
            dest.writeString(this.SchSerID);
            dest.writeString(this.SchName);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.Contents);
            dest.writeString(this.CreateTime);
            dest.writeString(this.ReadType);
            dest.writeString(this.UserName);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.UserType);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.ImgHeight);
            dest.writeString(this.ImgWidth);
            dest.writeString(this.EndTime);
            dest.writeString(this.IsShow);
            dest.writeInt(this.PraiseCommentNum);
            dest.writeString(this.FileType);
        }

        /**
         * No-arg constructor for building an entry through setters; all strings start null and all
         * ints start at 0.
         */
        public ResultBean() {
        }

        /**
         * Mirror of writeToParcel: reads the nineteen values back in the same order they were
         * written.
         */
        protected ResultBean(Parcel in) {
            this.SerID = in.readInt();
            this.UserID = in.readString();
            this.SchSerID = in.readString();
            this.SchName = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.Contents = in.readString();
            this.CreateTime = in.readString();
            this.ReadType = in.readString();
            this.UserName = in.readString();
            this.UserPhoto = in.readString();
            this.UserType = in.readString();
            this.ImgUrl = in.readString();
            this.ImgHeight = in.readString();
            this.ImgWidth = in.readString();
            this.EndTime = in.readString();
            this.IsShow = in.readString();
            this.PraiseCommentNum = in.readInt();
            this.FileType = in.readString();
        }

        /**
         * Android uses CREATOR to rebuild ResultBean instances from a Parcel through the protected
         * constructor. newArray only allocates an array of nulls of the requested size.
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
