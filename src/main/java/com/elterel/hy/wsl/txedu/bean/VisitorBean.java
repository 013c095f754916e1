package com.elterel.hy.wsl.txedu.bean;

/**
 * A visitor's request to see the user, and how it was decided. Posted empty as the event "the
 * visitors changed".
 */
public class VisitorBean {
    public String Visitor_ID;
    public String Visitor_name;
    public String Visitor_Time;
    public String Visitor_Desc;
    public String Visitor_HeadPicUrl;
    public String Visitor_Company;
    public String Visitor_Phone;
    public String Visitor_State;
    public String handle_result;
    public String handle_desc;
}
