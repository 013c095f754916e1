/*
 * Holds one statistics entry as a mutable bean whose string getters turn null into an empty string
 * and whose list getters turn null into an empty list, so views can bind it without null checks.
 * It also implements Parcelable so an entry can travel inside an Intent or Bundle. writeToParcel
 * writes every field in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the statistics lists (notices, activities, tasks, leaves, replies). TableName
 * tells the kind; FileType and ImgUrl the media (FileTimes = audio seconds); score is a
 * reply's rating. praise and comment reuse the class circle entities.
 */
public class StatisticsDetailListBean implements Parcelable {

    /**
     * Fields are stored as set, null included. Only the getters mask null, so the Parcel methods
     * see the raw values.
     */
    private int SerID;
    private String UserName;
    private String UserPhoto;
    private String UserType;
    private String ClassName;
    private String SchName;
    private String TableName;
    private String Title;
    private String Contents;
    private String CreateTime;
    private String StartDate;
    private String EndDate;
    private String ImgUrl;
    private String FileType;
    private int FileTimes;
    private int score;
    private List<ClassCircleListBean.ResultEntity.PraiseEntity> praise;
    private List<ClassCircleListBean.ResultEntity.CommentEntity> comment;

    public int getSerID() {
        return SerID;
    }

    public void setSerID(int SerID) {
        this.SerID = SerID;
    }

    /**
     * Returns "" rather than null. The same rule holds for every String getter here, so an empty
     * string cannot be told apart from an unset field.
     */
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

    public String getUserType() {
        return UserType == null ? "" : UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public String getClassName() {
        return ClassName == null ? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getSchName() {
        return SchName == null ? "" : SchName;
    }

    public void setSchName(String SchName) {
        this.SchName = SchName;
    }

    public String getTableName() {
        return TableName == null ? "" : TableName;
    }

    public void setTableName(String TableName) {
        this.TableName = TableName;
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

    public String getCreateTime() {
        return CreateTime == null ? "" : CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getStartDate() {
        return StartDate == null ? "" : StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate == null ? "" : EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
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

    /**
     * FileTimes and score are plain ints, so an unset value reads as 0.
     */
    public int getFileTimes() {
        return FileTimes;
    }

    public void setFileTimes(int FileTimes) {
        this.FileTimes = FileTimes;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<ClassCircleListBean.ResultEntity.PraiseEntity> getPraise() {
        // A null list yields a new empty ArrayList that is not stored, so items added to the
        // returned list are lost. Call setPraise to attach a list.
        if (praise == null) {
            return new ArrayList<>();
        }
        return praise;
    }

    public void setPraise(List<ClassCircleListBean.ResultEntity.PraiseEntity> praise) {
        this.praise = praise;
    }

    public List<ClassCircleListBean.ResultEntity.CommentEntity> getComment() {
        // Same rule as getPraise: the empty list returned for a null field is a throwaway.
        if (comment == null) {
            return new ArrayList<>();
        }
        return comment;
    }

    public void setComment(List<ClassCircleListBean.ResultEntity.CommentEntity> comment) {
        this.comment = comment;
    }

    public StatisticsDetailListBean() {
    }

    @Override
    public int describeContents() {
        // 0 means the entry carries no file descriptors in its parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format. The Parcel constructor must read the same types in
        // the same order, so a field added here needs a matching read at the same position or
        // every later field shifts.
        dest.writeInt(this.SerID);
        dest.writeString(this.UserName);
        dest.writeString(this.UserPhoto);
        dest.writeString(this.UserType);
        dest.writeString(this.ClassName);
        dest.writeString(this.SchName);
        dest.writeString(this.TableName);
        dest.writeString(this.Title);
        dest.writeString(this.Contents);
        dest.writeString(this.CreateTime);
        dest.writeString(this.StartDate);
        dest.writeString(this.EndDate);
        dest.writeString(this.ImgUrl);
        dest.writeString(this.FileType);
        dest.writeInt(this.FileTimes);
        dest.writeInt(this.score);
        // writeList writes each element by value along with its type, so praise and comment
        // entities must be of a kind Parcel can write, such as Parcelable or Serializable.
        dest.writeList(this.praise);
        dest.writeList(this.comment);
    }

    /**
     * Reads back in writeToParcel's order. Parcel stores no field names, so a read out of order
     * picks up another field's bytes.
     */
    protected StatisticsDetailListBean(Parcel in) {
        this.SerID = in.readInt();
        this.UserName = in.readString();
        this.UserPhoto = in.readString();
        this.UserType = in.readString();
        this.ClassName = in.readString();
        this.SchName = in.readString();
        this.TableName = in.readString();
        this.Title = in.readString();
        this.Contents = in.readString();
        this.CreateTime = in.readString();
        this.StartDate = in.readString();
        this.EndDate = in.readString();
        this.ImgUrl = in.readString();
        this.FileType = in.readString();
        this.FileTimes = in.readInt();
        this.score = in.readInt();
        // Each list is created before readList fills it, so praise and comment are non-null after
        // unparcelling. The class loader lets the elements be rebuilt as their entity classes.
        this.praise = new ArrayList<>();
        in.readList(this.praise, ClassCircleListBean.ResultEntity.PraiseEntity.class.getClassLoader());
        this.comment = new ArrayList<>();
        in.readList(this.comment, ClassCircleListBean.ResultEntity.CommentEntity.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild entries from a parcel, and arrays of
     * them through newArray.
     */
    public static final Creator<StatisticsDetailListBean> CREATOR = new Creator<StatisticsDetailListBean>() {
        @Override
        public StatisticsDetailListBean createFromParcel(Parcel source) {
            return new StatisticsDetailListBean(source);
        }

        @Override
        public StatisticsDetailListBean[] newArray(int size) {
            return new StatisticsDetailListBean[size];
        }
    };
}
