/*
 * Models a paged list of entries as plain beans: the outer object holds a count and a list of
 * ResultBean entries, and each entry carries its own praise and comment lists. ResultBean
 * implements Android Parcelable, so the Parcel constructor and writeToParcel must read and write
 * the same fields in the same order. CommentBean and PraiseBean adapt the nested data to the
 * IComment and IPraise widget interfaces, and CommentBean builds display names by appending
 * UserUtil.getIdentity to a user name. Inside ResultBean and its nested beans, null String fields
 * come back as "" and null lists as a new empty list, so readers need no null checks there.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.commentwidget.IComment;
import com.elterel.modules.widget.praisewidget.IPraise;

import java.util.ArrayList;
import java.util.List;

/**
 * ResultCount and Result are set independently; nothing here checks that the count matches the
 * list size.
 */
public class GrowthRecordListBean {
    private int ResultCount;
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int resultCount) {
        ResultCount = resultCount;
    }

    /**
     * Unlike the nested getters, this returns the field as is, so it is null until setResult is
     * called.
     */
    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> result) {
        Result = result;
    }

    /**
     * Every field except SerID is a String, including ImgWidth, ImgHeight and the flag-like
     * IsShare and IsPraise, so callers must parse those values themselves.
     */
    public static class ResultBean implements Parcelable {
        /**
         * Four distinct int codes, 0 to 3, for content kinds; the class itself only declares them,
         * and no field here stores one.
         */
        public static final int EMPTY_CONTENT = 0;
        public static final int TEXT_ONLY = 1;
        public static final int MULTI_IMAGES = 2;
        public static final int VIDEO = 3;
        /**
         * Creator required
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which reads the fields back in the order
                // writeToParcel wrote them.
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                // The returned array holds only null slots; the caller fills it afterwards.
                return new ResultBean[size];
            }
        };

        private String TableName;
        private String UserType;
        private int SerID;
        private String title;
        private String Contents;
        private String ImgUrl;
        private String CreateTime;
        private String UserID;
        private String UserName;
        private String UserPhoto;
        private String ClassID;
        private String ClassName;
        private String SchSerID;
        private String SchName;
        private String Status;
        private String IsShare;
        private String ImgWidth;
        private String ImgHeight;
        private String IsPraise;
        private String FileType;
        private String Mobilename;
        private String PubUType;
        private String PubUserID;
        private String Tag;
        private List<PraiseBean> praise;
        private List<CommentBean> comment;

        public ResultBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: TableName, UserType, the int SerID
         * third, then 21 more strings ending with Tag, then praise, then comment. Adding, removing
         * or reordering a read here without the same change in writeToParcel shifts every later
         * value into the wrong field.
         */
        protected ResultBean(Parcel in) {
            this.TableName = in.readString();
            this.UserType = in.readString();
            this.SerID = in.readInt();
            this.title = in.readString();
            this.Contents = in.readString();
            this.ImgUrl = in.readString();
            this.CreateTime = in.readString();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.UserPhoto = in.readString();
            this.ClassID = in.readString();
            this.ClassName = in.readString();
            this.SchSerID = in.readString();
            this.SchName = in.readString();
            this.Status = in.readString();
            this.IsShare = in.readString();
            this.ImgWidth = in.readString();
            this.ImgHeight = in.readString();
            this.IsPraise = in.readString();
            this.FileType = in.readString();
            this.Mobilename = in.readString();
            this.PubUType = in.readString();
            this.PubUserID = in.readString();
            this.Tag = in.readString();
            // The lists are created first because readList fills an existing list instead of
            // returning one. As a result, a bean rebuilt from a Parcel always has non-null praise
            // and comment fields.
            this.praise = new ArrayList<PraiseBean>();
            // The element type's class loader lets the Parcel resolve the element class while
            // reading the list back.
            in.readList(this.praise, PraiseBean.class.getClassLoader());
            this.comment = new ArrayList<CommentBean>();
            in.readList(this.comment, CommentBean.class.getClassLoader());
        }

        /**
         * A null field becomes "", so callers can display or compare the value directly. Every
         * String getter below follows the same rule; for example, a never-set Contents reads as ""
         * rather than null.
         */
        public String getTableName() {
            return TableName == null ? "" : TableName;
        }

        public void setTableName(String TableName) {
            this.TableName = TableName;
        }

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
        }

        /**
         * SerID is a primitive, so an entry whose SerID was never set reports 0.
         */
        public int getSerID() {
            return SerID;
        }

        public void setSerID(int SerID) {
            this.SerID = SerID;
        }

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

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public String getSchName() {
            return SchName == null ? "" : SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        public String getStatus() {
            return Status == null ? "" : Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getIsShare() {
            return IsShare == null ? "" : IsShare;
        }

        public void setIsShare(String IsShare) {
            this.IsShare = IsShare;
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

        public String getFileType() {
            return FileType == null ? "" : FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getMobilename() {
            return Mobilename == null ? "" : Mobilename;
        }

        public void setMobilename(String Mobilename) {
            this.Mobilename = Mobilename;
        }

        public String getPubUType() {
            return PubUType == null ? "" : PubUType;
        }

        public void setPubUType(String PubUType) {
            this.PubUType = PubUType;
        }

        public String getPubUserID() {
            return PubUserID == null ? "" : PubUserID;
        }

        public void setPubUserID(String PubUserID) {
            this.PubUserID = PubUserID;
        }

        public String getTag() {
            return Tag == null ? "" : Tag;
        }

        public void setTag(String tag) {
            Tag = tag;
        }

        /**
         * When the field is null, each call returns a fresh empty list that is never stored, so
         * elements added to it are lost; attach a list with setPraise first. A non-null field is
         * returned directly, so changes to that list do change this bean.
         */
        public List<PraiseBean> getPraise() {
            if (praise == null) {
                return new ArrayList<>();
            }
            return praise;
        }

        public void setPraise(List<PraiseBean> praise) {
            this.praise = praise;
        }

        /**
         * Same rule as getPraise: a null field yields a new, unsaved empty list on each call, and
         * a non-null field is returned directly.
         */
        public List<CommentBean> getComment() {
            if (comment == null) {
                return new ArrayList<>();
            }
            return comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        @Override
        public int describeContents() {
            // The Parcel contains no file descriptors, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.TableName);
            dest.writeString(this.UserType);
            dest.writeInt(this.SerID);
            dest.writeString(this.title);
            dest.writeString(this.Contents);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.CreateTime);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.ClassID);
            dest.writeString(this.ClassName);
            dest.writeString(this.SchSerID);
            dest.writeString(this.SchName);
            dest.writeString(this.Status);
            dest.writeString(this.IsShare);
            dest.writeString(this.ImgWidth);
            dest.writeString(this.ImgHeight);
            dest.writeString(this.IsPraise);
            dest.writeString(this.FileType);
            dest.writeString(this.Mobilename);
            dest.writeString(this.PubUType);
            dest.writeString(this.PubUserID);
            dest.writeString(this.Tag);
            // The lists are written last, praise before comment, which matches the two readList
            // calls at the end of the constructor.
            dest.writeList(this.praise);
            dest.writeList(this.comment);
        }

        /**
         * One comment on an entry, exposed to the comment widget through IComment. TypeID decides
         * which name fields the two name methods use; the SendUser fields matter only when TypeID
         * is "2".
         */
        public static class CommentBean implements IComment<CommentBean> {

            /**
             * SerID, StaticID and ParentID are primitives and read 0 when never set; the String
             * getters below turn null into "".
             */
            private int SerID;
            private int StaticID;
            private String UserID;
            private String SendUserID;
            private String UserName;
            private String SendUserName;
            private String Contents;
            private String CreateTime;
            private int ParentID;
            private String SchSerID;
            private String ClassID;
            private String TypeID;
            private String UserType;
            private String SendUserType;
            private String TableName;
            private String Status;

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

            public String getSendUserType() {
                return SendUserType == null ? "" : SendUserType;
            }

            public void setSendUserType(String SendUserType) {
                this.SendUserType = SendUserType;
            }

            public String getTableName() {
                return TableName == null ? "" : TableName;
            }

            public void setTableName(String TableName) {
                this.TableName = TableName;
            }

            public String getStatus() {
                return Status == null ? "" : Status;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }


            /**
             * TypeID "1" or "2" means the author (the writer, UserID) is UserName with UserType. Any
             * other value, including "", gives "". Example: TypeID "2", UserName "A", SendUserName
             * "B" gives "A" plus the identity text for UserType.
             */
            @Override
            public String getCommentCreatorName() {
                // getTypeID never returns null, so these equals checks see "" for a missing TypeID
                // and fall through to the empty result.
                if ("1".equals(getTypeID())) {
                    return addSuffix(getUserName(), getUserType());
                } else if ("2".equals(getTypeID())) {
                    return addSuffix(getUserName(), getUserType());
                }
                return "";
            }

            /**
             * Only TypeID "2" has a reply target, taken from the SendUser* pair. In the example above
             * that is "B" plus the identity text for SendUserType. TypeID "1" and any unknown type
             * give "".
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

            @Override
            public String getCommentContent() {
                // Goes through getContents, so a null Contents is shown as "".
                return getContents();
            }

            /**
             * Concatenates the name and the identity text with no separator. Both arguments come
             * from null-safe getters, so an empty name yields the identity text alone.
             */
            private String addSuffix(String name, String type) {
                return name + UserUtil.getIdentity(type);
            }

            @Override
            public CommentBean getData() {
                return this;
            }
        }

        /**
         * One praise on an entry. getUserName and getUserType implement IPraise; the other fields
         * are plain data with the same null-to-"" getters.
         */
        public static class PraiseBean implements IPraise {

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
    }
}
