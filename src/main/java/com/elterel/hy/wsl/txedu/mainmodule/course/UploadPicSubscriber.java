package com.elterel.hy.wsl.txedu.mainmodule.course;

import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.main.BaseSendPicActivity;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;

/**
 * Receives a course table's encoded pictures: the screen builds its upload request around them
 * (buildRequest) and sends it (sendRequest); no pictures or a failure offer to send again.
 */
public class UploadPicSubscriber extends DefaultSubscriber<String> {
    private final BaseSendPicActivity activity;

    public UploadPicSubscriber(BaseSendPicActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onNext(String pictures) {
        if (TextUtils.isEmpty(pictures)) {
            activity.offerResend();
        } else {
            activity.sendRequest(activity.buildRequest(pictures));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.offerResend();
    }
}
