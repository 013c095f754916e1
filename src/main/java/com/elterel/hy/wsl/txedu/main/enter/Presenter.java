package com.elterel.hy.wsl.txedu.main.enter;

import android.text.TextUtils;

import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The splash screen's presenter: asks the server for the start image, starts the countdown, and
 * at its end opens the main screen for a stored user or the login screen.
 */
public class Presenter extends com.elterel.hy.wsl.txedu.Presenter<MvpView> {
    private final ApiService apiService;

    public Presenter(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Loads the start image; the countdown starts once the server has answered. No answer means
     * no network, and the user is offered the network settings.
     */
    public void start() {
        addSubscription(apiService.get("StartImage.ashx", RequestEncoder.encode(RequestBuilder.build()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            view.startEmergencyActivity();
                        }
                    }

                    @Override
                    public void onNext(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showStartImage(startImage(response));
                        view.startCountdown();
                    }
                }));
    }

    /**
     * @param countdownEnded true when the countdown has run out
     */
    public void navigate(boolean countdownEnded) {
        if (!countdownEnded || !isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(BellSchApplication.getUserInfo().getUserId())) {
            view.goToLogin();
        } else {
            view.initStatusBar();
        }
    }

    /** The image address of the answer's first entry, or null when there is none. */
    static String startImage(String response) {
        try {
            String list = ResponseParser.rows(response);
            if (list == null) {
                return null;
            }
            JSONArray images = new JSONArray(list);
            return images.length() == 0 ? null : images.getJSONObject(0).optString("plugimg", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
