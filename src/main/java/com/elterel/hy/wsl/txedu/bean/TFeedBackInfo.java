/*
 * Pages through feedback entries. The page number is substituted into the "key_all" parameter, and
 * the result is sent to the feedback handler through the application's request helper. Each
 * reply's "post" array is decoded by Gson into TFeedBackInfo items. Decoding runs on the io
 * scheduler and results arrive on the main thread.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TFeedBackInfo extends BaseEntity.ListBean {

    public String FeedBackContents;
    public String FeedFackTime;
    public String SerID;
    public String rtype;
    public String schname;
    public String teaname;
    public String FeedBackImg;
    public String classname;
    /**
     * Gson fills replymemo from a JSON array of strings in each item.
     */
    public List<String> replymemo;

    @Override
    public Observable<List<TFeedBackInfo>> getPageAt(int pageNo) {
        // "key_all" is used as a format template, so a "%d" in it becomes the page number, such as
        // "2" for page 2. Extra format arguments are ignored by String.format, so a template
        // without a specifier is sent unchanged for every page.
        return BellSchApplication.getInstance().request("FeedBackHandler.ashx", String.format(ParamUtils.getParam(param, "key_all"), pageNo)).subscribeOn(Schedulers.io()).map(new Func1<String, List<TFeedBackInfo>>() {
            @Override
            public List<TFeedBackInfo> call(String s) {
                List<TFeedBackInfo> bins;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("post");
                    bins = BellSchApplication.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<TFeedBackInfo>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or has no "post" array, gives an empty list rather
                    // than an error.
                    bins = new ArrayList<TFeedBackInfo>();
                }
                return bins;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
