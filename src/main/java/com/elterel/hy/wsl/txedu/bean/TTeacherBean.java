/*
 * Loads the teacher list as a single page. Page 1 posts the encoded key_all value to
 * teacherlistHandler.ashx through the application's API service and runs the reply through
 * ResponseParser.parse. It then reads the JSON array under "post" and turns it into TTeacherBean
 * items with the application's Gson. Threading is set by RxSchedulers.ioToMain.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 老师bean
 */

public class TTeacherBean extends BaseEntity.ListBean {
    public String codename;
    public String TeaIntroduction;
    public String teaphoto;
    public String teaname;
    public String teatel;
    public String teaserid;

    @Override
    public Observable<List<TTeacherBean>> getPageAt(int page) {
        // Later pages return an empty list at once, so only page 1 reaches the network.
        if (page != 1) return Observable.just(new ArrayList<>());

        return BellSchApplication.getInstance().getApiService().post("teacher/teacherlistHandler.ashx", RequestEncoder.encode(ParamUtils.getParam(param, "key_all")))
                .map(s -> ResponseParser.parse(s))
                .map(s -> {
                    try {
                        // The "post" array is written back out as text so Gson can map each object
                        // by field name, for example teaname and teatel.
                        return (List<TTeacherBean>) BellSchApplication.getInstance().getGson().fromJson(new JSONObject(s).getJSONArray("post").toString(), new TypeToken<List<TTeacherBean>>() {
                        }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A reply that is not a JSON object, or that lacks a "post" array, ends here
                    // as an empty list rather than an error.
                    return new ArrayList<TTeacherBean>();
                })
                .compose(RxSchedulers.ioToMain());
    }

}
