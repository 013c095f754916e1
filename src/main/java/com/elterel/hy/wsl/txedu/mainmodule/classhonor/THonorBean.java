/*
 * Holds one class honor record and loads a page of them. getPageAt fills the paged request
 * template with the position and sends it to classhonorHandler.ashx on the IO scheduler. It then
 * parses the JSON array with Gson, passes the list through ResponseParser and delivers it on the
 * main thread.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classhonor;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.BaseEntity;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class THonorBean extends BaseEntity.ListBean<THonorBean> {
    public String id;

    public String userid;

    public String edittime;

    public String Honor;

    public String HonorUrl;

    @Override
    public Observable<List<THonorBean>> getPageAt(final int position) {
        return BellSchApplication.getInstance()
                .request("classhonorHandler.ashx", String.format(ParamUtils.getParam(param, "key_all"), position))
                .subscribeOn(Schedulers.io()).map(new Func1<String, List<THonorBean>>() {

            @Override
            public List<THonorBean> call(String s) {
                // Parsing runs here, after subscribeOn and before observeOn, so it stays off the
                // main thread.
                List<THonorBean> list = BellSchApplication.getInstance().getGson().fromJson(s, new TypeToken<List<THonorBean>>() {
                }.getType());
                return ResponseParser.parse(s, list);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

}
