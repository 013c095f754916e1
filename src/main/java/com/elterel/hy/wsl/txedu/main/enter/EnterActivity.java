/*
 * Runs a full-screen launch screen that shows a start image and plays a countdown, then lets the
 * presenter decide where to go next. onCreate sets the window features before setContentView and
 * binds views. loadData then injects dependencies, finds the countdown view and starts the
 * presenter, and only afterwards is the countdown's end listener attached. When the animation
 * ends, presenter.navigate(true) runs. The MvpView methods are the presenter's way back in: show
 * the image, start the countdown, open login or the child chooser, or show a network dialog
 * leading to wireless settings.
 */
package com.elterel.hy.wsl.txedu.main.enter;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.di.component.AppComponent;
import com.elterel.hy.wsl.txedu.application.di.component.DaggerAppComponent;
import com.elterel.hy.wsl.txedu.application.di.module.ActivityModule;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.mvp.BaseMVPActivity;
import com.elterel.hy.wsl.txedu.utils.ActivityUtils;
import com.elterel.hy.wsl.txedu.view.CountdownView;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class EnterActivity extends BaseMVPActivity<Presenter> implements MvpView {

    @BindView(R.id.iv_content)
    ImageView mIvContent;
    @BindView(R.id.iv_bottom)
    ImageView mIvBottom;


    CountdownView countDownView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; Android rejects them once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
        setContentView(R.layout.activity_enter);

        ButterKnife.bind(this);

        loadData();

        // Must follow loadData, because countDownView is only looked up there; attaching the
        // listener earlier would dereference null.
        setupAnimEndListener();
    }

    final void startPresenter() {
        presenter.navigate(true);
    }

    public void loadData() {
        // Injection has to happen before presenter.start() below, since presenter is not set until
        // then.
        initInjector();
        // Looked up before presenter.start() because startCountdown uses this field and must not
        // find it null in any presenter callback.
        countDownView = (CountdownView) findViewById(R.id.count_down_view);

        presenter.start();
    }

    @Override
    public void initPresenter(AppComponent appComponent, ActivityModule activityModule) {
        DaggerAppComponent.builder().activityModule(activityModule).appComponent(appComponent).build().inject(this);
    }

    @Override
    public void showStartImage(String pluginImage) {
        String imageUrl = "";
        if (!TextUtils.isEmpty(pluginImage)) {
            // Every "../" in the path becomes "view/", so "../img/a.png" turns into
            // "view/img/a.png". A null or empty name leaves the current image as it is. The image
            // is center-cropped and its source data cached on disk.
            imageUrl = pluginImage.replace("../", "view/");
            Glide.with(EnterActivity.this).load(imageUrl).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mIvContent);
        }
    }


    @Override
    public void startEmergencyActivity() {
        // Cancel dismisses the dialog and finishes this screen. Confirm opens wireless settings
        // and also finishes, so backing out of settings does not return here.
        BaseConfirmCancelDialogFragment dialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        dialog.setViewListener(view -> setNetErrorText(view));
        dialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View cancelView, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                EnterActivity.this.finish();
            }

            @Override
            public void onConfirmClickListener(View confirmView, BaseConfirmCancelDialogFragment dialog) {

                dialog.dismiss();
                Intent intent;
                // API levels above 10 use the public wireless-settings action; older levels target
                // the settings app's WirelessSettings component directly.
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                EnterActivity.this.startActivity(intent);
                EnterActivity.this.finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void initStatusBar() {
        // The presenter's initStatusBar callback opens the child-chooser screen.
        openChooseChild();
    }

    private void setNetErrorText(View rootview) {
        TextView tv = (TextView) rootview.findViewById(R.id.tv);
        tv.setText(getString(R.string.set_net));
    }

    @Override
    public void goToLogin() {
        openActivity(LoginActivity.class);
    }

    @Override
    public void startCountdown() {
        countDownView.start();
    }

    protected void openChooseChild() {
        ActivityUtils.startActivity(EnterActivity.this, ChooseChildActivity.class, true);
    }

    public void setupAnimEndListener() {

        // Every end of the countdown animation hands control back to the presenter with
        // navigate(true).
        countDownView.setOnAnimEndListener(() -> startPresenter());
    }
}
