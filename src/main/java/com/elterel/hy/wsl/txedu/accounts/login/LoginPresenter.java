/*
 * Runs the sign-in chain for a LoginView: the login post, parsing into a stored UserInfo, the
 * user-type request and, for parents, the role request, chained by flatMap so any step's error
 * skips the rest and reaches onError. Steps fail with RxException when their message is meant for
 * the user; the subscription joins the presenter's set, so detachView ends it.
 */
package com.elterel.hy.wsl.txedu.accounts.login;

import android.app.Activity;

import com.elterel.hy.wsl.txedu.Presenter;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.Constants;
import com.elterel.hy.wsl.txedu.data.JsonParser;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxException;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imkit.RongIM;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs in as BaseLoginActivity.loginByAccount does: posts the phone and password to
 * UserLogin.ashx, stores the user, connects the chat, then asks for the user type and, for a
 * parent, the roles.
 */
public class LoginPresenter extends Presenter<LoginView> {
    private final Activity activity;
    private final ApiService apiService;

    public LoginPresenter(Activity activity, ApiService apiService) {
        this.activity = activity;
        this.apiService = apiService;
    }

    public void login(final String phone, final String password) {
        // login must be called while a view is attached, since view is used here without a check.
        view.showProgress();
        // The request body is the login request built from phone and password, passed through
        // RequestEncoder before posting.
        addSubscription(apiService.post("UserLogin.ashx", RequestEncoder.encode(RequestBuilder.buildLoginRequest(phone, password)))
                .subscribeOn(Schedulers.io())
                .flatMap(response -> parseLoginResponse(phone, password, response))
                .flatMap(this::loadUserType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may detach before the answer arrives, so both callbacks check
                        // before touching it.
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideProgress();
                        // RxException carries a message chosen for the user, such as the
                        // wrong-password text; any other error shows the generic get_data_fail.
                        view.showLoginError(e instanceof RxException ? e.getMessage() : activity.getString(R.string.get_data_fail));
                    }

                    @Override
                    public void onNext(String result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.hideProgress();
                        view.loadData();
                    }
                }));
    }

    /** Server codes: "1" empty field, "2" wrong phone or password, "200" the user in "result". */
    private Observable<UserInfo> parseLoginResponse(String phone, String password, String response) {
        // message starts generic and only codes 1 and 2 replace it; a 200 without a user id, an
        // unknown code, or a JSONException such as a missing code key all end in the generic
        // error.
        String message = activity.getString(R.string.get_data_fail);
        try {
            JSONObject responseObject = new JSONObject(response);
            String code = responseObject.getString("code");
            if ("1".equals(code)) {
                message = activity.getString(R.string.login_tip_null);
            } else if ("2".equals(code)) {
                message = activity.getString(R.string.login_tip_error);
            } else if ("200".equals(code)) {
                UserInfo userInfo = JsonParser.parseUserInfo(responseObject.getString("result"));
                if (userInfo != null && userInfo.getUserId() != null) {
                    // The phone serves as both user name and phone number, and the password is
                    // kept with the user before it is saved.
                    userInfo.setUname(phone);
                    userInfo.setUpassword(password);
                    userInfo.setUserPhoneNum(phone);
                    JsonParser.saveUserInfo(userInfo);
                    RongIM.connect(userInfo.getRcToken(), null);
                    return Observable.just(userInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Observable.error(new RxException(message));
    }

    /** A user who is teacher and parent is asked for as a teacher ("T"); parents then get their roles. */
    private Observable<String> loadUserType(UserInfo userInfo) {
        // IsTandP must be exactly "True"; for such a user the type asked for is T, whatever
        // getUserType returns.
        String userType = "True".equals(userInfo.getIsTandP()) ? "T" : userInfo.getUserType();
        return ObservableUtils.get(apiService, RequestBuilder.buildUserTypeRequest(userInfo.getUserId(), userInfo.getSchserid(), userType))
                .flatMap(response -> {
                    try {
                        // If loadUser throws JSONException on the type answer, the chain fails
                        // with the generic message and no role request is made.
                        JsonParser.loadUser(response, true);
                    } catch (JSONException e) {
                        return Observable.error(new RxException(activity.getString(R.string.get_data_fail)));
                    }
                    // Example: IsTandP "True" with type T, or type P alone, both fetch roles; type
                    // T with IsTandP "False" ends with NO_ROLE.
                    if ("True".equals(userInfo.getIsTandP()) || "P".equals(userInfo.getUserType())) {
                        return ObservableUtils.get(apiService, RequestBuilder.buildRoleRequest(userInfo.getUserId(), userInfo.getSchserid()));
                    }
                    return Observable.just(Constants.NO_ROLE);
                });
    }
}
