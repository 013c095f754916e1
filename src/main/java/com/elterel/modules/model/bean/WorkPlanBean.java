/*
 * Holds one work plan entry: dates, type, content, remind time, place, the owner's name and
 * members given as single strings, plus int codes for attachment type and membership. It can be
 * passed by Java serialization or through a Parcel, and as the adapter library's MultiItemEntity
 * it reports a fixed item type so an adapter can pick a layout for it. WorkPlanListBean and
 * WorkPlanMainBean carry lists of these beans. All String getters return an empty string for null.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class WorkPlanBean implements MultiItemEntity, Parcelable, Serializable {
    /**
     * curDate is set only through setCurDate or the Parcel; the long constructor does not take it,
     * so it stays null, shown as empty, after that constructor.
     */
    private String curDate;
    private int attachType;
    private String startDate;
    private String urls;
    private String workType;
    private String endDate;
    private String isWholeDay;
    private int id;
    private String content;
    private String remindTime;
    private String userName;
    private int isMember;
    private int userSerID;
    /**
     * Member names and ids are each kept as one String, not as a list; this class does not split
     * or check them.
     */
    private String memberNames;
    private String memberIds;
    private String place;

    /**
     * Takes every field except curDate, in a different order from the Parcel layout, so its
     * parameter order is no guide when changing writeToParcel.
     */
    public WorkPlanBean(int attachType, String startDate, String urls, String workType, String endDate, String isWholeDay, int id, String content, String remindTime, String userName, int isMember, int userSerID, String memberNames, String memberIds, String place) {
        this.attachType = attachType;
        this.startDate = startDate;
        this.urls = urls;
        this.workType = workType;
        this.endDate = endDate;
        this.isWholeDay = isWholeDay;
        this.id = id;
        this.content = content;
        this.remindTime = remindTime;
        this.userName = userName;
        this.isMember = isMember;
        this.userSerID = userSerID;
        this.memberNames = memberNames;
        this.memberIds = memberIds;
        this.place = place;
    }

    public int getAttachType() {
        return attachType;
    }

    public void setAttachType(int attachType) {
        this.attachType = attachType;
    }

    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUrls() {
        return urls == null ? "" : urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getWorkType() {
        return workType == null ? "" : workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getEndDate() {
        return endDate == null ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * isWholeDay is a String, not a boolean or int, so callers compare text; a null value reads as
     * empty.
     */
    public String getIsWholeDay() {
        return isWholeDay == null ? "" : isWholeDay;
    }

    public void setIsWholeDay(String isWholeDay) {
        this.isWholeDay = isWholeDay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemindTime() {
        return remindTime == null ? "" : remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getUserSerID() {
        return userSerID;
    }

    public void setUserSerID(int userSerID) {
        this.userSerID = userSerID;
    }

    public String getMemberNames() {
        return memberNames == null ? "" : memberNames;
    }

    public void setMemberNames(String memberNames) {
        this.memberNames = memberNames;
    }

    public String getMemberIds() {
        return memberIds == null ? "" : memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

    public String getPlace() {
        return place == null ? "" : place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCurDate() {
        return curDate == null ? "" : curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.attachType);
        dest.writeString(this.startDate);
        dest.writeString(this.urls);
        dest.writeString(this.workType);
        dest.writeString(this.endDate);
        dest.writeString(this.isWholeDay);
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeString(this.remindTime);
        dest.writeString(this.userName);
        dest.writeInt(this.isMember);
        dest.writeInt(this.userSerID);
        dest.writeString(this.memberNames);
        dest.writeString(this.memberIds);
        dest.writeString(this.place);
        dest.writeString(this.curDate);
    }

    /**
     * Leaves all fields null or 0, which the getters show as empty strings and zero; it has to be
     * declared here because the long constructor removes the implicit default one.
     */
    public WorkPlanBean() {
    }

    protected WorkPlanBean(Parcel in) {
        this.attachType = in.readInt();
        this.startDate = in.readString();
        this.urls = in.readString();
        this.workType = in.readString();
        this.endDate = in.readString();
        this.isWholeDay = in.readString();
        this.id = in.readInt();
        this.content = in.readString();
        this.remindTime = in.readString();
        this.userName = in.readString();
        this.isMember = in.readInt();
        this.userSerID = in.readInt();
        this.memberNames = in.readString();
        this.memberIds = in.readString();
        this.place = in.readString();
        // Read last to match writeToParcel; reading it first, in declaration order, would misalign
        // every later value.
        this.curDate = in.readString();
    }

    public static final Creator<WorkPlanBean> CREATOR = new Creator<WorkPlanBean>() {
        @Override
        public WorkPlanBean createFromParcel(Parcel source) {
            return new WorkPlanBean(source);
        }

        @Override
        public WorkPlanBean[] newArray(int size) {
            return new WorkPlanBean[size];
        }
    };

    /**
     * Always returns 1, whatever the field values, so all instances share one item type in a
     * multi-type adapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
