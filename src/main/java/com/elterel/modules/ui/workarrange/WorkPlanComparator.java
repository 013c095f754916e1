/*
 * Orders the work plans of one day by the start time shown for that day: timed entries come first
 * in ascending HH:mm order, and whole-day entries ("全天") come last and compare equal to each
 * other. getShowBeginTime picks that time from the plan's whole-day flag and from how its start
 * and end dates fall on the current date.
 */
package com.elterel.modules.ui.workarrange;

import android.text.TextUtils;

import com.elterel.modules.model.bean.WorkPlanBean;

import java.util.Comparator;

import org.joda.time.LocalTime;

public class WorkPlanComparator implements Comparator<WorkPlanBean> {
    @Override
    public int compare(WorkPlanBean o1, WorkPlanBean o2) {
        String aTime = getShowBeginTime(o1);
        String bTime = getShowBeginTime(o2);
        if (!TextUtils.equals("全天", aTime) && TextUtils.equals("全天", bTime)) {
            // a小b大，a在b的前面，所以返回一个负数
            return -1;
        } else if (TextUtils.equals("全天", aTime) && !TextUtils.equals("全天", bTime)) {
            // b小a大，b在a的前面，所以返回一个正数
            return 1;
        } else if (TextUtils.equals("全天", aTime) && TextUtils.equals("全天", bTime)) {
            // a等于b，a与b的顺序不变，所以返回0
            return 0;
        } else {
            // Both values are "HH:mm" here, so "09:30" sorts before "14:00".
            LocalTime aLocalTime = LocalTime.parse(aTime);
            LocalTime bLocalTime = LocalTime.parse(bTime);
            return aLocalTime.compareTo(bLocalTime);
        }
    }

    /**
     * 获取默认显示的开始时间
     */
    private String getShowBeginTime(WorkPlanBean workPlanBean) {
        String showBeginTime;
        if (TextUtils.equals("1", workPlanBean.getIsWholeDay())) {
            //全天
            showBeginTime = "全天";
        } else {
            //不是全天，就显示开始时间或者00:00
            if (TextUtils.equals(workPlanBean.getCurDate(), workPlanBean.getStartDate().substring(0, 10))) {
                //开始时间的日期是传入的日期
                showBeginTime = workPlanBean.getStartDate().substring(11, 16);
            } else {
                //开始时间不是传入的日期
                if (TextUtils.equals(workPlanBean.getCurDate(), workPlanBean.getEndDate().substring(0, 10))) {
                    //结束时间的日期是传入的日期
                    showBeginTime = "00:00";
                } else {
                    //都不是,就显示全天
                    showBeginTime = "全天";
                }
            }
        }
        return showBeginTime;
    }
}
