/*
 * Represents one frequently asked question and also serves as the pager that loads the list. Page
 * 1 sends the encoded key_all parameter to FAQHandler.ashx, unwraps the reply with ResponseParser,
 * and deserialises it with the application's Gson into a list of this class. RxSchedulers.ioToMain
 * then sets the threads for the work and the delivery.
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

import rx.functions.Func1;
import rx.Observable;

/**
 * 常见问题bean
 */

public class CommonQuestionBean  extends BaseEntity.ListBean {
    /**
     * Serid : 3138
     * schserid : 哪些客户端支持微信支付功能
     * stype : 6
     * title : 除Android客户端以外，各客户端暂不支持微信支付功能
     * contents : Android客户端（TeleAndroid），
     * onload :
     * isread : 00000
     * orders : 0ced25d5866ec4a20485f8a6baa5a7ff
     * userid : L0C1M
     * editdate :
     * status : 0
     */

    public String Serid;
    /**
     * Gson fills these fields by matching their names to the keys of each record, so renaming one
     * breaks that mapping.
     */
    public String schserid;
    public String stype;
    public String title;
    public String contents;
    public String onload;
    public String isread;
    private String orders;
    public String userid;
    public String editdate;
    public String status;

    @Override
    public Observable getPageAt(int pageNo) {
        if (pageNo == 1) {
            return BellSchApplication.getInstance()
                    .getApiService().request("FAQHandler.ashx", RequestEncoder.encode(ParamUtils.getParam(param, "key_all")))
                    .map(s -> ResponseParser.parse(s))
                    .map(new Func1<String, List<CommonQuestionBean>>() {
                        @Override
                        public List<CommonQuestionBean> call(String s) {
                            return BellSchApplication.getInstance().getGson().fromJson(s, new TypeToken<List<CommonQuestionBean>>() {

                            }.getType());
                        }
                    })
                    .compose(RxSchedulers.ioToMain());
        }
        // Every other pageNo, 0 and negatives included, returns an empty list at once without a
        // request; the page 1 request carries no page number or size.
        return Observable.just(new ArrayList());
    }
}
