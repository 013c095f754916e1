/*
 * Standalone splash screen. It asks for storage and camera permission, shows cached or freshly
 * loaded start pages, then opens MainActivity when a timer fires or the skip button is pressed. A
 * single runnable plus the delayRunned flag make the redirect happen once, and they stop a late
 * remote result from restarting the timer.
 */
package com.elterel.elterel;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.elterel.home.model.StartPageItem;
import com.elterel.elterel.home.model.TopScrollItem;
import com.elterel.elterel.home.service.TopScrollService;
import com.elterel.elterel.home.widget.HPageScrollView;
import com.elterel.utils.DeviceUtils;
import com.elterel.utils.StatusBarUtils;

public class StartActivity extends AppCompatActivity implements HPageScrollView.OnTopScrollSelectedListener {
    private HPageScrollView mHPageScrollView;
    private RelativeLayout mSkipButton;

    /**
     * Runs delayRunnable on the main thread; delayRunned turns true once the redirect has happened
     * or the activity is destroyed.
     */
    private final Handler delayHandler = new Handler();
    private boolean delayRunned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtils.transStatusBar(this, false);

        showVersion();
        mHPageScrollView = (HPageScrollView) findViewById(R.id.top_scroll_panel);

        mSkipButton = (RelativeLayout) findViewById(R.id.btn_skip);
        mSkipButton.setOnClickListener(view -> start());

        // Without storage permission, the page load waits for onRequestPermissionsResult.
        if (requestPermission()){
            init();
        }
    }

    private void init() {
        loadStartPage();
    }

    @Override
    public void onTopScrollImgLoaded() {
    }

    @Override
    public void onTopScrollSelected(TopScrollItem item) {
    }

    private void start() {
        // Cancels the pending timer so a skip click and the timer cannot both redirect.
        delayHandler.removeCallbacks(delayRunnable);
        delayRunned = true;
        redirectToMain();
    }

    final Runnable delayRunnable = () -> start();

    private void redirectToMain() {
        MainActivity.startActivity(this);
        finish();
    }

    private void loadStartPage() {
        StartPageItem pages = TopScrollService.Inst.getStartPages();
        // Retention time is in seconds with a 2000 ms floor: 1 s gives 1000, raised to 2000, and 5
        // s gives 5000. No cached pages means the 2000 ms default.
        int delay = 2000;
        if (pages != null) {
            mHPageScrollView.setItems(pages.getPages());
            delay = pages.getRetentTime() * 1000;
            if (delay < 2000) {
                delay = 2000;
            }
        }

        delayHandler.postDelayed(delayRunnable, delay);

        // The remote result replaces the display only if no redirect has happened, no cached pages
        // were shown and a result arrived. It then restarts the timer with its own retention time.
        TopScrollService.Inst.loadStartPage(item -> {
            if (delayRunned) {
                return;
            }

            if (pages != null && pages.getPages() != null && !pages.getPages().isEmpty()) {
                return;
            }

            if (item == null) {
                return;
            }

            delayHandler.removeCallbacks(delayRunnable);
            mHPageScrollView.setItems(item.getPages());
            int delayx = item.getRetentTime() * 1000;
            if (delayx < 2000) {
                delayx = 2000;
            }

            delayHandler.postDelayed(delayRunnable, delayx);
        });
    }

    @Override
    protected void onDestroy() {
        // Marked done so a load callback that arrives after destruction returns early.
        delayRunned = true;
        delayHandler.removeCallbacks(delayRunnable);
        super.onDestroy();
    }

    private void showVersion() {
        TextView txt = (TextView) findViewById(R.id.tv_version);
        if (txt == null) {
            return;
        }

        // Prefixes a fixed label to the app's version name.
        txt.setText("版本号: " + DeviceUtils.getVersionName(BschApplication.inst()));
    }

    private boolean requestPermission() {
        // When storage is not granted, the dialog asks for storage and camera together.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA},
                    1);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission closes the splash; if all are granted, the page load continues.
        for (int item : grantResults) {
            if (item == PackageManager.PERMISSION_DENIED) {
                finish();
                return;
            }
        }

        init();
    }
}
