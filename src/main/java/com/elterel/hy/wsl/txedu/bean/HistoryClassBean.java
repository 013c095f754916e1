package com.elterel.hy.wsl.txedu.bean;

/**
 * A class the user was in during a past semester.
 */
public class HistoryClassBean {
    public String ClassID;
    public String ClassName;
}
