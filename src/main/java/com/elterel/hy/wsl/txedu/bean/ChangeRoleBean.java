package com.elterel.hy.wsl.txedu.bean;

/**
 * Event: the user's role, child, class or avatar changed (see AppConstants.ROLE_* and
 * AVATAR_CHANGED); the sign-in screens close and the main screens reload.
 */
public class ChangeRoleBean {
    private final String role;

    public ChangeRoleBean(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }
}
