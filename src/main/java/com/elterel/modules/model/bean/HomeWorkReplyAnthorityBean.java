/*
 * Holds the reply-permission flag IsShow as a String; an absent value reads as an empty string.
 */
package com.elterel.modules.model.bean;

public class HomeWorkReplyAnthorityBean {
    private String IsShow;//	0不能评论   1能评论

    public String getIsShow() {
        return IsShow == null ? "" : IsShow;
    }

    public void setIsShow(String isShow) {
        IsShow = isShow;
    }
}
