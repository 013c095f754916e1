/*
 * Models a homework detail feed response: a count plus a list of post entries, each with author
 * and content fields, a praise list and a comment list. The entry type and its praise type are
 * Android Parcelables, so an entry can move between components by writing its fields to a Parcel
 * and rebuilding them in the same order. The comment type feeds a comment widget through IComment
 * and turns TypeID and user-type codes into display names with a role suffix. Every String getter
 * returns an empty string instead of null, and the list getters of an entry return a new empty
 * list when none is set.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.modules.widget.commentwidget.IComment;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkDetailsListBean {

    /**
     * ResultCount : 0
     * Result : []
     */

    private int ResultCount;
    /**
     * Returned by getResult exactly as stored, so it is null when the response had no Result key
     * and nothing was set; unlike the entry-level lists below, no empty-list fallback is applied
     * here.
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
     * One post in the list. Its Parcel form is written by writeToParcel and read by the Parcel
     * constructor, and the two must list the same fields in the same order: two ints, thirteen
     * strings, the praise list, then the comment list.
     */
    public static class ResultBean implements Parcelable {
        /**
         * Content-kind codes 0 to 4, matching the numbered list in the field notes below.
         */
        public static final int EMPTY_CONTENT = 0;  // 只有点赞信息, 或者空内容
        public static final int TEXT_ONLY = 1;      // 文字内容
        public static final int MULTI_IMAGES = 2;   // 多张图片
        public static final int VIDEO = 3;      // 视频
        public static final int AUDIO = 4;   // 音频

        /**
         *
         * SerID	主键
         StaticID	静态ID
         UserID	用户ID
         UserName	用户名称
         SendUserID	发送人
         Contents	内容
         CreateTime	发送时间
         ClassID	班级ID
         SchSerID	学校ID
         ImgUrl	发送图片
         FileType	文件类型
         UserType	用户类型

         UserPhoto	头像
         *
         * 0.只有点赞信息, 或者空内容
         *
         * 1.文字内容
         *
         * 2.多张图片
         *
         * 3.一段视频
         *
         * 4.一段音频
         */
        private int SerID;
        private int StaticID;
        private String UserID;
        private String UserName;
        private String SendUserID;
        private String Contents;
        private String CreateTime;
        private String ClassID;
        private String SchSerID;
        private String ImgUrl;
        private String FileType;
        private String UserType;
        private String UserPhoto;
        private String Status;
        private String FileTimes;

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

        /**
         * Like every String getter in this file, returns an empty string when the field was never
         * set or arrived as null, so callers can use string methods without a null check; the
         * setter still stores null as given.
         */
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

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String userType) {
            this.UserType = userType;
        }

        public String getSendUserID() {
            return SendUserID == null ? "" : SendUserID;
        }

        public void setSendUserID(String SendUserID) {
            this.SendUserID = SendUserID;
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

        public String getClassID() {
            return ClassID == null ? "" : ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public String getImgUrl() {
            return ImgUrl == null ? "" : ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getFileType() {
            return FileType == null ? "" : FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getStatus() {
            return Status == null ? "" : Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getFileTimes() {
            return FileTimes == null ? "" : FileTimes;
        }

        public void setFileTimes(String FileTimes) {
            this.FileTimes = FileTimes;
        }

        /**
         * Filled from the response or from a Parcel; these may stay null, which the getters below
         * hide.
         */
        private List<PraiseBean> praise;
        private List<CommentBean> comment;

        /**
         * When praise is null this hands back a new empty list that is not stored, so adding to it
         * changes nothing in the bean; call setPraise to keep items. When praise is set, the
         * stored list itself is returned and edits go into the bean.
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
         * Same null rule as getPraise: a fresh, unstored empty list when comment is null,
         * otherwise the stored list.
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


        /**
         * Zero means no file descriptors are among the written values.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * UserType is written third among the strings, right after UserName, not in declaration
         * order; the Parcel constructor reads it back at the same spot, and a field added here
         * must be added at the same position there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.SerID);
            dest.writeInt(this.StaticID);
            dest.writeString(this.UserID);
            dest.writeString(this.UserName);
            dest.writeString(this.UserType);
            dest.writeString(this.SendUserID);
            dest.writeString(this.Contents);
            dest.writeString(this.CreateTime);
            dest.writeString(this.ClassID);
            dest.writeString(this.SchSerID);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.FileType);
            dest.writeString(this.UserPhoto);
            dest.writeString(this.Status);
            dest.writeString(this.FileTimes);
            // writeTypedList flattens each PraiseBean through its own writeToParcel; the reader
            // rebuilds them with PraiseBean.CREATOR.
            dest.writeTypedList(this.praise);
            // Comments go through writeList, which writes each element as a type-tagged value; the
            // reader fills a list using CommentBean's class loader to resolve that type.
            dest.writeList(this.comment);
        }

        public ResultBean() {
        }

        /**
         * Reads values in exactly the order writeToParcel wrote them; a mismatch would shift every
         * later value into the wrong field.
         */
        protected ResultBean(Parcel in) {
            this.SerID = in.readInt();
            this.StaticID = in.readInt();
            this.UserID = in.readString();
            this.UserName = in.readString();
            this.UserType = in.readString();
            this.SendUserID = in.readString();
            this.Contents = in.readString();
            this.CreateTime = in.readString();
            this.ClassID = in.readString();
            this.SchSerID = in.readString();
            this.ImgUrl = in.readString();
            this.FileType = in.readString();
            this.UserPhoto = in.readString();
            this.Status = in.readString();
            this.FileTimes = in.readString();
            this.praise = in.createTypedArrayList(PraiseBean.CREATOR);
            // A fresh list is created before readList because readList only appends into the list
            // it is given.
            this.comment = new ArrayList<CommentBean>();
            in.readList(this.comment, CommentBean.class.getClassLoader());
        }

        /**
         * The framework calls createFromParcel to rebuild an entry and newArray to allocate arrays
         * of entries.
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
         * Praise summary of a post: IsPraise as a String flag and Num as a count, parceled as the
         * string and then the int.
         */
        public static class PraiseBean implements Parcelable {
            /**
             * IsPraise : 0
             * Num : 0
             */
            private String IsPraise;
            private int Num;

            public String getIsPraise() {
                return IsPraise == null ? "" : IsPraise;
            }

            public void setIsPraise(String IsPraise) {
                this.IsPraise = IsPraise;
            }

            public int getNum() {
                return Num;
            }

            public void setNum(int Num) {
                this.Num = Num;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.IsPraise);
                dest.writeInt(this.Num);
            }

            public PraiseBean() {
            }

            protected PraiseBean(Parcel in) {
                this.IsPraise = in.readString();
                this.Num = in.readInt();
            }

            public static final Creator<PraiseBean> CREATOR = new Creator<PraiseBean>() {
                @Override
                public PraiseBean createFromParcel(Parcel source) {
                    return new PraiseBean(source);
                }

                @Override
                public PraiseBean[] newArray(int size) {
                    return new PraiseBean[size];
                }
            };
        }


        /**
         * A single comment on a post, supplied to the comment widget through IComment; getData
         * returns the bean itself so the widget's callbacks can reach all of its fields.
         */
        public static class CommentBean implements IComment<CommentBean> {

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

            public void setSerID(int serID) {
                SerID = serID;
            }

            public int getStaticID() {
                return StaticID;
            }

            public void setStaticID(int staticID) {
                StaticID = staticID;
            }

            public String getUserID() {
                return UserID == null ? "" : UserID;
            }

            public void setUserID(String userID) {
                UserID = userID;
            }

            public String getSendUserID() {
                return SendUserID == null ? "" : SendUserID;
            }

            public void setSendUserID(String sendUserID) {
                SendUserID = sendUserID;
            }

            public String getUserName() {
                return UserName == null ? "" : UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            public String getSendUserName() {
                return SendUserName == null ? "" : SendUserName;
            }

            public void setSendUserName(String sendUserName) {
                SendUserName = sendUserName;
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

            public int getParentID() {
                return ParentID;
            }

            public void setParentID(int parentID) {
                ParentID = parentID;
            }

            public String getSchSerID() {
                return SchSerID == null ? "" : SchSerID;
            }

            public void setSchSerID(String schSerID) {
                SchSerID = schSerID;
            }

            public String getClassID() {
                return ClassID == null ? "" : ClassID;
            }

            public void setClassID(String classID) {
                ClassID = classID;
            }

            public String getTypeID() {
                return TypeID == null ? "" : TypeID;
            }

            public void setTypeID(String typeID) {
                TypeID = typeID;
            }

            public String getUserType() {
                return UserType == null ? "" : UserType;
            }

            public void setUserType(String userType) {
                UserType = userType;
            }

            public String getSendUserType() {
                return SendUserType == null ? "" : SendUserType;
            }

            public void setSendUserType(String sendUserType) {
                SendUserType = sendUserType;
            }

            public String getTableName() {
                return TableName == null ? "" : TableName;
            }

            public void setTableName(String tableName) {
                TableName = tableName;
            }

            public String getStatus() {
                return Status == null ? "" : Status;
            }

            public void setStatus(String status) {
                Status = status;
            }

            /**
             * TypeID picks whose name heads the comment: for "1" the UserName with the UserType
             * suffix, for "2" the SendUserName with the SendUserType suffix, and for any other
             * value or an empty TypeID an empty string. Example: TypeID "2", SendUserName "B",
             * SendUserType "3" gives "B家长".
             */
            @Override
            public String getCommentCreatorName() {
                // TypeID  针对的信息类型

                if ("1".equals(getTypeID())) {
                    return addSuffix(getUserName(), getUserType());
                } else if ("2".equals(getTypeID())) {
                    return addSuffix(getSendUserName(), getSendUserType());
                }

                return "";
            }

            /**
             * Companion to getCommentCreatorName: for TypeID "1" there is no reply target and ""
             * is returned; for "2" the UserName with the UserType suffix is returned, so UserName
             * "A" with UserType "1" gives "A老师" while the sender is the creator; any other TypeID
             * gives "".
             */
            @Override
            public String getReplyerName() {
                if ("1".equals(getTypeID())) {

                    return "";

                } else if ("2".equals(getTypeID())) {

                    return addSuffix(getUserName(), getUserType());

                }
                return "";
            }

            /**
             * Passes Contents through its null-safe getter, so the widget never receives null.
             */
            @Override
            public String getCommentContent() {
                return getContents();
            }

            @Override
            public CommentBean getData() {
                return this;
            }

            /**
             * Appends a role word chosen by the user-type code: "1" adds 老师, "3" adds 家长, and
             * every other code, including "2" and "", leaves the name unchanged. The callers shown
             * pass null-safe getter results, so the name is never null here.
             */
            private String addSuffix(String userName, String userType) {
                if ("1".equals(userType)) {         // 老师
                    return userName + "老师";
                } else if ("3".equals(userType)) {  // 家长
                    return userName + "家长";
                } else {
                    return userName;
                }
            }
        }

    }
}
