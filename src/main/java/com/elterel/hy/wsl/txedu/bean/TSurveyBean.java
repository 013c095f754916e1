/*
 * Loads a page of survey entries, each with a link, author id and name, creation time, title, id
 * and participation flag. The stored key_all value serves as a format string that receives the
 * page number. The result is posted to SurveyHandler.ashx on the IO scheduler and the reply is
 * parsed into TSurveyBean items with the application's Gson. It is then passed through
 * ResponseParser.checkList and delivered on the main thread.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 问卷bean
 */

public class TSurveyBean extends BaseEntity.ListBean {
    public String url;
    public String UserID;
    public String CreateTime;
    public String TeaName;
    public String Title;
    public String id;
    public String hasParticipated;

    @Override
    public Observable<List<TSurveyBean>> getPageAt(int page) {

        // No page guard here: each requested page triggers its own request.
        return BellSchApplication.getInstance()
                .request("SurveyHandler.ashx",
                        String.format(ParamUtils.getParam(param, "key_all"), page))
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<TSurveyBean>>() {
                    @Override
                    public List<TSurveyBean> call(String s) {
                        return ResponseParser.checkList(s, (List<TSurveyBean>) BellSchApplication.getInstance().getGson().fromJson(s, new com.google.gson.reflect.TypeToken<List<TSurveyBean>>() {
                        }.getType()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
