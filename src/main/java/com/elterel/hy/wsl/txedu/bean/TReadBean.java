package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.a.b.a;
import rx.b.f;
import rx.b_2;
import rx.schedulers.Schedulers;

/**
 * 阅看通知bean
 */

public class TReadBean extends BaseEntity.ListBean {
    public String StuName;
    public String StuPhoto;
    public String isread;

    @Override
    public b_2<List<TReadBean>> getPageAt(int page) {
        // Only the first page is fetched. Any later page returns an empty list at once, so the
        // read list ends after one page.
        if (page != 1) return b_2.b(new ArrayList<>());

        // The key_all value is a format template, and the page number fills its placeholder, e.g.
        // 1.
        return BellSchApplication.getInstance()
                .request("schwebappapi.ashx",
                        String.format(ParamUtils.getValue(param, "key_all"), page))
                .b(Schedulers.io())
                .d(new f<String, List<TReadBean>>() {
                    @Override
                    public List<TReadBean> call(String s) {
                        return ResponseParser.checkList(s, (List<TReadBean>) BellSchApplication.getInstance().getGson().fromJson(s, new com.google.gson.reflect.TypeToken<List<TReadBean>>() {
                        }.getType()));
                    }
                })
                .a(a.a());
    }

}
