/*
 * Pages leave entries. The page number is formatted into "key_all" and sent to "schwebappapi.ashx"
 * through the application's request helper. The whole body is decoded by Gson as a list of
 * TLeaveInfo and passed, together with the body, to ResponseParser.parse, with the result
 * delivered on the main thread.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TLeaveInfo extends BaseEntity.ListBean {
    public String contents;
    public String stuid;
    public String enddate;
    public String startdate;
    public String famid;
    public String serid;
    public String famname;
    public String leavename;
    public String editdate;
    public String isread;
    public String stuname;

    @Override
    public Observable<List<TLeaveInfo>> getPageAt(int pageNo) {
        // subscribeOn(Schedulers.io()) makes the request and the map step run on the io scheduler.
        return BellSchApplication.getInstance().request("schwebappapi.ashx", String.format(ParamUtils.getParam(param, "key_all"), pageNo)).subscribeOn(Schedulers.io()).map(new Func1<String, List<TLeaveInfo>>() {
            @Override
            public List<TLeaveInfo> call(String s) {

                // Gson expects the body itself to be a JSON array; a decoding exception thrown
                // inside map reaches the subscriber as onError.
                return ResponseParser.parse(s, BellSchApplication.getInstance().getGson().fromJson(s, new TypeToken<List<TLeaveInfo>>() {
                }.getType()));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
