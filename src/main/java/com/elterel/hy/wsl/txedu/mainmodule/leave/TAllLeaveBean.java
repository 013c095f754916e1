/*
 * Describes one student row of a leave list and fetches the rows for a page. Page 1 posts the
 * "key_all" parameter to webappapi.ashx, parses the JSON into a list of these beans and delivers
 * it on the main thread. Every other page gives an empty list straight away, so the list is
 * fetched in one request.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.BaseEntity;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class TAllLeaveBean extends BaseEntity.ListBean {

    public String stuserid;
    public String stuname;
    public String stuphoto;
    public String schserid;
    public String OldSerID;
    public String stucon;
    public String stucurrenttel;


    @Override
    public Observable<List<TAllLeaveBean>> getPageAt(int pageIndex) {
        // Only pageIndex 1 hits the server; for example, a request for page 2 gets an empty
        // ArrayList without any network call.
        return pageIndex == 1
                ? BellSchApplication
                .getInstance()
                .request("webappapi.ashx", ParamUtils.getParam(param, "key_all"))
                .map(new Func1<String, List<TAllLeaveBean>>() {

                    @Override
                    public List<TAllLeaveBean> call(String res) {

                        // The response is parsed by Gson first, and then the raw text and the
                        // parsed list both go to ResponseParser.parse, whose return value becomes
                        // the page.
                        return ResponseParser.parse(res, new Gson().fromJson(res, new TypeToken<List<TAllLeaveBean>>() {
                        }.getType()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                : Observable.<List<TAllLeaveBean>>just(new ArrayList<TAllLeaveBean>());
    }
}
