/*
 * Models a reply-list response: a count plus a list of ResultBean replies. Each reply carries
 * sender and content strings, numeric ids and a score, and nested praise and comment lists that
 * use ClassCircleListBean's entry types. ResultBean is Parcelable: writeToParcel and the Parcel
 * constructor handle the same nineteen fields in the same order, with the two nested lists going
 * through writeList and readList. ResultBean's string and list getters return "" or a new empty
 * list in place of null. The outer getResult, however, returns whatever is stored, null included.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 活动任务回复 bean
 * </pre>
 */
public class ActivityTaskReplyListBean {
    private int ResultCount;
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int resultCount) {
        ResultCount = resultCount;
    }

    /**
     * Unlike the list getters inside ResultBean, this returns the stored field as is, so the value
     * is null until setResult is called or the data supplies a list. Callers must check for null.
     */
    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> result) {
        Result = result;
    }

    @Override
    public String toString() {
        // Result is concatenated through each ResultBean's own toString, so logging this prints
        // every reply in full.
        return "ActivityTaskReplyListBean{" +
                "ResultCount=" + ResultCount +
                ", Result=" + Result +
                '}';
    }

    public static class ResultBean implements Parcelable {
        /**
         * LEFT, RIGHT and MATCH are static constants with the values 1, 2 and 3. They are not
         * instance state and are never written to the Parcel.
         */
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int MATCH = 3;
        private String UserPhoto;
        /**
         * Reading, SerID, MesID, score and FileTimes are primitive ints, so an absent value reads
         * as 0 rather than "".
         */
        private int Reading;
        private int SerID;
        private int MesID;
        private int score;
        private String UserID;
        private String UserName;
        private String UserType;
        private String SendUserID;
        private String Contents;
        private String CreateTime;
        private String ClassID;
        private String SchSerID;
        private String ImgUrl;
        private String FileType;
        private int FileTimes;
        private String MTypes;
        /**
         * The praise and comment entries use ClassCircleListBean's nested types. Parcelling these
         * lists therefore depends on those types being values that Parcel.writeList can write.
         */
        private List<ClassCircleListBean.ResultEntity.PraiseEntity> praise;
        private List<ClassCircleListBean.ResultEntity.CommentEntity> comment;

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            UserPhoto = userPhoto;
        }

        public int getReading() {
            return Reading;
        }

        public void setReading(int reading) {
            Reading = reading;
        }

        public int getSerID() {
            return SerID;
        }

        public void setSerID(int serID) {
            SerID = serID;
        }

        public int getMesID() {
            return MesID;
        }

        public void setMesID(int mesID) {
            MesID = mesID;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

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

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String userType) {
            UserType = userType;
        }

        public String getSendUserID() {
            return SendUserID == null ? "" : SendUserID;
        }

        public void setSendUserID(String sendUserID) {
            SendUserID = sendUserID;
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

        public String getClassID() {
            return ClassID == null ? "" : ClassID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String schSerID) {
            SchSerID = schSerID;
        }

        public String getImgUrl() {
            return ImgUrl == null ? "" : ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getFileType() {
            return FileType == null ? "" : FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }

        public int getFileTimes() {
            return FileTimes;
        }

        public void setFileTimes(int fileTimes) {
            FileTimes = fileTimes;
        }

        public String getMTypes() {
            return MTypes == null ? "" : MTypes;
        }

        public void setMTypes(String MTypes) {
            this.MTypes = MTypes;
        }

        public List<ClassCircleListBean.ResultEntity.PraiseEntity> getPraise() {
            // A null praise list yields a new empty ArrayList that is not stored, so items added
            // to it are lost. Call setPraise first if the list must be changed in place.
            if (praise == null) {
                return new ArrayList<>();
            }
            return praise;
        }

        public void setPraise(List<ClassCircleListBean.ResultEntity.PraiseEntity> praise) {
            this.praise = praise;
        }

        public List<ClassCircleListBean.ResultEntity.CommentEntity> getComment() {
            // Same rule as getPraise: the empty fallback list is never stored in the bean.
            if (comment == null) {
                return new ArrayList<>();
            }
            return comment;
        }

        public void setComment(List<ClassCircleListBean.ResultEntity.CommentEntity> comment) {
            this.comment = comment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order fixes the parcel layout, and the Parcel constructor reads these
            // nineteen values in exactly this sequence. Any mismatch shifts the later reads into
            // the wrong fields.
            dest.writeString(this.UserPhoto);
            dest.writeInt(this.Reading);
            dest.writeInt(this.SerID);
            dest.writeInt(this.MesID);
            dest.writeInt(this.score);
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
            dest.writeInt(this.FileTimes);
            dest.writeString(this.MTypes);
            // The two lists are written last, after every scalar value, and must be read back last
            // in the same praise-then-comment order.
            dest.writeList(this.praise);
            dest.writeList(this.comment);
        }

        public ResultBean() {
        }

        @Override
        public String toString() {
            // The raw fields are printed here, so unset strings appear as null even though their
            // getters return "".
            return "ResultBean{" +
                    "UserPhoto='" + UserPhoto + '\'' +
                    ", Reading=" + Reading +
                    ", SerID=" + SerID +
                    ", MesID=" + MesID +
                    ", score=" + score +
                    ", UserID='" + UserID + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", UserType='" + UserType + '\'' +
                    ", SendUserID='" + SendUserID + '\'' +
                    ", Contents='" + Contents + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", ClassID='" + ClassID + '\'' +
                    ", SchSerID='" + SchSerID + '\'' +
                    ", ImgUrl='" + ImgUrl + '\'' +
                    ", FileType='" + FileType + '\'' +
                    ", FileTimes=" + FileTimes +
                    ", MTypes='" + MTypes + '\'' +
                    ", praise=" + praise +
                    ", comment=" + comment +
                    '}';
        }

        /**
         * Reads back in writeToParcel's order. The nested lists are filled into freshly allocated
         * ArrayLists, using the element classes' class loaders to instantiate the entries. As a
         * result, praise and comment are non-null after unparcelling, even if they were null when
         * written.
         */
        protected ResultBean(Parcel in) {
            this.UserPhoto = in.readString();
            this.Reading = in.readInt();
            this.SerID = in.readInt();
            this.MesID = in.readInt();
            this.score = in.readInt();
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
            this.FileTimes = in.readInt();
            this.MTypes = in.readString();
            this.praise = new ArrayList<ClassCircleListBean.ResultEntity.PraiseEntity>();
            in.readList(this.praise, ClassCircleListBean.ResultEntity.PraiseEntity.class.getClassLoader());
            this.comment = new ArrayList<ClassCircleListBean.ResultEntity.CommentEntity>();
            in.readList(this.comment, ClassCircleListBean.ResultEntity.CommentEntity.class.getClassLoader());
        }

        /**
         * Android uses CREATOR to rebuild a ResultBean from a Parcel through the protected
         * constructor. newArray returns an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<ResultBean> CREATOR = new Parcelable.Creator<ResultBean>() {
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
