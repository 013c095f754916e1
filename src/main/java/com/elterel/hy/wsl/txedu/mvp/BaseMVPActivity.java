/*
 * Base activity for screens driven by a presenter. On creation it tints the status and navigation
 * bars, has the subclass build its presenter from the application component and an activity
 * module, and then attaches itself as the view. On destroy it detaches the view. On each resume,
 * at most once every ten seconds, it asks the server whether to switch to emergency communication.
 * The response and any error are reduced to a status of 0, 1 or -1 on the io scheduler, and the
 * result is handled on the main thread. It also offers shared helpers for the toolbar, a loading
 * dialog, toasts and opening activities.
 */
package com.elterel.hy.wsl.txedu.mvp;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.elterel.hy.wsl.txedu.Presenter;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.application.di.component.AppComponent;
import com.elterel.hy.wsl.txedu.application.di.module.ActivityModule;
import com.elterel.hy.wsl.txedu.main.EmergencyActivity;
import com.elterel.hy.wsl.txedu.utils.ActivityUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.NetworkUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.SystemBarManager;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.view.DialogView;
import com.google.gson.Gson;

import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.schedulers.Schedulers;

public abstract class BaseMVPActivity<P extends Presenter> extends AppCompatActivity implements MvpView {
    /**
     * Must be assigned by initPresenter; onCreate calls attachView on it right after.
     */
    public P presenter;
    private Dialog loadingDialog;
    private SystemBarManager statusBar;
    private long refreshIntervalMs = 10 * 1000;// 禁止频繁刷新(10秒)
    /**
     * Starting at zero means the first onResume always passes the interval check, because the
     * current time minus zero is far above ten seconds.
     */
    private long lastRefreshTime = 0;
    /**
     * Not assigned in this class, but loadData reads it, so a subclass or injection must set it
     * before the first onResume.
     */
    public ApiService apiService;
    public Gson gson;

    @Override
        protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initStatusBar();
        initPresenter(BellSchApplication.getInstance().getAppComponent(), new ActivityModule(this));
        // initPresenter has to have assigned presenter before this line runs.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }

    /**
     * 初始化屏幕参数
     */
    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it and get only
        // the tint manager setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        statusBar = new SystemBarManager(this);
        statusBar.setStatusBarTintEnabled(true);
        statusBar.setNavigationBarTintEnabled(true);
        statusBar.setTintResource(R.color.navigationBar);
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and keeps the other window flags; the
            // change takes effect only once written back with setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置默认toolbar
     */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // Hides the built-in title and shows the back icon as home-as-up; onOptionsItemSelected
        // finishes the activity when that button is pressed.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.back));
    }

    //打开Activity
    public void openActivity(Class c) {
        // Same as openActivity(c, true).
        ActivityUtils.startActivity(this, c, true);
    }

    public void openActivity(Class c, boolean finish) {
        ActivityUtils.startActivity(this, c, finish);
    }

    public void showLoading(String msg) {
        // Each call creates a new dialog and overwrites the field, so hideLoading dismisses only
        // the most recent one.
        loadingDialog = DialogView.createLoadingDialog(this, msg, R.style.exitdialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void finishView() {
        finish();
    }

    protected void toast(String msg) {
        ToastUtils.show(getApplicationContext(), msg);
    }

    @Override
    public void hideLoading() {
        // Guards a hideLoading call made before any showLoading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showDefaultLoading() {
        showLoading(getString(R.string.loading));
    }

    protected void setTransparentNavBar() {
        // Replaces the tint set in initStatusBar; statusBar exists only after onCreate has run.
        statusBar.setTintResource(android.R.color.transparent);
    }

    /**
     * Called from onCreate before attachView; implementations must assign presenter here.
     */
    public abstract void initPresenter(AppComponent appComponent, ActivityModule dynamicModel);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes the activity, but the call still falls through to super, and super's
            // return value is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        // Throttle example: after a load at t=0, a resume at t=5s gives 5000 ≤ 10000 and sends no
        // request; a resume at t=12s gives 12000 > 10000, so it loads and records 12s as the new
        // start.
        if (now - lastRefreshTime > refreshIntervalMs) {
            lastRefreshTime = now;
            loadData();
        }
    }

    private void loadData() {
        // Encoded request, then raw string, then ResponseParser output, then a status from
        // parseStatus; any upstream error becomes a status through toErrorStatus instead of
        // reaching onError. The subscription is handed to the presenter.
        presenter.addSubscription(apiService.checkEmergency(RequestEncoder.encode(RequestBuilder.build()))
                .subscribeOn(Schedulers.io())
                .map(BaseMVPActivity::toRxString)
                .flatMap(BaseMVPActivity::parseStatus)// 校验响应状态
                .onErrorResumeNext(BaseMVPActivity::toErrorStatus)// 校验错误状态
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Integer>(this) {
                    @Override
                    public void onNext(Integer status) {
                        super.onNext(status);

                        // 1 opens EmergencyActivity; -1 comes only from toErrorStatus for an
                        // unknown host with no connection and shows a toast; 0 does nothing.
                        if (1 == status) {// 1：需要切换到紧急通讯
                            startEmergencyActivity();
                        } else if (-1 == status) {
                            toast("访问网络失败,建议您切换网络");
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        super.onError(e1);
                        // Upstream errors are already turned into statuses by onErrorResumeNext,
                        // so this handles only errors raised after that point.
                        toast("访问网络失败,建议您切换网络");
                    }
                }));
    }

    /**
     * 错误处理
     */
    private static Observable<Integer> toErrorStatus(Throwable throwable) {
        // An unknown host while the device still reports a connection yields 1, the same as every
        // other error, including failures in ResponseParser. Only an unknown host with no
        // connection yields -1, which just shows a toast.
        if (throwable instanceof UnknownHostException) { // 无网络
            return Observable.just(NetworkUtils.isConnected() ? 1 : -1);
        }
        // 其他错误
        return Observable.just(1);
    }

    private static String toRxString(String jsonString) {
        return ResponseParser.parse(jsonString);
    }

    /**
     * 处理返回json数据中的status字段
     */
    private static Observable<Integer> parseStatus(String jsonString) {
        try {
            // Reads status from the first element of a JSON array; for example, [{"status":"1"}]
            // gives 1.
            String status = new JSONArray(jsonString).getJSONObject(0).getString("status");
            // A status of "0" or an empty status means no switch.
            if ("0".equals(status) || TextUtils.isEmpty(status)) { // 正常访问网络结果
                return Observable.just(0); // 0：无需切换紧急通讯
            } else if ("1".equals(status)) {
                return Observable.just(1); // 1：需要切换到紧急通讯
            } else {
                return null;
            }
        } catch (JSONException e) {
            // This also catches a body that is not an array, an empty array, or an element without
            // a status key, so a malformed response switches to emergency.
            return Observable.just(1);// 解析异常则切换为紧急通讯
        }
    }

    private void startEmergencyActivity() {
        startActivity(new Intent(this, EmergencyActivity.class));
    }


}
