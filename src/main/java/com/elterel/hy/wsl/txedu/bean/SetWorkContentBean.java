/*
 * Holds twenty string values of one work record, with a getter and setter for each and no other
 * logic. There is no constructor and no validation, so every getter returns null until its setter
 * is called. Each setter stores its reference exactly as given, null included.
 */
package com.elterel.hy.wsl.txedu.bean;

public class SetWorkContentBean {

    /**
     * Several field names start with a capital while their accessors do not. JavaBeans
     * introspection derives property names from the accessors, so getWorkType yields "workType"
     * even though the field is "WorkType". All-capital names are kept as they are: getSCHSERID
     * yields "SCHSERID" and getBZ yields "BZ". A tool that maps by field name and one that maps by
     * property name can therefore disagree.
     */
    private String SCHSERID;
    private String WorkType;
    private String userid;
    private String deptcn;
    private String deptaidcn;
    private String place;
    private String DutyTime;
    private String EditDate;
    private String leadcn;
    private String remark;
    private String IsSchool;
    private String SerID;
    private String title;
    /**
     * EditDate1 is a separate value from EditDate; setting one never changes the other.
     */
    private String EditDate1;
    private String rid;
    /**
     * Both isPublic and IsSchool are Strings, not booleans, so their getters use the get prefix
     * and no boolean-to-string conversion happens.
     */
    private String isPublic;
    private String readtype;
    private String filename;
    private String BZ;
    private String upfile;

    /**
     * The accessors only read or write the matching field and have no side effects.
     */
    public String getSCHSERID() {
        return SCHSERID;
    }

    public void setSCHSERID(String SCHSERID) {
        this.SCHSERID = SCHSERID;
    }

    public String getWorkType() {
        return WorkType;
    }

    public void setWorkType(String WorkType) {
        this.WorkType = WorkType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDeptcn() {
        return deptcn;
    }

    public void setDeptcn(String deptcn) {
        this.deptcn = deptcn;
    }

    public String getDeptaidcn() {
        return deptaidcn;
    }

    public void setDeptaidcn(String deptaidcn) {
        this.deptaidcn = deptaidcn;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDutyTime() {
        return DutyTime;
    }

    public void setDutyTime(String DutyTime) {
        this.DutyTime = DutyTime;
    }

    public String getEditDate() {
        return EditDate;
    }

    public void setEditDate(String EditDate) {
        this.EditDate = EditDate;
    }

    public String getLeadcn() {
        return leadcn;
    }

    public void setLeadcn(String leadcn) {
        this.leadcn = leadcn;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * For getIsSchool the derived property name is "isSchool", while the field is "IsSchool".
     */
    public String getIsSchool() {
        return IsSchool;
    }

    public void setIsSchool(String IsSchool) {
        this.IsSchool = IsSchool;
    }

    public String getSerID() {
        return SerID;
    }

    public void setSerID(String SerID) {
        this.SerID = SerID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEditDate1() {
        return EditDate1;
    }

    public void setEditDate1(String EditDate1) {
        this.EditDate1 = EditDate1;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getReadtype() {
        return readtype;
    }

    public void setReadtype(String readtype) {
        this.readtype = readtype;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getBZ() {
        return BZ;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
    }

    public String getUpfile() {
        return upfile;
    }

    public void setUpfile(String upfile) {
        this.upfile = upfile;
    }
}
