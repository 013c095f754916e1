/*
 * Pages homework. The page number is formatted into "key_all", the result is encoded with
 * RequestEncoder, and it is posted to the homework handler. The whole reply body is decoded by
 * Gson as a list and handed, together with the body, to ResponseParser.parse. The result arrives
 * on the main thread.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class THomeWorkInfo extends BaseEntity.ListBean {
    public String title;
    public String contents;
    public String edittime;
    public String url;
    public String publisher;
    public String ID;
    public String type;
    public String userid;
    public String ClassName;
    public String isread;

    @Override
    public Observable<List<THomeWorkInfo>> getPageAt(int pageNo) {
        // The page number is substituted before encoding, so RequestEncoder always sees the
        // complete parameter text.
        String mParam = String.format(ParamUtils.getParam(param, "key_all"), pageNo);
        return BellSchApplication.getInstance().getApiService().post("homework/HomeworkHandler.ashx", RequestEncoder.encode(mParam)).subscribeOn(Schedulers.io()).map(new Func1<String, List<THomeWorkInfo>>() {
            @Override
            public List<THomeWorkInfo> call(String s) {
                // Gson reads the whole body s as a JSON array, not a wrapped "post" array; if
                // decoding fails, the exception from map reaches the subscriber as onError.
                return ResponseParser.parse(s, BellSchApplication.getInstance().getGson().fromJson(s, new TypeToken<List<THomeWorkInfo>>() {
                }.getType()));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
