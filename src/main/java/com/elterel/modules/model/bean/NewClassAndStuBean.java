/*
 * Describes a class-and-student selection item mapped from JSON that can pass between Android
 * components either as a Parcelable or through Java serialization. The Parcel form writes
 * className, stuName, classId, StuID, UserType and the isSelect flag in that order, and the Parcel
 * constructor reads them back in the same order.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewClassAndStuBean implements Parcelable, Serializable {

    /**
     * The Gson keys differ only by case: "name" fills className and "Name" fills stuName, so the
     * two must not be swapped; "id" fills classId.
     */
    @SerializedName("name")
    private String className;
    private String StuID;
    private String UserType;
    @SerializedName("Name")
    private String stuName;
    @SerializedName("id")
    private int classId;
    /**
     * Selection state with no serialization annotations, so Parcel and Java serialization carry
     * it, and so does Gson if the key isSelect appears.
     */
    private boolean isSelect;

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStuName() {
        return stuName == null ? "" : stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getStuID() {
        return StuID == null ? "" : StuID;
    }

    public void setStuID(String StuID) {
        this.StuID = StuID;
    }


    public String getUserType() {
        return UserType == null ? "" : UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        dest.writeString(this.stuName);
        dest.writeInt(this.classId);
        dest.writeString(this.StuID);
        dest.writeString(this.UserType);
        // The flag goes out as byte 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public NewClassAndStuBean() {
    }

    protected NewClassAndStuBean(Parcel in) {
        this.className = in.readString();
        this.stuName = in.readString();
        this.classId = in.readInt();
        this.StuID = in.readString();
        this.UserType = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<NewClassAndStuBean> CREATOR = new Creator<NewClassAndStuBean>() {
        @Override
        public NewClassAndStuBean createFromParcel(Parcel source) {
            return new NewClassAndStuBean(source);
        }

        @Override
        public NewClassAndStuBean[] newArray(int size) {
            return new NewClassAndStuBean[size];
        }
    };
}
