/*
 * Obtains a key and token for video playback and hands them to the view, falling back to a cached
 * token when the request fails or the server reports failure. The request is signed with the
 * current minute and an MD5 of a fixed prefix plus that minute. It runs on the io scheduler,
 * delivers on the main thread and is bound to the activity lifecycle until DESTROY. A successful
 * response updates the cache through putEzTokenCache before preparePlay, so later fallbacks use
 * the latest token.
 */
package com.elterel.modules.presenter.publics;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.publics.EZPlayContract;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.EZBean;
import com.ezviz.stream.MD5Util;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

/**
 * EZPlayPresenter
 * EZPlayContract.Presenter实现类
 */

public class EZPlayPresenter extends RxPresenter<EZPlayContract.View> implements EZPlayContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public EZPlayPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getEZKeyAndToken() {
        // Minute resolution: twelve digits, four for the year, then two each for month, day, hour
        // and minute, in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");

        Date date = new Date();
        String time = format.format(date);
        // Both parts depend only on time, so every request within the same minute carries the same
        // sign; toUpperCase makes the hex digest uppercase whatever case MD5Util returns.
        String sign = MD5Util.getMD5String("YOUR_SIGN_SALT" + time).toUpperCase();
        mDataManager.getEZKeyAndToken(time, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResourceSubscriber<EZBean>() {
                    @Override
                    public void onNext(EZBean ezbean) {
                        // Only code "1" counts as success. Any other code, including a null one,
                        // which TextUtils.equals compares without throwing, takes the cache
                        // fallback.
                        if(TextUtils.equals("1",ezbean.getCode())){
                            mDataManager.putEzTokenCache(ezbean);
                            mView.preparePlay(ezbean);
                        }else{
                            // 获取失败时使用缓存的token
                            EZBean ezTokenCache = mDataManager.getEzTokenCache();
                            // With no cached token, nothing is passed to the view and preparePlay
                            // is not called.
                            if(ezTokenCache!=null){
                                mView.preparePlay(ezTokenCache);
                            }
                        }
                    }

                    // Network or parse failures take the same cache fallback, without any message.
                    @Override
                    public void onError(Throwable t) {
                        EZBean ezTokenCache = mDataManager.getEzTokenCache();
                        if(ezTokenCache!=null){
                            mView.preparePlay(ezTokenCache);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
