/*
 * Records one praise: its own id, userZuoyeId, the giving user's id and name, a role code and a
 * creation date string. It implements IPraise for the praise widget, serializes by Java or through
 * a Parcel, and is the element type of the praise list that WorkCommitBean writes and reads with
 * this class's CREATOR.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.modules.widget.praisewidget.IPraise;

import java.io.Serializable;

public class WorkPraiseBean implements IPraise, Serializable, Parcelable {

    private int id;
    private int userZuoyeId;
    private int userId;
    private String userName;
    private int role;
    private String cdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserZuoyeId() {
        return userZuoyeId;
    }

    public void setUserZuoyeId(int userZuoyeId) {
        this.userZuoyeId = userZuoyeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCdate() {
        return cdate == null ? "" : cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    @Override
    public String getUserType() {
        // Always empty: no field here holds a user type, and role is not used for it.
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six values in fixed order; WorkCommitBean reads these through CREATOR inside its praise
        // list, so a change here must match the Parcel constructor or that whole list misreads.
        dest.writeInt(this.id);
        dest.writeInt(this.userZuoyeId);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.role);
        dest.writeString(this.cdate);
    }

    public WorkPraiseBean() {
    }

    protected WorkPraiseBean(Parcel in) {
        this.id = in.readInt();
        this.userZuoyeId = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.role = in.readInt();
        this.cdate = in.readString();
    }

    public static final Creator<WorkPraiseBean> CREATOR = new Creator<WorkPraiseBean>() {
        @Override
        public WorkPraiseBean createFromParcel(Parcel source) {
            return new WorkPraiseBean(source);
        }

        @Override
        public WorkPraiseBean[] newArray(int size) {
            return new WorkPraiseBean[size];
        }
    };
}
