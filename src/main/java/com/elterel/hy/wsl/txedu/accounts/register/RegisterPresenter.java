/*
 * Drives phone registration in two requests that share one send path. requestValidateCode
 * remembers the phone and asks for a code; checkValidateCode sends that remembered phone with the
 * typed code. Each request runs on the io scheduler, its answer is handled on the main thread, and
 * the subscription goes through addSubscription. The answer's "code" picks the view call: "3"
 * reports a registered number, anything other than "200" shows the server's msg, and "200" leads
 * to the password step only after a check.
 */
package com.elterel.hy.wsl.txedu.accounts.register;

import android.app.Activity;

import com.elterel.hy.wsl.txedu.Presenter;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registration by phone: asks the server to text a code to the number, then checks the typed
 * code against it. A number that is already registered gets SelectUseDialog's choices.
 */
public class RegisterPresenter extends Presenter<RegisterView> {
    private final Activity activity;
    private final ApiService apiService;
    /**
     * Set by requestValidateCode and read by checkValidateCode and by the success handler, so
     * requestValidateCode must run first for the check to carry the number.
     */
    private String phone;

    public RegisterPresenter(Activity activity, ApiService apiService) {
        this.activity = activity;
        this.apiService = apiService;
    }

    /** Answers {"code":"200"} when the code was sent, {"code":"3"} for a registered number. */
    public void requestValidateCode(String phone) {
        this.phone = phone;
        send(RequestBuilder.buildRegisterCode(phone), false);
    }

    public void checkValidateCode(String code) {
        send(RequestBuilder.buildCheckRegisterCode(phone, code), true);
    }

    /**
     * checking is false for the code request and true for the check. It matters only on a "200"
     * answer, where a sent code needs no view call but a passed check opens the password step.
     */
    private void send(String request, boolean checking) {
        addSubscription(ObservableUtils.get(apiService, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may have gone while the request was running, so errors are
                        // shown only while it is still attached.
                        if (isViewAttached()) {
                            view.showMessage(activity.getString(R.string.get_data_fail));
                        }
                    }

                    @Override
                    public void onNext(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            JSONObject answer = new JSONObject(response);
                            String code = answer.getString("code");
                            // Traced: {"code":"3"} calls loadData for either request;
                            // {"code":"5","msg":"x"} shows "x"; {"code":"200"} does nothing after
                            // a code request and opens the password step after a check.
                            if ("3".equals(code)) {
                                view.loadData();
                            } else if (!"200".equals(code)) {
                                view.showMessage(answer.optString("msg", activity.getString(R.string.get_data_fail)));
                            } else if (checking) {
                                view.openSetPassword(phone);
                            }
                        } catch (JSONException e) {
                            view.showMessage(activity.getString(R.string.get_data_fail));
                        }
                    }
                }));
    }
}
