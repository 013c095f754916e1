package com.elterel.hy.wsl.txedu.bean;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ParamUtils;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A student of the teacher's class with the count of parents following (focusing on) the class
 * through them; the list comes in one page, its request is key_all.
 */
public class FocusBean extends BaseEntity.ListBean<FocusBean> {
    private String StuPhoto;
    private String StuName;
    private String AttCount;
    private String StuSerID;

    public String getStuPhoto() {
        return StuPhoto;
    }

    public String getStuName() {
        return StuName;
    }

    public String getAttCount() {
        return AttCount;
    }

    public String getStuSerID() {
        return StuSerID;
    }

    @Override
    public Observable<List<FocusBean>> getPageAt(int pageNo) {
        if (pageNo != 1) {
            return Observable.just(new ArrayList<>());
        }
        return BellSchApplication.getInstance().getApiService()
                .post("chengzhang/studentsgrowthHandler.ashx", RequestEncoder.encode(ParamUtils.getParam(param, "key_all")))
                .subscribeOn(Schedulers.io())
                .compose(ResponseParser.<FocusBean>parse(FocusBean.class));
    }
}
