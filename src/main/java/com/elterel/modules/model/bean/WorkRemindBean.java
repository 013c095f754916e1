package com.elterel.modules.model.bean;

/**
 * A parent bound to a student who has not handed in (or has to correct) a work: the
 * reminder dialog messages or calls them.
 */
public class WorkRemindBean {

    private String parentId;
    private String parentName;
    private String relation;
    private String tel;
    private String profilePicture;

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName == null ? "" : parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getRelation() {
        return relation == null ? "" : relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProfilePicture() {
        return profilePicture == null ? "" : profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
