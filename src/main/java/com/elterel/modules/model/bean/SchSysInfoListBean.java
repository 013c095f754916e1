/*
 * Holds a result count and a list of ResultBean records. Each record carries one int id, seventeen
 * strings and a list of file entries. Only the inner record is Parcelable, so it can be written
 * into an Android Parcel and rebuilt from one. Parcel values carry no names and are read back
 * purely by position, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SchSysInfoListBean {

    /**
     * Nothing here checks this count against the size of Result, so the two can differ.
     */
    private int ResultCount;
    /**
     * Stays null until set, and getResult returns it as is with no empty-list fallback, so callers
     * must check for null before iterating.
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
     * One record of the list. Unlike the getters in several sibling beans, these getters return
     * fields unchanged, so any string may come back null.
     */
    public static class ResultBean implements Parcelable {

        private String ReadType;
        /**
         * SerID is the only int among the scalar fields. It is written with writeInt, so it must
         * be read back with readInt at the same position.
         */
        private int SerID;
        private String UserID;
        private String UserName;
        private String UserPhoto;
        private String SchSerID;
        private String SchName;
        private String Title;
        private String Contents;
        private String SendToUser;
        private String Createtime;
        private String ImgUrl;
        private String ImgWidth;
        private String ImgHeight;
        private String Links;
        private String IsAuditing;
        private String MTypes;
        private String Readings;

        public String getReadType() {
            return ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
        }

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserPhoto() {
            return UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getSchSerID() {
            return SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public String getSchName() {
            return SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContents() {
            return Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getSendToUser() {
            return SendToUser;
        }

        public void setSendToUser(String SendToUser) {
            this.SendToUser = SendToUser;
        }

        public String getCreatetime() {
            return Createtime;
        }

        public void setCreatetime(String Createtime) {
            this.Createtime = Createtime;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getImgWidth() {
            return ImgWidth;
        }

        public void setImgWidth(String ImgWidth) {
            this.ImgWidth = ImgWidth;
        }

        public String getImgHeight() {
            return ImgHeight;
        }

        public void setImgHeight(String ImgHeight) {
            this.ImgHeight = ImgHeight;
        }

        public String getLinks() {
            return Links;
        }

        public void setLinks(String Links) {
            this.Links = Links;
        }

        public String getIsAuditing() {
            return IsAuditing;
        }

        public void setIsAuditing(String IsAuditing) {
            this.IsAuditing = IsAuditing;
        }

        public String getMTypes() {
            return MTypes;
        }

        public void setMTypes(String MTypes) {
            this.MTypes = MTypes;
        }

        public String getReadings() {
            return Readings;
        }

        public void setReadings(String Readings) {
            this.Readings = Readings;
        }

        public String getFileIds() {
            return FileIds;
        }

        public void setFileIds(String fileIds) {
            FileIds = fileIds;
        }

        /**
         * Declared below its accessors, but it is still serialized between Readings and fileList.
         * The place of its write and read calls fixes its wire position, not the place of this
         * declaration.
         */
        private String FileIds;

        /**
         * Parcelable requires a public static CREATOR. createFromParcel delegates to the protected
         * Parcel constructor, and newArray allocates an array of nulls of the requested size.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        /**
         * The element type comes from ClassInformListBean's nested FileListBean. The list is
         * written with writeList and restored with readList, using that class's loader so the
         * elements can be re-created.
         */
        private List<ClassInformListBean.ResultBean.FileListBean> fileList;

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        public List<ClassInformListBean.ResultBean.FileListBean> getFileList() {
            return fileList;
        }

        public void setFileList(List<ClassInformListBean.ResultBean.FileListBean> fileList) {
            this.fileList = fileList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the wire format: ReadType, then the int SerID, then sixteen more
            // strings ending with FileIds, then the list. The Parcel constructor reads the same
            // sequence, so any added field must go in at the same position in both places.
            // writeString accepts null and readString returns it, so null strings survive the
            // round trip.
            dest.writeString(ReadType);
            dest.writeInt(SerID);
            dest.writeString(UserID);
            dest.writeString(UserName);
            dest.writeString(UserPhoto);
            dest.writeString(SchSerID);
            dest.writeString(SchName);
            dest.writeString(Title);
            dest.writeString(Contents);
            dest.writeString(SendToUser);
            dest.writeString(Createtime);
            dest.writeString(ImgUrl);
            dest.writeString(ImgWidth);
            dest.writeString(ImgHeight);
            dest.writeString(Links);
            dest.writeString(IsAuditing);
            dest.writeString(MTypes);
            dest.writeString(Readings);
            dest.writeString(FileIds);
            dest.writeList(fileList);
        }

        /**
         * Leaves every field at its default: null strings, SerID 0 and fileList null. It is for
         * callers that fill the record through setters.
         */
        public ResultBean() {
        }

        /**
         * Reads values in exactly the order writeToParcel wrote them; a mismatch shifts every
         * later field.
         */
        protected ResultBean(Parcel in) {
            ReadType = in.readString();
            SerID = in.readInt();
            UserID = in.readString();
            UserName = in.readString();
            UserPhoto = in.readString();
            SchSerID = in.readString();
            SchName = in.readString();
            Title = in.readString();
            Contents = in.readString();
            SendToUser = in.readString();
            Createtime = in.readString();
            ImgUrl = in.readString();
            ImgWidth = in.readString();
            ImgHeight = in.readString();
            Links = in.readString();
            IsAuditing = in.readString();
            MTypes = in.readString();
            Readings = in.readString();
            FileIds = in.readString();
            // readList appends into an existing list rather than creating one, so a fresh
            // ArrayList is made first. As a result, fileList is non-null on a record rebuilt from
            // a parcel, even though it stays null on one built with the no-arg constructor.
            fileList = new ArrayList<>();
            in.readList(fileList, ClassInformListBean.ResultBean.FileListBean.class.getClassLoader());

        }


    }
}
