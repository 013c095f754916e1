/*
 * Holds one measurement (height, weight and vision) with its id and time, as text fields that each
 * have a getter and setter. Nothing here parses or compares the values, so sorting by time or
 * charting the numbers is left to the caller.
 */
package com.elterel.hy.wsl.txedu.info;

/**
 * One height/weight/vision measurement of the child's health records.
 */
public class HealthInfo {
    private String serid;
    private String height;
    private String weight;
    private String vision;
    private String time;

    public String getSerid() {
        return serid;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getVision() {
        return vision;
    }

    public String getTime() {
        return time;
    }

    public void setSerid(String serid) {
        this.serid = serid;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setVision(String vision) {
        this.vision = vision;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
