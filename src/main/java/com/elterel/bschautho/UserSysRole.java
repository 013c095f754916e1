package com.elterel.bschautho;

import java.io.Serializable;

/**
 * One role of a user in one school: {"userId":..,"schId":..,"roleId":..} (roleId per ESysRole).
 * Two roles are the same when user, school and role ids all match.
 */
public class UserSysRole implements Serializable {
    private static final long serialVersionUID = 1L;

    private int userId;
    private int schId;
    private int roleId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSchId() {
        return schId;
    }

    public void setSchId(int schId) {
        this.schId = schId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserSysRole)) {
            return false;
        }
        UserSysRole r = (UserSysRole) o;
        return userId == r.userId && schId == r.schId && roleId == r.roleId;
    }

    @Override
    public int hashCode() {
        return (userId * 31 + schId) * 31 + roleId;
    }
}
