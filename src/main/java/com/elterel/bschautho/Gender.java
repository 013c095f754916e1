/*
 * Maps gender codes to constants: 0 is FEMALE, 1 is MALE, 2 is NONE; getByCode resolves only 0 and
 * 1, and toString gives Chinese labels, with "未知" for any other code.
 */
package com.elterel.bschautho;

/**
 * 用户性别
 */
public enum Gender {
    FEMALE(0),        //女
    MALE(1),        //男
    NONE(2);        //未知

    private int code;

    Gender(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    public static Gender getByCode(int code){
        if(code == 1)
            return MALE;
        if(code == 0)
            return FEMALE;
        return null;
    }

    @Override
    public String toString(){
        if(code == 1)
            return "男";
        if(code == 0)
            return "女";
        return "未知";
    }
}
