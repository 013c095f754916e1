/*
 * Describes one class member, either a teacher or a child, with their user, class and school
 * identifiers and names, a photo, a selection flag and an attendance sign. It can be passed as a
 * Parcel or through Java serialization, and Gson fills subClassName from the ClassName key. The
 * attendance sign returned to callers is derived from the user type at read time, not taken from
 * the stored field.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class: ClassAndStuBean
 * Description: 班级与学生
 */
public class ClassAndStuBean implements Parcelable, Serializable{
    private String UserID;//用户Id
    private String ClassID;//班级Id
    private String UserName;//用户名
    /**
     * Gson reads and writes this field under the key ClassName rather than under its own name.
     */
    @SerializedName("ClassName") private String subClassName;//班级名称
    private String UserType;//1老师，3孩子
    private String SchSerID;//学校Id
    private String SchName;//学校名称

    private String UserPhoto;//图片
    private String UserTypeSign;//考勤标识（可选值：SignAllClass，SignAllChildren，All（全部写或者不写为全部））
    /**
     * Local selection flag that defaults to false; it travels in the parcel as a single byte.
     */
    private boolean isSelect;

    public String getUserID() {
        return UserID == null ? "" : UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getUserName() {
        return UserName == null ? "" : UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSubClassName() {
        return subClassName == null ? "" : subClassName;
    }

    public void setSubClassName(String subClassName) {
        this.subClassName = subClassName;
    }

    public String getUserType() {
        return UserType == null ? "" : UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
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

    public String getUserPhoto() {
        return UserPhoto == null ? "" : UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Derives the sign from the user type on every call. The value stored by setUserTypeSign is
     * not read here; it only travels in the parcel and shows in toString.
     */
    public String getUserTypeSign() {
        // getUserType already maps null to an empty string. For example, type "1" gives
        // SignAllClass, "3" gives SignAllChildren, and a missing type or a "2" falls through to
        // All.
        String type=getUserType();
        if("1".equals(type)){
            return "SignAllClass";
        }else if("3".equals(type)){
            return "SignAllChildren";
        }else{
            return "All";
        }
    }

    public void setUserTypeSign(String userTypeSign) {
        UserTypeSign = userTypeSign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserID);
        dest.writeString(this.ClassID);
        dest.writeString(this.UserName);
        dest.writeString(this.subClassName);
        dest.writeString(this.UserType);
        dest.writeString(this.SchSerID);
        dest.writeString(this.SchName);
        dest.writeString(this.UserPhoto);
        // The raw field is written, not the derived getter value, so a receiver reads back
        // whatever was set, possibly null.
        dest.writeString(this.UserTypeSign);
        // The boolean is packed as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public ClassAndStuBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so the two must change together.
     */
    protected ClassAndStuBean(Parcel in) {
        this.UserID = in.readString();
        this.ClassID = in.readString();
        this.UserName = in.readString();
        this.subClassName = in.readString();
        this.UserType = in.readString();
        this.SchSerID = in.readString();
        this.SchName = in.readString();
        this.UserPhoto = in.readString();
        this.UserTypeSign = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<ClassAndStuBean> CREATOR = new Creator<ClassAndStuBean>() {
        @Override
        public ClassAndStuBean createFromParcel(Parcel source) {
            return new ClassAndStuBean(source);
        }

        @Override
        public ClassAndStuBean[] newArray(int size) {
            return new ClassAndStuBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints the raw fields, so unset strings show as null here even though the getters return
        // empty strings.
        return "ClassAndStuBean{" +
                "UserID='" + UserID + '\'' +
                ", ClassID='" + ClassID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", subClassName='" + subClassName + '\'' +
                ", UserType='" + UserType + '\'' +
                ", SchSerID='" + SchSerID + '\'' +
                ", SchName='" + SchName + '\'' +
                ", UserPhoto='" + UserPhoto + '\'' +
                ", UserTypeSign='" + UserTypeSign + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
