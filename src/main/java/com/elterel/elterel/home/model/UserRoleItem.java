package com.elterel.elterel.home.model;

import java.util.HashSet;
import java.util.Set;

/**
 * One row of the role switcher: a user (the signed-in one or a bound child), one of the user's
 * roles in one school, whether it is the current role and its to-do count.
 */
public class UserRoleItem {
    private int userId;
    private String userName;
    private String pictureUrl;
    private int roleId;
    private String roleName;
    private int schoolId;
    private String schoolName;
    private boolean selected;
    private int todoCount;
    private final Set<Integer> roleSet = new HashSet<>();

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    /**
     * The role ids this user holds in this item's school.
     */
    public Set<Integer> getRoleSet() {
        return roleSet;
    }
}
