/*
 * Maps the numeric role codes 1 to 7 to named roles with Chinese titles; the declaration order
 * differs from the code order, so code values, not ordinals, identify a role.
 */
package com.elterel.bschautho;

import java.util.EnumSet;

public enum ESysRole{ //  1-老师,2-校领导，3-学生，4-家长5-局领导6-工作号7-管理员
    ADMIN(7,"管理员"),TEACHER(1,"老师"),STAFF(2,"校领导"),BUREAULEAD(5,"局领导"),STUDENT(3,"学生"),PARENT(4,"家长"),BUSINESS(6,"工作号");
    ESysRole(int code, String title){
        this.code = code;
        this.title = title;
    }
    private int code;
    private String title;
    public int getCode(){
        return code;
    }
    public String getTitle(){
        return title;
    }
    /**
     * Scans every constant linearly and compares codes, returning null when no role matches, e.g.
     * instByCode(8) gives null.
     */
    public static ESysRole instByCode(int code){
        for(ESysRole v : EnumSet.allOf(ESysRole.class)){
            if(v.code == code)
                return v;
        }
        return null;
    }
}
