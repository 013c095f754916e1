/*
 * Holds one page of class notices, where each ResultBean notice and its FileListBean attachments
 * implement Parcelable so a notice can be passed whole between Android components. Each nested
 * string getter turns a null field into an empty string, and getFileList turns a null list into a
 * new empty list, so screens can read fields without null checks. A parcel is written by
 * writeToParcel and read back by the protected Parcel constructor, and the two must walk the same
 * fields in the same order. Each CREATOR rebuilds instances on the receiving side.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级通知列表: one page of class notices. getResult returns null when the page
 * has no list.
 */
public class ClassInformListBean {

    private List<ResultBean> Result;

    /**
     * Hands back the stored list itself, so changes to the returned list change this bean.
     */
    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * One class notice. ReadType: 0 = not viewed, 1 = not confirmed, 2 = confirmed. Sign "1"
     * asks the parent to sign; SignUrl then holds the signature image.
     */
    public static class ResultBean implements Parcelable {

        /**
         * This is the notice's only int field, so it goes through writeInt and readInt while every
         * other scalar uses writeString and readString.
         */
        private int SerID;
        private String UserID;
        private String UserName;
        private String UserPhoto;
        private String SchSerID;
        private String ClassID;
        private String ClassName;
        private String Title;
        private String Contents;
        private String ImgUrl;
        private String CreateTime;
        /**
         * Holds the read state as text, so a check for the confirmed state compares against "2",
         * not the int 2.
         */
        private String ReadType;
        private String Sign;
        private String SignUrl;
        private List<FileListBean> fileList;

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        public String getUserID() {
            return UserID == null ? "" : UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName == null ? "" : UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public String getClassID() {
            return ClassID == null ? "" : ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getClassName() {
            return ClassName == null ? "" : ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getTitle() {
            return Title == null ? "" : Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContents() {
            return Contents == null ? "" : Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getImgUrl() {
            return ImgUrl == null ? "" : ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getCreateTime() {
            return CreateTime == null ? "" : CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getReadType() {
            return ReadType == null ? "" : ReadType;
        }

        public void setReadType(String ReadType) {
            this.ReadType = ReadType;
        }

        public String getSign() {
            return Sign == null ? "" : Sign;
        }

        public void setSign(String Sign) {
            this.Sign = Sign;
        }

        public String getSignUrl() {
            return SignUrl == null ? "" : SignUrl;
        }

        public void setSignUrl(String SignUrl) {
            this.SignUrl = SignUrl;
        }

        /**
         * The empty list returned for a null field is new and is not stored, so adding to it
         * leaves the bean without attachments; call setFileList to keep them.
         */
        public List<FileListBean> getFileList() {
            if (fileList == null) {
                return new ArrayList<>();
            }
            return fileList;
        }

        public void setFileList(List<FileListBean> fileList) {
            this.fileList = fileList;
        }

        /**
         * Declaring the Parcel constructor removes the implicit default one, so without this
         * constructor new ResultBean() would not compile.
         */
        public ResultBean() {
        }

        @Override
        public int describeContents() {
            // No field holds a file descriptor, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel's layout, and the Parcel constructor reads the same fields
            // in the same order. Adding, removing or moving a field must be done in both places,
            // or every later field is read into the wrong slot.
            dest.writeInt(this.SerID);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.SchSerID);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.Title);
            dest.writeString(this.Contents);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.CreateTime);
            dest.writeString(this.ReadType);
            dest.writeString(this.Sign);
            dest.writeString(this.SignUrl);
            // Writes a count and then each FileListBean through its own writeToParcel; a null list
            // is written as a marker that reads back as null, which getFileList then hides.
            dest.writeTypedList(this.fileList);
        }

        /**
         * Rebuilds a notice from a parcel; strings written as null come back as null, and the
         * getters still turn them into empty strings.
         */
        protected ResultBean(Parcel in) {
            this.SerID = in.readInt();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.UserPhoto = in.readString();
            this.SchSerID = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.Title = in.readString();
            this.Contents = in.readString();
            this.ImgUrl = in.readString();
            this.CreateTime = in.readString();
            this.ReadType = in.readString();
            this.Sign = in.readString();
            this.SignUrl = in.readString();
            // Rebuilds each attachment with FileListBean.CREATOR, so the nested class's parcel
            // layout must match what writeTypedList wrote.
            this.fileList = in.createTypedArrayList(FileListBean.CREATOR);
        }

        /**
         * Android looks up this field by its exact name CREATOR when reading a ResultBean from a
         * parcel. newArray only allocates a typed array of the asked size, with every slot null.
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

        /**
         * An attachment: FileName is the stored name (also the download key),
         * FileTrueName the name shown to the user.
         */
        public static class FileListBean implements Parcelable {

            private String FileName;
            private String FileTrueName;

            public String getFileName() {
                return FileName == null ? "" : FileName;
            }

            public void setFileName(String FileName) {
                this.FileName = FileName;
            }

            public String getFileTrueName() {
                return FileTrueName == null ? "" : FileTrueName;
            }

            public void setFileTrueName(String FileTrueName) {
                this.FileTrueName = FileTrueName;
            }

            /**
             * Kept for plain construction, as in ResultBean, because the Parcel constructor
             * replaces the implicit default one.
             */
            public FileListBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes FileName and then FileTrueName; the constructor below must read them in
                // that order, or the stored and shown names swap.
                dest.writeString(this.FileName);
                dest.writeString(this.FileTrueName);
            }

            protected FileListBean(Parcel in) {
                this.FileName = in.readString();
                this.FileTrueName = in.readString();
            }

            /**
             * Used both to unparcel a single attachment and by createTypedArrayList in
             * ResultBean's Parcel constructor.
             */
            public static final Creator<FileListBean> CREATOR = new Creator<FileListBean>() {
                @Override
                public FileListBean createFromParcel(Parcel source) {
                    return new FileListBean(source);
                }

                @Override
                public FileListBean[] newArray(int size) {
                    return new FileListBean[size];
                }
            };
        }
    }
}
