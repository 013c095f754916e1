package com.elterel.hy.wsl.txedu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A past semester and the user's classes in it.
 */
public class HistorySemesterBean {
    public String StartDate;
    public String EndDate;
    public String YearName;
    public String TermName;
    public List<HistoryClassBean> UserHistoryClassList = new ArrayList<>();
}
