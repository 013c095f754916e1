/*
 * Fetches a student ranking as a single page from the growth-records endpoint and turns each item
 * of the reply's "post" array into one RankingBin. The class is both the row model, whose string
 * fields Gson fills, and the page source for the inherited ListBean paging through getPageAt. For
 * page 1, the "key_all" value from the inherited param is encoded and posted through the shared
 * API service. The body then passes through ResponseParser, JSON decoding and Gson, and the list
 * is delivered on the Android main thread.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RankingBin extends BaseEntity.ListBean {
    /**
     * Gson fills these fields by matching each field name exactly, capitals included, against the
     * keys of a "post" item, so renaming a field stops that value from being filled.
     */
    private String counts;
    private String AttCount;
    private String StuName;
    private String StuPhoto;
    private String StuSerID;

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getAttCount() {
        return AttCount;
    }

    public void setAttCount(String AttCount) {
        this.AttCount = AttCount;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String StuName) {
        this.StuName = StuName;
    }

    public String getStuPhoto() {
        return StuPhoto;
    }

    public void setStuPhoto(String StuPhoto) {
        this.StuPhoto = StuPhoto;
    }

    public String getStuSerID() {
        return StuSerID;
    }

    public void setStuSerID(String StuSerID) {
        this.StuSerID = StuSerID;
    }

    // The ranking is delivered in a single page; later pages are empty.
    @Override
    public Observable<List<RankingBin>> getPageAt(int pageNo) {
        if (pageNo == 1){
            // The post body is "key_all" run through RequestEncoder; subscribeOn(Schedulers.io())
            // puts the network call and both map steps on the io scheduler.
            return BellSchApplication.getInstance().getApiService().post("chengzhang/studentsgrowthHandler.ashx",
                    RequestEncoder.encode(ParamUtils.getParam(param, "key_all")))
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String,String>() {
                        @Override
                        public String call(String s) {
                            // The raw body goes through ResponseParser.parse first, and only its
                            // result is read as a JSON object that must hold a "post" array.
                            return ResponseParser.parse(s);
                        }
                    }).map(new Func1<String,List<RankingBin>>() {
                        @Override
                        public List<RankingBin> call(String s) {
                            List<RankingBin> be;
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // The anonymous TypeToken subclass keeps the generic element type
                                // at runtime, so Gson builds RankingBin objects rather than
                                // generic maps.
                                be = BellSchApplication.getInstance().getGson().fromJson(jsonObject.getJSONArray("post").toString(), new TypeToken<List<RankingBin>>() {
                                }.getType());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not a JSON object, or that lacks "post", becomes
                                // an empty list, so the page still emits a value instead of an
                                // error.
                                be = new ArrayList<>();
                            }
                            return be;
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }else {
            // Any number other than 1, including 0 or a negative value, emits an empty list at
            // once without sending a request.
            return Observable.just(new ArrayList<>());
        }
    }
}
