/*
 * Two factories fill the inherited Bundle with the QQ SDK share keys. They differ only in the
 * target type and in the image value: a single URL string for QQ, or a list of URLs under the same
 * key for QZone. The constructor is private, so instances come only from these factories.
 */
package com.elterel.modules.util.socialhelper.entities;

import java.util.ArrayList;

/**
 * A link with picture and text, shared to QQ or QZone; the params use the QQ SDK's share keys.
 */
public class QQShareEntity extends ShareEntity {

    public static final String KEY_TYPE = "req_type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TARGET_URL = "targetUrl";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_APP_NAME = "appName";
    /** req_type of a picture-and-text share, to QQ and to QZone alike. */
    private static final int IMAGE_TEXT = 1;

    private QQShareEntity(int type) {
        super(type);
    }

    public static ShareEntity createImageTextInfo(String title, String targetUrl, String imgUrl, String summary, String appName) {
        QQShareEntity entity = new QQShareEntity(TYPE_QQ);
        // getParams returns the same Bundle on every call, so the puts below add up in it.
        entity.getParams().putInt(KEY_TYPE, IMAGE_TEXT);
        entity.getParams().putString(KEY_TITLE, title);
        entity.getParams().putString(KEY_TARGET_URL, targetUrl);
        entity.getParams().putString(KEY_SUMMARY, summary);
        entity.getParams().putString(KEY_IMAGE_URL, imgUrl);
        entity.getParams().putString(KEY_APP_NAME, appName);
        return entity;
    }

    public static ShareEntity createImageTextInfoToQZone(String title, String targetUrl, ArrayList<String> imgUrls, String summary, String appName) {
        QQShareEntity entity = new QQShareEntity(TYPE_QZONE);
        // Both targets use the same req_type; only the entity's type tells SocialHelper which SDK
        // call to make.
        entity.getParams().putInt(KEY_TYPE, IMAGE_TEXT);
        entity.getParams().putString(KEY_TITLE, title);
        entity.getParams().putString(KEY_TARGET_URL, targetUrl);
        entity.getParams().putString(KEY_SUMMARY, summary);
        // Same key as the QQ variant but with a list value, so it must be read with
        // getStringArrayList.
        entity.getParams().putStringArrayList(KEY_IMAGE_URL, imgUrls);
        entity.getParams().putString(KEY_APP_NAME, appName);
        return entity;
    }
}
