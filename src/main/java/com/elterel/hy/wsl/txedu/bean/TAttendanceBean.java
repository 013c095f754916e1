/*
 * Fetches one student's attendance records in a single page, using the "stuid" parameter, and
 * keeps the records for one direction chosen by the "in" parameter. getPageAt sends the GET only
 * for page 1. parseAttendance decodes the "StuDutyInfo" array with Gson and then filters it on
 * each record's io value.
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

/**
 * 考勤统计详情bean
 */
public class TAttendanceBean extends BaseEntity.ListBean {
    public String io;
    public String addtime;
    public String picurl;
    public String videourl;

    @Override
    public Observable<List<TAttendanceBean>> getPageAt(int pageNo) {
        if (pageNo == 1) {
            return BellSchApplication.getInstance().getApiService().get("http://cloud.school.example/webapp/apps/StuDuty.ashx?userid=" + ParamUtils.getParam(param, "stuid")).compose(RxSchedulers.ioToMain()).map(o -> parseAttendance(o));
        } else {
            // Any page number other than 1 emits an empty raw list without sending a request.
            return Observable.just(new ArrayList());
        }
    }

    final List parseAttendance(String str) {
        List<TAttendanceBean> attendances;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The two literals join into the key "StuDutyInfo".
            JSONArray jsonArray = jsonObject.getJSONArray("StuDuty" + "Info");
            List<TAttendanceBean> attendanceBeans = BellSchApplication.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<TAttendanceBean>>() {
            }.getType());
            attendances = new ArrayList<>();
            // Only the exact string "true" counts as in; any other value, such as "True" or "1",
            // selects the other direction.
            boolean isIn = ParamUtils.getParam(param, "in").equals("true");
            // keep only the records whose io flag matches the requested direction
            for (TAttendanceBean bean : attendanceBeans) {
                // For example, with in = "true" only records with io "0" are kept; otherwise only
                // records with io "1" are kept. A record with any other io value is dropped in
                // both cases.
                if ((isIn && bean.io.equals("0")) || (!isIn && bean.io.equals("1"))) {
                    attendances.add(bean);
                }
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or lacks the key, gives an empty list, and unlike the
            // other parsers this catch prints nothing.
            attendances = new ArrayList<>();
        }
        return attendances;

    }
}
