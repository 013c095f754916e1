/*
 * Maps each numeric role code to a display title and a sort order; lower order values sort first
 * in the role list, so BUREAULEAD (1) precedes STAFF (2).
 */
package com.elterel.elterel.common.model;

import java.util.EnumSet;

public enum ESysRole {
    ADMIN(7, "管理员",5),
    TEACHER(1, "老师",3),
    STAFF(2, "校领导",2),
    BUREAULEAD(5, "局领导",1),
    STUDENT(3, "学生",4),
    PARENT(4, "家长",7),
    BUSINESS(6, "工作号",6);

    private int code;
    private String title;
    private int order;

    private ESysRole(int code, String title,int order) {
        this.code = code;
        this.title = title;
        this.order = order;
    }

    public int getCode() {
        return this.code;
    }
    public String getTitle() {
        return this.title;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Linear scan over the seven constants; returns null for an unknown code, so callers must
     * check.
     */
    public static ESysRole instByCode(int code) {
        for (ESysRole e : EnumSet.allOf(ESysRole.class)) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}
