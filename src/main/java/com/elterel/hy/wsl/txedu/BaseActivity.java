/*
 * Base screen for the app's activities. onCreate tints the system bars and takes the shared API
 * service, Gson and HTTP client from the application singleton. Subclasses get helpers for the
 * toolbar, loading dialog, toasts, requests and throttled clicks. Rx subscriptions are collected
 * in one composite and released in onDestroy. Each onResume may ask the server for an emergency
 * status, at most once per ten seconds, and then opens or closes EmergencyActivity.
 */
package com.elterel.hy.wsl.txedu;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Unbinder;

import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.main.EmergencyActivity;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.SystemBarManager;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxHelper;
import com.elterel.hy.wsl.txedu.view.DialogView;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in initSystemBar during onCreate, so setTransparentNavigationBar and
     * setStatusBarColor work only after super.onCreate has run.
     */
    private SystemBarManager statusBarHelper;
    /**
     * Each showLoadingDialog call replaces this reference, so dismissLoadingDialog closes only the
     * most recently shown dialog.
     */
    protected Dialog loadingDialog;
    public BellSchApplication application;
    public ApiService apiService;
    /**
     * Left null here; a subclass that binds views may assign it so onDestroy releases the
     * bindings, and a null value is skipped there.
     */
    public Unbinder unbinder;
    public Gson gson;
    public OkHttpClient okHttpClient;
    public RxHelper rxHelper = new RxHelper();
    /**
     * Every subscription passed to addSubscription is unsubscribed together in onDestroy, so
     * pending callbacks do not reach a destroyed screen.
     */
    public rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * 10 * 1000 = 10,000 ms, the minimum gap between two emergency checks in onResume.
     */
    private long refreshIntervalMillis = 10 * 1000;
    /**
     * Starts at 0, so the first onResume always passes the interval test because the current time
     * minus 0 far exceeds 10,000.
     */
    private long lastRefreshTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system bars are set up before the shared objects are read, and both happen before
        // any subclass code that follows super.onCreate.
        super.onCreate(savedInstanceState);
        initSystemBar();
        application = BellSchApplication.getInstance();
        apiService = application.getApiService();
        gson = application.getGson();
        okHttpClient = application.getHttpClient();
    }

    protected Observable<Void> clicks(View view) {
        // throttleFirst passes the first click and drops further clicks for 1000 ms, e.g. taps at
        // 0, 300 and 1200 ms emit only at 0 and 1200.
        return com.jakewharton.rxbinding.view.RxView.clicks(view).throttleFirst(1000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDestroy() {
        // Once the composite is unsubscribed, RxJava also unsubscribes anything added to it later,
        // so late additions cannot outlive the activity.
        subscriptions.unsubscribe();
        rxHelper.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // The built-in title is hidden and a back arrow from R.mipmap.back is shown instead;
        // onOptionsItemSelected handles its tap.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.back));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (back arrow) item closes the screen, and the item still falls through to the
        // superclass handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initSystemBar() {
        // On API 19 and later the status bar is made translucent, so the manager's tint shows
        // behind it in the navigationBar colour for both bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        statusBarHelper = new SystemBarManager(this);
        statusBarHelper.setStatusBarTintEnabled(true);
        statusBarHelper.setNavigationBarTintEnabled(true);
        statusBarHelper.setTintResource(R.color.navigationBar);
    }

    protected void setTransparentNavigationBar() {
        statusBarHelper.setTintResource(android.R.color.transparent);
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and AND-NOT clears only that bit, leaving
            // the other window flags as they were; setAttributes then applies the changed
            // parameters.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void setStatusBarColor(int color) {
        statusBarHelper.setStatusBarTintColor(color);
    }

    protected void showLoadingDialog(String msg) {
        loadingDialog = DialogView.createLoadingDialog(this, msg, R.style.exitdialog);
        // Touches outside the dialog do not close it, so it stays up until dismissLoadingDialog is
        // called.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    protected void showToast(String errorInfo) {
        ToastUtils.show(getApplicationContext(), errorInfo);
    }

    protected Observable<String> postRequest(String handler, String request) {
        return ObservableUtils.postRequest(apiService, handler, request);
    }

    protected Observable<String> getRequest(String request) {
        return ObservableUtils.get(apiService, request);
    }

    protected Observable<String> getRequestWithParams(String handler, String request) {
        return ObservableUtils.get(apiService, handler, request);
    }

    public void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: after a check at time T, resuming at T+5000 skips the check, while resuming at
        // T+12000 runs it; the timestamp is stored before the request, so a failed request still
        // counts.
        if (System.currentTimeMillis() - lastRefreshTime > refreshIntervalMillis) {
            lastRefreshTime = System.currentTimeMillis();
            checkEmergencyStatus();
        }
    }

    // Asks the server for the emergency status and opens or closes EmergencyActivity accordingly
    private void checkEmergencyStatus() {
        // The request body is built and encoded, sent on the IO scheduler, and the reply goes
        // through readAnswer and parseStatus. It is delivered on the main thread because the
        // handlers show toasts and start or finish activities, and it is registered so onDestroy
        // cancels it.
        addSubscription(apiService.checkEmergency(RequestEncoder.encode(RequestBuilder.build()))
                .subscribeOn(Schedulers.io())
                .map(BaseActivity::readAnswer)
                .flatMap(BaseActivity::parseStatus).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Integer>(this) {
                    @Override
                    public void onNext(Integer status) {
                        super.onNext(status);
                        // Status 1 opens the emergency screen unless this already is it, while
                        // status 0 closes only an EmergencyActivity instance.
                        if (1 == status) {
                            openEmergencyActivity();
                        } else if (status == 0) {
                            if (BaseActivity.this instanceof EmergencyActivity)
                                finish();
                        } else if (-1 == status) {
                            showToast("访问网络失败,建议您切换网络");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("访问网络失败,建议您切换网络");
                    }
                }));
    }

    // Status "0" or empty gives 0, "1" gives 1, anything else gives null
    private static Observable parseStatus(String status) {
        try {
            // The reply must be a JSON array whose first object carries a "status" string, e.g.
            // [{"status":"1"}] gives Observable.just(1); malformed JSON or a missing key lands in
            // the catch and then at the null return.
            final JSONArray data = new JSONArray(status);
            String status_state = data.getJSONObject(0).getString("status");
            if (("0".equals(status_state)) || TextUtils.isEmpty(status_state))
                return Observable.just(0);
            else if ("1".equals(status_state)) return Observable.just(1);
        } catch (JSONException e) {
        }
        return null;
    }

    private static String readAnswer(String answer) {
        // Unwraps the raw server answer through ResponseParser before parseStatus reads it as
        // JSON.
        return ResponseParser.parse(answer);
    }

    private void openEmergencyActivity() {
        // The type check stops EmergencyActivity from starting another copy of itself when its own
        // onResume check reports status 1.
        if (!(this instanceof EmergencyActivity)) {
            startActivity(new Intent(this, EmergencyActivity.class));
        }
    }
}
