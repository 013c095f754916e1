/*
 * Pages notices with a GET to "ModularMent.ashx". Its parameters are built by RequestBuilder from
 * the user, school and class ids in param plus the page number, and then encoded. The body is
 * decoded as a list of TNoticeBean and passed, together with the body, to ResponseParser.parse.
 * TNoticeSchBean and TNoticeSystemBean reuse these fields but override getPageAt.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TNoticeBean extends BaseEntity.ListBean {
    public String types;
    public String schserid;
    public String username;
    public String isread;
    public String fileurl;
    public String datetime;
    public String userid;
    public String title;
    public String htmlurl;
    public String filetype;
    public String serid;
    public String msg;

    @Override
    public Observable<List<TNoticeBean>> getPageAt(int pageNo) {
        // The argument order is user id, school id, class id, then the page number turned into
        // text, so page 4 is passed as "4".
        return BellSchApplication.getInstance().getApiService().get("ModularMent.ashx" ,
                RequestEncoder.encode(RequestBuilder.build(ParamUtils.getParam(param , "key_user_id") ,
                        ParamUtils.getParam(param , "key_school_id") ,
                        ParamUtils.getParam(param , "key_class_id") ,
                        pageNo + "")))
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<TNoticeBean>>() {
                    @Override
                    public List<TNoticeBean> call(String s) {
                        return ResponseParser.parse(s ,
                                new Gson().fromJson(s, new TypeToken<List<TNoticeBean>>() {}.getType()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
