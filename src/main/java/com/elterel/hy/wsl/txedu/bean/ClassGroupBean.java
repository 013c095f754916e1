/*
 * Holds one chat group: its id, its name, the id of the user who created it, and its members as
 * ClassGroupUserBean entries, with field names matching the capitalised keys of the sample record.
 */
package com.elterel.hy.wsl.txedu.bean;

import java.util.List;

public class ClassGroupBean {

    /**
     * GroupID : 55
     * GroupName : 中国
     * UserID : L0C99
     * UserList : [{"UserID":"L0C99","UserName":"教师4","UserPhoto":""}]
     */

    private String GroupID;//聊天组id
    private String GroupName;//聊天组名
    private String UserID;//创建人id
    /**
     * In the sample the creator's UserID also appears in this list; the bean itself does not check
     * that.
     */
    private List<ClassGroupUserBean> UserList;

    public String getGroupID() {
        return GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getUserID() {
        return UserID;
    }

    public List<ClassGroupUserBean> getUserList() {
        return UserList;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public void setUserList(List<ClassGroupUserBean> UserList) {
        this.UserList = UserList;
    }
}
