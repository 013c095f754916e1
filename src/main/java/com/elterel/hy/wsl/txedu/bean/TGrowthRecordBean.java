/*
 * Pages growth records. "key_all" is formatted with the page number and with the page number times
 * five, and posted to the growth handler under the base URL taken from "key_apiurl".
 * parseGrowthRecords decodes the "post" array and passes it, together with the raw body, to
 * ResponseParser.parse, whose result becomes the page.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 成长档案-成长记录
 */
public class TGrowthRecordBean extends BaseEntity.ListBean {
    public String serid;
    public String title;
    public String contents;
    public String editdate;
    public String Stype;
    public String ImgUrl;
    public String userid;

    @Override
    public Observable<List<TGrowthRecordBean>> getPageAt(int pageNo) {
        // For pageNo 3 the template receives 3 and 15 in that order; the second argument grows by
        // 5 with each page.
        return BellSchApplication.getInstance()
                .requestByPostWithBaseUrl(ParamUtils.getParam(param, "key_apiurl"), "chengzhang/studentsgrowthHandler.ashx", String.format(ParamUtils.getParam(param, "key_all"), pageNo, pageNo * 5))
                .subscribeOn(Schedulers.io())
                .map(o -> (parseGrowthRecords(o)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    final List<TGrowthRecordBean> parseGrowthRecords(String str) {
        // This becomes an empty list when the body is not JSON or has no "post" array.
        List<TGrowthRecordBean> list = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonArray = jsonObject.getJSONArray("post");
            List<TGrowthRecordBean> recordBeans = BellSchApplication.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<TGrowthRecordBean>>() {
            }.getType());
            // The list returned here is what ResponseParser.parse gives back for the body and the
            // decoded records, not the Gson list itself.
            list = ResponseParser.parse(str, recordBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }
}
