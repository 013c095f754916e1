/*
 * Pages food entries. The page number is formatted into the "key_all" parameter, and the result is
 * sent to the food handler through the application's request helper. The whole reply body is then
 * decoded by Gson as a JSON array of TFoodInfo on the io scheduler, and the list is delivered on
 * the main thread.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TFoodInfo extends BaseEntity.ListBean {
    public String imgurl;
    public String serid;
    public String foodname;
    public String datetime;
    public String userid;

    @Override
    public Observable<List<TFoodInfo>> getPageAt(int pageNo) {
        return BellSchApplication.getInstance().request("foodHandler.ashx", String.format(ParamUtils.getParam(param, "key_all"), pageNo)).subscribeOn(Schedulers.io()).map(new Func1<String, List<TFoodInfo>>() {
            @Override
            public List<TFoodInfo> call(String s) {
                // No try/catch surrounds this call, so a body that is not such an array makes Gson
                // throw inside map, and RxJava passes that exception to the subscriber as onError.
                return BellSchApplication.getInstance().getGson().fromJson(s, new TypeToken<List<TFoodInfo>>() {
                }.getType());
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
