/*
 * Fetches school notices from the same "ModularMent.ashx" endpoint, reusing TNoticeBean's fields.
 * The "key_all" parameter is formatted with the page number and encoded. Parsing is delegated to
 * the transformer from ResponseParser.parse(getClass()), and RxSchedulers.ioToMain sets the
 * threads.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;

import rx.Observable;

public class TNoticeSchBean extends TNoticeBean {
    /**
     * @param pageNo 当前页
     * @return Observable<T>，T为该请求类型所对应的bean类型
     */
    @Override
    public Observable getPageAt(int pageNo) {
        return BellSchApplication.getInstance().getApiService().get("ModularMent.ashx" , RequestEncoder.encode(String.format(ParamUtils.getParam(param , "key_all") , pageNo)))
                .compose(ResponseParser.parse(getClass()))
                .compose(RxSchedulers.ioToMain());
    }

}
