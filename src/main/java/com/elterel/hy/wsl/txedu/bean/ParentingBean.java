/*
 * Rows of a paged parenting-article list: getPageAt builds its request from the signed-in user's
 * school id, user type and the page number rather than from param.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;

import java.util.List;

import rx.Observable;

/**
 * An article of the parenting (育儿) list, opened as a web page; paged, for the user's school.
 */
public class ParentingBean extends BaseEntity.ListBean<ParentingBean> {
    public String Title;
    public String Synopsis;
    public String EditTime;
    public String CoverImg;
    public String HtmlUrl;
    public String SerID;

    @Override
    public Observable<List<ParentingBean>> getPageAt(int pageNo) {
        // The user is read again for each page, so the next page's request follows whoever is
        // signed in at that moment.
        UserInfo user = BellSchApplication.getUserInfo();
        return BellSchApplication.getInstance()
                .request("ParentingHandler.ashx", RequestBuilder.buildParentingParams(user.getSchserid(), user.getUserType(), pageNo + ""))
                .compose(ResponseParser.<ParentingBean>parse(ParentingBean.class));
    }
}
