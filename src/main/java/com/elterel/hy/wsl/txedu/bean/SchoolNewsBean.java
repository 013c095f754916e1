/*
 * Loads school news ten items per page with a GET whose URL is the "key_apiurl" parameter followed
 * by pageNum and ipp values. parseNews decodes the reply's "Result" array with Gson and stamps
 * every item with the "webappurl" and "imgdomname" values from param. RxSchedulers.ioToMain sets
 * the threads for the request and for delivery.
 */
package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class SchoolNewsBean extends BaseEntity.ListBean {
    public String img_url;
    public String zhaiyao;
    public String readcount;
    public String id;
    public String addtime;
    public String title;
    public String webappurl;
    public String imgdomname;

    @Override
    public Observable<List<SchoolNewsBean>> getPageAt(int pageNo) {
        // For pageNo 3 the suffix is "&pageNum=3&ipp=10"; because it starts with "&", the
        // "key_apiurl" base must already contain a query string.
        return BellSchApplication.getInstance().getApiService().get(ParamUtils.getParam(param, "key_apiurl") + "&pageNum=" + pageNo + "&ipp=10")
                .map(o -> parseNews(o)).compose(RxSchedulers.ioToMain());
    }

    final List<SchoolNewsBean> parseNews(String str) {
        List<SchoolNewsBean> list = null;
        try {
            // Both values are read once per page, before decoding, and then shared by every item
            // on that page.
            String webappurl = ParamUtils.getParam(param, "webappurl");
            String imgdomname = ParamUtils.getParam(param, "imgdomname");
            JSONObject jsonObject = new JSONObject(str);
            // A body that is not JSON, or has no "Result" key, throws JSONException, and the catch
            // turns that into an empty list.
            JSONArray array = jsonObject.getJSONArray("Result");
            list = BellSchApplication.getInstance().getGson().fromJson(array.toString(), new TypeToken<List<SchoolNewsBean>>() {
            }.getType());
            // every item shares the page's base urls
            for (SchoolNewsBean bean : list) {
                bean.webappurl = webappurl;
                bean.imgdomname = imgdomname;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }
}
