/*
 * Holds one published recipe entry: an int SerID plus start date, end date and image URL kept as
 * raw Strings from the server, each read back as "" when absent.
 */
package com.elterel.modules.model.bean;

public class PublishedRecipesListBean {


    /**
     * SerID : 236
     * StartDate : 20170320
     * EndDate : 20170320
     * ImgUrl : https://files.example/recipes/sample.png
     */

    private int SerID;
    /**
     * No date parsing happens here; callers get the strings exactly as sent.
     */
    private String StartDate;
    private String EndDate;
    private String ImgUrl;

    public int getSerID() {
        return SerID;
    }

    public void setSerID(int SerID) {
        this.SerID = SerID;
    }

    public String getStartDate() {
        return StartDate == null ? "" : StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate == null ? "" : EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getImgUrl() {
        return ImgUrl == null ? "" : ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

}
