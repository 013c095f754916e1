package com.elterel.hy.wsl.txedu.bean;

/**
 * A kind of leave (illness, personal...) of the school's dictionary.
 */
public class LeaveTypeBean {
    public String DictID;
    public String CodeName;
}
