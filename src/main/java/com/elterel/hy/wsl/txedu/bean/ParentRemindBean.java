/*
 * Rows of a paged reminder list: key_all holds a request template, and getPageAt fills it with the
 * page number and sends it to the reminder handler, then parses the answer into these rows. Unlike
 * the one-page lists, every page number sends a request.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;

import java.util.List;

import rx.Observable;

/**
 * A parent's reminder (exhortation) to the teacher: text, pictures, a voice or a video (filetype).
 * Paged: key_all is the request with the page number to fill in.
 */
public class ParentRemindBean extends BaseEntity.ListBean<ParentRemindBean> {
    private String serid;
    private String photo;
    private String name;
    private String exhort_content;
    private String userid;
    private String usertype;
    private String addtime;
    private String filetype;
    private String img_url;

    public String getSerid() {
        return serid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getExhort_content() {
        return exhort_content;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getImg_url() {
        return img_url;
    }

    @Override
    public Observable<List<ParentRemindBean>> getPageAt(int pageNo) {
        // Each page reuses the same key_all template, so for page 3 its format specifier gets 3;
        // String.format ignores extra arguments, so a template with no specifier sends the same
        // request for every page.
        return BellSchApplication.getInstance()
                .request("HY_ExhortHandler.ashx", String.format(ParamUtils.getParam(param, "key_all"), pageNo))
                .compose(ResponseParser.<ParentRemindBean>parse(ParentRemindBean.class));
    }
}
