/*
 * Holds one comment on a user's work and lets it travel between Android components either by Java
 * serialization or through a Parcel. The IComment methods map the bean onto the widget's generic
 * fields: the creator name comes from userName, the content from content, and getData hands back
 * the bean itself so a widget can return the original object. String getters turn null into an
 * empty string, so callers can display them without null checks.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.modules.widget.commentwidget.IComment;

import java.io.Serializable;

public class WorkCommentBean implements IComment<WorkCommentBean>, Serializable, Parcelable {

    private int id;
    private int userZuoyeId;
    private int userId;
    private String userName;
    private String content;
    private int role;
    private String cdate;
    private boolean isNew;//默认false

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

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

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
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
    public String getCommentCreatorName() {
        return getUserName();
    }

    @Override
    public String getReplyerName() {
        // Always empty: no field in this bean records a reply target.
        return "";
    }

    @Override
    public String getCommentContent() {
        return getContent();
    }

    @Override
    public WorkCommentBean getData() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: the Parcel constructor must read the same
        // fields in the same order and types, or every later field shifts.
        dest.writeInt(this.id);
        dest.writeInt(this.userZuoyeId);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.content);
        dest.writeInt(this.role);
        dest.writeString(this.cdate);
        // The boolean goes out as a single byte, 1 or 0, because it is read back with readByte.
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
    }

    public WorkCommentBean() {
    }

    protected WorkCommentBean(Parcel in) {
        this.id = in.readInt();
        this.userZuoyeId = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.content = in.readString();
        this.role = in.readInt();
        this.cdate = in.readString();
        // Any non-zero byte counts as true, so the 1 written above becomes true again.
        this.isNew = in.readByte() != 0;
    }

    public static final Creator<WorkCommentBean> CREATOR = new Creator<WorkCommentBean>() {
        @Override
        public WorkCommentBean createFromParcel(Parcel source) {
            return new WorkCommentBean(source);
        }

        @Override
        public WorkCommentBean[] newArray(int size) {
            return new WorkCommentBean[size];
        }
    };
}
