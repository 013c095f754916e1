/*
 * Models a homework list response: a count and a list of homework entries, each holding author,
 * class, school, subject, text, image and read-state fields as sent by the server. The entry type
 * is an Android Parcelable, so it can travel between components by writing its fields to a Parcel
 * and reading them back in the same order through its CREATOR. Every String getter of an entry
 * returns an empty string instead of null, while the outer Result getter returns the list as
 * stored.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeWorkListBean {


    /**
     * ResultCount : 0
     * Result : []
     */

    private int ResultCount;
    /**
     * No null fallback: getResult returns null when the response lacked Result, so callers must
     * check before iterating.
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
     * One homework entry. Its twenty values go into a Parcel as one int followed by nineteen
     * strings, and the Parcel constructor must read them in that same sequence.
     */
    public static class ResultBean implements Parcelable {


        /**
         *SerID	主键
         UserID	用户ID
         UserName	用户名称
         ClassID	班级ID
         ClassName	班级名称
         SchSerID	学校ID
         SchName	学校名称
         Subject	科目
         Title	标题
         Contents	内容
         CreateTime	创建时间
         UserType	用户类型
         ImgWidth	宽度
         ImgHeight	高度
         FileName	文件名称
         Status	状态
         FileUrl	图片
         ReadType	是否已读
         ImgUrl	图片
         FileType	文件类型
         */
        private int SerID;
        private String UserID;
        private String UserName;
        private String ClassID;
        private String ClassName;
        private String SchSerID;
        private String SchName;
        private String Subject;
        private String Title;
        private String Contents;
        /**
         * Creation time is held as the raw server string; no parsing or format check happens here.
         */
        private String CreateTime;
        private String UserType;
        private String ImgUrl;

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int serID) {
            SerID = serID;
        }

        /**
         * Null-safe like every String getter of this entry: an unset or null field reads as "",
         * though the setter still stores null.
         */
        public String getUserID() {
            return UserID == null ? "" : UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getUserName() {
            return UserName == null ? "" : UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getClassID() {
            return ClassID == null ? "" : ClassID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }

        public String getClassName() {
            return ClassName == null ? "" : ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String schSerID) {
            SchSerID = schSerID;
        }

        public String getSchName() {
            return SchName == null ? "" : SchName;
        }

        public void setSchName(String schName) {
            SchName = schName;
        }

        public String getSubject() {
            return Subject == null ? "" : Subject;
        }

        public void setSubject(String subject) {
            Subject = subject;
        }

        public String getTitle() {
            return Title == null ? "" : Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getContents() {
            return Contents == null ? "" : Contents;
        }

        public void setContents(String contents) {
            Contents = contents;
        }

        public String getCreateTime() {
            return CreateTime == null ? "" : CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String userType) {
            UserType = userType;
        }

        public String getImgUrl() {
            return ImgUrl == null ? "" : ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        /**
         * FileType	图片类型
         * ImgWidth	宽度
         * ImgHeight	高度
         * FileName	图片名称
         */
        private String FileType;
        /**
         * Image width and height are kept as Strings; when absent they read as "", which
         * Integer.parseInt rejects with NumberFormatException, so check for empty before
         * converting.
         */
        private String ImgWidth;
        private String ImgHeight;
        private String FileName;

        public String getFileType() {
            return FileType == null ? "" : FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }

        public String getImgWidth() {
            return ImgWidth == null ? "" : ImgWidth;
        }

        public void setImgWidth(String imgWidth) {
            ImgWidth = imgWidth;
        }

        public String getImgHeight() {
            return ImgHeight == null ? "" : ImgHeight;
        }

        public void setImgHeight(String imgHeight) {
            ImgHeight = imgHeight;
        }

        public String getFileName() {
            return FileName == null ? "" : FileName;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        /**
         * Status	状态
         * FileUrl	图片路径
         * ReadType	是否已读
         */
        private String Status;
        private String FileUrl;
        /**
         * The read flag is kept as the raw String from the server; this class does not interpret
         * its values.
         */
        private String ReadType;

        public String getStatus() {
            return Status == null ? "" : Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getFileUrl() {
            return FileUrl == null ? "" : FileUrl;
        }

        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
        }

        public String getReadType() {
            return ReadType == null ? "" : ReadType;
        }

        public void setReadType(String readType) {
            ReadType = readType;
        }

        /**
         * Fields start as null or 0 until set; the String getters turn the nulls into empty
         * strings.
         */
        public ResultBean() {
        }

        /**
         * Reads SerID, then the twelve strings from UserID to ImgUrl, then FileType, ImgWidth,
         * ImgHeight, FileName, Status, FileUrl and ReadType, mirroring writeToParcel; adding a
         * field means inserting the same read and write at matching positions.
         */
        protected ResultBean(Parcel in) {
            this.SerID = in.readInt();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.SchSerID = in.readString();
            this.SchName = in.readString();
            this.Subject = in.readString();
            this.Title = in.readString();
            this.Contents = in.readString();
            this.CreateTime = in.readString();
            this.UserType = in.readString();
            this.ImgUrl = in.readString();
            this.FileType = in.readString();
            this.ImgWidth = in.readString();
            this.ImgHeight = in.readString();
            this.FileName = in.readString();
            this.Status = in.readString();
            this.FileUrl = in.readString();
            this.ReadType = in.readString();
        }

        /**
         * Zero means no file descriptors are among the written values.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields themselves, not the "" the getters show, so a null field stays null
         * after a Parcel round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.SerID);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.SchSerID);
            dest.writeString(this.SchName);
            dest.writeString(this.Subject);
            dest.writeString(this.Title);
            dest.writeString(this.Contents);
            dest.writeString(this.CreateTime);
            dest.writeString(this.UserType);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.FileType);
            dest.writeString(this.ImgWidth);
            dest.writeString(this.ImgHeight);
            dest.writeString(this.FileName);
            dest.writeString(this.Status);
            dest.writeString(this.FileUrl);
            dest.writeString(this.ReadType);
        }

        /**
         * createFromParcel delegates to the Parcel constructor; newArray only allocates an empty
         * array of the requested size.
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
