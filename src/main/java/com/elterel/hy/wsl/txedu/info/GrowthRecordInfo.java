package com.elterel.hy.wsl.txedu.info;

import com.elterel.hy.wsl.txedu.bean.TGrowthRecordBean;

/**
 * A growth record row as the growth list shows it: made from the record of the answer
 * (TGrowthRecordBean) and the address of the module's server the record's pictures are on.
 */
public class GrowthRecordInfo {
    private final String serid;
    private final String time;
    private final String title;
    private final String content;
    private final String markName;
    private final String imageUrl;
    private final String apiUrl;

    public GrowthRecordInfo(TGrowthRecordBean record, String apiUrl) {
        this.serid = record.serid;
        this.time = record.editdate == null ? "" : record.editdate;
        this.title = record.title == null ? "" : record.title;
        this.content = record.contents == null ? "" : record.contents;
        this.markName = record.Stype == null ? "" : record.Stype;
        this.imageUrl = record.ImgUrl == null ? "" : record.ImgUrl;
        this.apiUrl = apiUrl == null ? "" : apiUrl;
    }

    public String getSerid() {
        return serid;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMarkName() {
        return markName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }
}
