/*
 * Rows of a one-page contacts list: the list puts key_all in through setParam, and getPageAt
 * encodes it, sends it through the API service on an IO thread and parses the answer into these
 * rows.
 */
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
 * A parent following the child (the child's contacts); the list comes in one page, its request is
 * key_all.
 */
public class ParentContractBean extends BaseEntity.ListBean<ParentContractBean> {
    private String FamID;
    private String Name;
    private String FamPhoto;
    private String Tel;

    public String getFamID() {
        return FamID;
    }

    public String getName() {
        return Name;
    }

    public String getFamPhoto() {
        return FamPhoto;
    }

    public String getTel() {
        return Tel;
    }

    @Override
    public Observable<List<ParentContractBean>> getPageAt(int pageNo) {
        // Any page after the first gives an empty list, which tells the paged list there is
        // nothing more; only page 1 sends a request.
        if (pageNo != 1) {
            return Observable.just(new ArrayList<>());
        }
        return BellSchApplication.getInstance().getApiService()
                .request(RequestEncoder.encode(ParamUtils.getParam(param, "key_all")))
                .subscribeOn(Schedulers.io())
                .compose(ResponseParser.<ParentContractBean>parse(ParentContractBean.class));
    }
}
