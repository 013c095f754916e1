/*
 * Fetches system announcements from "ad_Announcement.ashx", reusing TNoticeBean's fields.
 * getNameObservable formats "key_all" with the page number, encodes it and sends the GET.
 * getPageAt then applies the ResponseParser transformer keyed on the runtime class and delivers
 * through RxSchedulers.ioToMain.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;

import rx.Observable;

public class TNoticeSystemBean extends TNoticeBean {
    private Observable<String> getNameObservable(int pageNo){
        // Only the raw response string comes out of this step; no decoding happens until getPageAt
        // applies the transformer.
        return BellSchApplication.getInstance().getApiService().get("ad_Announcement.ashx" , RequestEncoder.encode(String.format(ParamUtils.getParam(param , "key_all") , pageNo))).compose(RxSchedulers.ioToMain());
    }

    /**
     * @param pageNo 当前页
     * @return Observable<T>，T为该请求类型所对应的bean类型
     */
    @Override
    public Observable getPageAt(int pageNo) {
        // getClass() keys parsing on the runtime class, so a subclass instance is parsed as that
        // subclass.
        return getNameObservable(pageNo).compose(ResponseParser.parse(getClass())).compose(RxSchedulers.ioToMain());
    }

}
