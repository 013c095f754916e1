/*
 * Loads entries with a student name, photo and read flag as a single page of TReadBean items. For
 * page 1 it uses the stored key_all value as a format string and fills in the page number. It
 * posts the result to schwebappapi.ashx on the IO scheduler and maps the reply to a list with the
 * application's Gson. It then passes that list through ResponseParser.checkList and delivers it on
 * the Android main thread.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 阅看通知bean
 */

public class TReadBean extends BaseEntity.ListBean {
    public String StuName;
    public String StuPhoto;
    public String isread;

    @Override
    public Observable<List<TReadBean>> getPageAt(int page) {
        // Only one page exists: any other page number yields an empty list at once, with no
        // network request.
        if (page != 1) return Observable.just(new ArrayList<>());

        return BellSchApplication.getInstance()
                .request("schwebappapi.ashx",
                        String.format(ParamUtils.getParam(param, "key_all"), page))
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<TReadBean>>() {
                    @Override
                    public List<TReadBean> call(String s) {
                        return ResponseParser.checkList(s, (List<TReadBean>) BellSchApplication.getInstance().getGson().fromJson(s, new com.google.gson.reflect.TypeToken<List<TReadBean>>() {
                        }.getType()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
