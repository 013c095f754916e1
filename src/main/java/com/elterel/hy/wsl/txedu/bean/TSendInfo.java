/*
 * Loads one page of entries, each holding a title and a datetime. The request body comes from
 * RequestBuilder.sendInfoParams, fed with the school, class and user values read from param plus
 * the page number as text. The reply is parsed with a fresh Gson instance on the IO scheduler,
 * checked by ResponseParser.checkList and observed on the main thread.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class TSendInfo extends BaseEntity.ListBean {
    public String title;
    public String datetime;


    @Override
    public Observable<List<TSendInfo>> getPageAt(int page) {
        return BellSchApplication.getInstance()
                .request("webappapi.ashx", RequestBuilder.sendInfoParams(ParamUtils.getParam(param, "key_school_id"), ParamUtils.getParam(param, "key_class_id"), ParamUtils.getParam(param, "key_user_id"), page + ""))
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<TSendInfo>>() {
                    @Override
                    public List<TSendInfo> call(String s) {
                        return ResponseParser.checkList(s, (List<TSendInfo>) new Gson().fromJson(s, new TypeToken<List<TSendInfo>>() {
                        }.getType()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
