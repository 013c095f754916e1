/*
 * Holds a list result: a count plus entries, where each entry carries string fields, an int SerID,
 * a praise list, a comment list and an isCommentOpen flag. The String getters turn a null field
 * into "", and the entry's list getters turn a null list into a new empty one, so display code can
 * read them without null checks; the outer getResult has no such fallback. ResultEntity is
 * Parcelable: writeToParcel and the Parcel constructor share one fixed field order, and the praise
 * and comment entries go inside that parcel as list values. CommentEntity builds its creator and
 * replyer labels from TypeID, the name fields and UserUtil.getIdentity.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.praisewidget.IPraise;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer wrapper whose ResultCount and Result are set independently, so the count is not taken from
 * the list and can differ from Result.size().
 */
public class ClassCircleListBean {

    private int ResultCount;
    private List<ResultEntity> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    /**
     * Returns the stored list as is, so it is null until setResult is called; unlike the nested
     * getPraise and getComment, there is no empty-list fallback here.
     */
    public List<ResultEntity> getResult() {
        return Result;
    }

    public void setResult(List<ResultEntity> Result) {
        this.Result = Result;
    }

    /**
     * Parcelable, so a whole entry can be put into a Bundle or Intent; writeToParcel and the
     * Parcel constructor below together define the format.
     */
    public static class ResultEntity implements Parcelable {
        public static final int EMPTY_CONTENT = 0;
        public static final int TEXT_ONLY = 1;
        public static final int MULTI_IMAGES = 2;
        public static final int VIDEO = 3;

        private int SerID;
        private String title;
        private String Contents;
        private String CreateTime;
        private String UserID;
        private String UserName;
        private String ImgUrl;
        private String UserType;
        private String SchSerID;
        private String ClassID;
        private String ClassName;
        private String Mobilename;
        private String FileType;
        private String Status;
        private String UserPhoto;
        private String ImgWidth;
        private String ImgHeight;
        private String IsPraise;

        /**
         * Null until set, but getPraise and getComment never return null, and an entry rebuilt
         * from a Parcel always has both lists created, possibly empty.
         */
        private List<PraiseEntity> praise;

        private List<CommentEntity> comment;

        /**
         * Plain boolean with no null case: it defaults to false, goes through the Parcel as one
         * byte, and its accessors are isCommentOpen and setCommentOpen.
         */
        private boolean isCommentOpen;
        private String TableName;
        private String SchName;

        @Override
        public String toString() {
            // Prints the raw fields, so a null string shows as null here while its getter would
            // return ""; the praise and comment entries print with Object's class-and-hash form,
            // since neither entity class overrides toString.
            return "ResultEntity{" +
                    "SerID=" + SerID +
                    ", title='" + title + '\'' +
                    ", Contents='" + Contents + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UserID='" + UserID + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", ImgUrl='" + ImgUrl + '\'' +
                    ", UserType='" + UserType + '\'' +
                    ", SchSerID='" + SchSerID + '\'' +
                    ", ClassID='" + ClassID + '\'' +
                    ", ClassName='" + ClassName + '\'' +
                    ", Mobilename='" + Mobilename + '\'' +
                    ", FileType='" + FileType + '\'' +
                    ", Status='" + Status + '\'' +
                    ", UserPhoto='" + UserPhoto + '\'' +
                    ", ImgWidth='" + ImgWidth + '\'' +
                    ", ImgHeight='" + ImgHeight + '\'' +
                    ", IsPraise='" + IsPraise + '\'' +
                    ", praise=" + praise +
                    ", comment=" + comment +
                    ", isCommentOpen=" + isCommentOpen +
                    ", TableName='" + TableName + '\'' +
                    ", SchName='" + SchName + '\'' +
                    '}';
        }

        /**
         * SerID is the entry's only int field, so a missing value reads as 0 rather than "".
         */
        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

        /**
         * Every String getter in these entities works this way: a null field reads as "", while
         * the setter stores null as given, so the fallback is applied on each read and never
         * written back.
         */
        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getContents() {
            return Contents == null ? "" : Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getCreateTime() {
            return CreateTime == null ? "" : CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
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

        public String getImgUrl() {
            return ImgUrl == null ? "" : ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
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

        public String getMobilename() {
            return Mobilename == null ? "" : Mobilename;
        }

        public void setMobilename(String Mobilename) {
            this.Mobilename = Mobilename;
        }

        public String getFileType() {
            return FileType == null ? "" : FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getStatus() {
            return Status == null ? "" : Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getImgWidth() {
            return ImgWidth == null ? "" : ImgWidth;
        }

        public void setImgWidth(String ImgWidth) {
            this.ImgWidth = ImgWidth;
        }

        public String getImgHeight() {
            return ImgHeight == null ? "" : ImgHeight;
        }

        public void setImgHeight(String ImgHeight) {
            this.ImgHeight = ImgHeight;
        }

        public String getIsPraise() {
            return IsPraise == null ? "" : IsPraise;
        }

        public void setIsPraise(String IsPraise) {
            this.IsPraise = IsPraise;
        }

        public boolean isCommentOpen() {
            return isCommentOpen;
        }

        public void setCommentOpen(boolean commentOpen) {
            isCommentOpen = commentOpen;
        }

        public String getTableName() {
            return TableName == null ? "" : TableName;
        }

        public void setTableName(String TableName) {
            this.TableName = TableName;
        }

        public String getSchName() {
            return SchName == null ? "" : SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        /**
         * While no list is set, this returns a new empty ArrayList on each call, so items added to
         * that result are not kept; setPraise is needed to store a list. Once a list is set, the
         * stored list itself is returned, and changes made through it stay with this entry.
         */
        public List<PraiseEntity> getPraise() {
            if (praise == null) {
                return new ArrayList<>();
            }
            return praise;
        }

        public void setPraise(List<PraiseEntity> praise) {
            this.praise = praise;
        }

        /**
         * Same fallback as getPraise: a new empty list on each call while the field is null,
         * otherwise the stored list itself.
         */
        public List<CommentEntity> getComment() {
            if (comment == null) {
                return new ArrayList<>();
            }
            return comment;
        }

        public void setComment(List<CommentEntity> comment) {
            this.comment = comment;
        }

        /**
         * Nothing written holds a file descriptor, so the contents mask is 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order of these writes is the Parcel format: the Parcel constructor reads the same
         * fields in the same order, so adding, removing or moving a field means changing both
         * methods together, or every later field is read into the wrong slot.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.SerID);
            // writeString accepts null and readString returns it as null, so a null field stays
            // null after the round trip and is still masked only by its getter.
            dest.writeString(this.title);
            dest.writeString(this.Contents);
            dest.writeString(this.CreateTime);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.UserType);
            dest.writeString(this.SchSerID);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.Mobilename);
            dest.writeString(this.FileType);
            dest.writeString(this.Status);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.ImgWidth);
            dest.writeString(this.ImgHeight);
            dest.writeString(this.IsPraise);
            // writeList stores each entry as a generic value, so the reading side needs a class
            // loader that can resolve the entry classes, which the constructor takes from
            // PraiseEntity and CommentEntity.
            dest.writeList(this.praise);
            dest.writeList(this.comment);
            // The flag is written as one byte, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.isCommentOpen ? (byte) 1 : (byte) 0);
            dest.writeString(this.TableName);
            dest.writeString(this.SchName);
        }

        /**
         * Builds an empty entry to be filled through the setters: every field starts as null, 0 or
         * false.
         */
        public ResultEntity() {
        }

        /**
         * Rebuilds an entry from a Parcel written by writeToParcel; each read must match that
         * method's order exactly, since a Parcel carries no field names.
         */
        protected ResultEntity(Parcel in) {
            this.SerID = in.readInt();
            this.title = in.readString();
            this.Contents = in.readString();
            this.CreateTime = in.readString();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.ImgUrl = in.readString();
            this.UserType = in.readString();
            this.SchSerID = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.Mobilename = in.readString();
            this.FileType = in.readString();
            this.Status = in.readString();
            this.UserPhoto = in.readString();
            this.ImgWidth = in.readString();
            this.ImgHeight = in.readString();
            this.IsPraise = in.readString();
            // Both lists are created before readList fills them, so an unparceled entry never
            // holds a null praise or comment list.
            this.praise = new ArrayList<PraiseEntity>();
            in.readList(this.praise, PraiseEntity.class.getClassLoader());
            this.comment = new ArrayList<CommentEntity>();
            in.readList(this.comment, CommentEntity.class.getClassLoader());
            this.isCommentOpen = in.readByte() != 0;
            this.TableName = in.readString();
            this.SchName = in.readString();
        }

        /**
         * Android finds this creator by the name CREATOR when unparceling; newArray only allocates
         * the array and leaves every slot null.
         */
        public static final Parcelable.Creator<ResultEntity> CREATOR = new Parcelable.Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel source) {
                return new ResultEntity(source);
            }

            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };

        //点赞列表
        public static class PraiseEntity implements IPraise, Serializable {

            /**
             * One praise entry: its String getters return "" for null and its two int ids default
             * to 0; it is Serializable and is carried as a list value in the parent's Parcel.
             */
            private int SerID;
            private String UserID;
            private String SendUserID;
            private String UserName;
            private String UserType;
            private String SchSerID;
            private String ClassID;
            private String CreateTime;
            private int StaticID;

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

            public String getSendUserID() {
                return SendUserID == null ? "" : SendUserID;
            }

            public void setSendUserID(String SendUserID) {
                this.SendUserID = SendUserID;
            }

            /**
             * getUserName and getUserType are the IPraise methods, so code that shows praise reads
             * them through that interface and sees "" when a value is missing.
             */
            @Override
            public String getUserName() {
                return UserName == null ? "" : UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            @Override
            public String getUserType() {
                return UserType == null ? "" : UserType;
            }

            public void setUserType(String UserType) {
                this.UserType = UserType;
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

            public String getCreateTime() {
                return CreateTime == null ? "" : CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getStaticID() {
                return StaticID;
            }

            public void setStaticID(int StaticID) {
                this.StaticID = StaticID;
            }
        }

        //评论列表
        public static class CommentEntity implements IComment<CommentEntity>, Serializable {

            /**
             * One comment entry: TypeID decides how the creator and replyer labels below are
             * built, and because the String getters return "" for null, a missing name or type
             * reaches those labels as an empty string.
             */
            private int SerID;
            private int StaticID;
            private String UserID;
            private String SendUserID;
            private String SendUserType;
            private String Contents;
            private String CreateTime;
            private int ParentID;
            private String SchSerID;
            private String ClassID;
            private String TypeID;
            private String UserType;
            private String UserName;
            private String SendUserName;


            public int getSerID() {
                return SerID;
            }

            public void setSerID(int SerID) {
                this.SerID = SerID;
            }

            public int getStaticID() {
                return StaticID;
            }

            public void setStaticID(int StaticID) {
                this.StaticID = StaticID;
            }

            public String getUserID() {
                return UserID == null ? "" : UserID;
            }

            public void setUserID(String UserID) {
                this.UserID = UserID;
            }

            public String getSendUserID() {
                return SendUserID == null ? "" : SendUserID;
            }

            public void setSendUserID(String SendUserID) {
                this.SendUserID = SendUserID;
            }

            public String getSendUserType() {
                return SendUserType == null ? "" : SendUserType;
            }

            public void setSendUserType(String SendUserType) {
                this.SendUserType = SendUserType;
            }

            public String getContents() {
                return Contents == null ? "" : Contents;
            }

            public void setContents(String Contents) {
                this.Contents = Contents;
            }

            public String getCreateTime() {
                return CreateTime == null ? "" : CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getParentID() {
                return ParentID;
            }

            public void setParentID(int ParentID) {
                this.ParentID = ParentID;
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

            public String getTypeID() {
                return TypeID == null ? "" : TypeID;
            }

            public void setTypeID(String TypeID) {
                this.TypeID = TypeID;
            }

            public String getUserType() {
                return UserType == null ? "" : UserType;
            }

            public void setUserType(String UserType) {
                this.UserType = UserType;
            }

            public String getUserName() {
                return UserName == null ? "" : UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getSendUserName() {
                return SendUserName == null ? "" : SendUserName;
            }

            public void setSendUserName(String SendUserName) {
                this.SendUserName = SendUserName;
            }

            /**
             * With TypeID "1" or "2", the creator (the writer, UserID) is UserName plus the identity
             * suffix for UserType. Any other TypeID yields "", including a missing one, which
             * getTypeID returns as "".
             */
            @Override
            public String getCommentCreatorName() {
                if ("1".equals(getTypeID())) {
                    return addSuffix(getUserName(), getUserType());
                } else if ("2".equals(getTypeID())) {
                    return addSuffix(getUserName(), getUserType());
                }
                return "";
            }

            /**
             * Only TypeID "2" has a replyer (the one replied to): SendUserName plus the suffix for
             * SendUserType. "1" and every other value give "".
             */
            @Override
            public String getReplyerName() {
                if ("1".equals(getTypeID())) {
                    return "";
                } else if ("2".equals(getTypeID())) {
                    return addSuffix(getSendUserName(), getSendUserType());
                }
                return "";
            }

            /**
             * Gives IComment its text from getContents, so a null Contents shows as "".
             */
            @Override
            public String getCommentContent() {
                return getContents();
            }

            /**
             * Both callers pass values from the null-masking getters, so name is never null; the
             * result is the name followed by whatever UserUtil.getIdentity returns for the type,
             * so an empty UserName yields only that suffix.
             */
            private String addSuffix(String name, String userType) {
                return name + UserUtil.getIdentity(userType);
            }

            /**
             * Returns this entry itself as the typed payload of IComment<CommentEntity>, so code
             * that holds only the interface can get back the full bean with its ids.
             */
            @Override
            public CommentEntity getData() {
                return this;
            }
        }
    }
}
