package com.elterel.modules.util.socialhelper.entities;

import android.graphics.Bitmap;

/**
 * A web page shared to a WeChat chat or to Moments (timeline).
 */
public class WXShareEntity extends ShareEntity {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_THUMB = "thumb";

    private WXShareEntity(int type) {
        super(type);
    }

    /**
     * @param timeLine true for Moments, false for a chat
     * @param thumb    the page's thumbnail, or null for none
     */
    public static ShareEntity createWebPageInfo(boolean timeLine, String webUrl, Bitmap thumb, String title, String description) {
        WXShareEntity entity = new WXShareEntity(timeLine ? TYPE_WX_TIMELINE : TYPE_WX);
        entity.getParams().putString(KEY_URL, webUrl);
        entity.getParams().putString(KEY_TITLE, title);
        entity.getParams().putString(KEY_DESCRIPTION, description);
        entity.getParams().putParcelable(KEY_THUMB, thumb);
        return entity;
    }
}
