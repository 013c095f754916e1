/*
 * Holds one weekday entry for a recipe week: a day label and a recipe time string, both kept as
 * sent and read as "" when absent.
 */
package com.elterel.modules.model.bean;

public class RecipesWeekListBean {


    /**
     * WeekName : 周一
     * RecipesTime : 0320
     */

    private String WeekName;
    private String RecipesTime;

    public String getWeekName() {
        return WeekName == null ? "" : WeekName;
    }

    public void setWeekName(String WeekName) {
        this.WeekName = WeekName;
    }

    public String getRecipesTime() {
        return RecipesTime == null ? "" : RecipesTime;
    }

    public void setRecipesTime(String RecipesTime) {
        this.RecipesTime = RecipesTime;
    }
}
