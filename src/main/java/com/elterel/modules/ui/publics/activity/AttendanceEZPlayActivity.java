/*
 * Plays an EZOPEN video stream through EZUIPlayer and lets the user scrub it on a TimerShaftBar
 * timeline. initEventAndData reads the URL and start time from the intent, binds views and asks
 * for phone and storage permissions. On Wi-Fi, or after the mobile-data dialog, it asks the
 * presenter for an app key and token, and preparePlay then configures EZUIKit and the player. The
 * player callback fills the timeline from the recording list, starts playback and seeks to the
 * start time. onStop and onResume stop and restart playback, and an orientation listener plus
 * window-size notifications resize the surface between portrait and full-screen landscape.
 */
package com.elterel.modules.ui.publics.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.publics.EZPlayContract;
import com.elterel.modules.model.bean.EZBean;
import com.elterel.modules.presenter.publics.EZPlayPresenter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.WindowSizeChangeNotifier;
import com.elterel.modules.widget.timeshaftbar.TimerShaftBar;
import com.elterel.modules.widget.timeshaftbar.TimerShaftRegionItem;
import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.videogo.openapi.bean.EZRecordFile;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Describe: EZOPEN视频播放
 */
public class AttendanceEZPlayActivity extends BaseActivity<EZPlayPresenter> implements EZPlayContract.View,
        WindowSizeChangeNotifier.OnWindowSizeChangedListener, View.OnClickListener {

    private static final String ADD_TIME = "add_time";
    private static final String PLAY_URL = "play_url";
    private TextView mIdTxtTime;
    private RelativeLayout mIdRLayoutPlay;
    private EZUIPlayer mIdPalyer;
    private View mIdViewCover;
    private ImageView mIdImgPlay;
    private TimerShaftBar mIdTimershaftBar;

    /**
     * Created in initListener and read by setSurfaceSize, so it must exist before the first
     * setSurfaceSize call.
     */
    private MyOrientationDetector mOrientationDetector;

    private String mPlayUrl;
    private Calendar mStartTime;
    /**
     * Timeline regions built from the player's recording list in onPrepared; stays null when that
     * list is null or empty.
     */
    private ArrayList<TimerShaftRegionItem> mTimeShaftItems;
    /**
     * Set in onStop when playback was running, and cleared in onResume once playback is restarted.
     */
    private boolean isResumePlay = false;

    /**
     * Both extras are read back in initEventAndData, where addTime is parsed into mStartTime and
     * also shown as text.
     */
    public static void actionStart(Context context, String playUrl, String addTime) {
        Intent intent = new Intent(context, AttendanceEZPlayActivity.class);
        intent.putExtra(PLAY_URL, playUrl);
        intent.putExtra(ADD_TIME, addTime);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_ezplay;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        String addTime = intent.getStringExtra(ADD_TIME);
        mPlayUrl = intent.getStringExtra(PLAY_URL);
        //开始播放时间
        mStartTime = DateUtil.formatTime2Calendar(addTime);
        // initView binds mIdPalyer and mIdTitlebar, which the later steps use, and initListener
        // must come before setSurfaceSize because setSurfaceSize reads mOrientationDetector.
        initView(addTime);
        setTitleBar();
        initListener();
        setSurfaceSize();
        RxPermissions permissions = new RxPermissions(mActivity);
        permissions.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // If any permission is refused nothing further happens, so the key and token
                    // are never requested and the player stays idle.
                    if (granted) {
                        // On Wi-Fi the key and token are requested at once; otherwise the dialog
                        // asks first, and only its positive button makes the same request.
                        if (NetWorkUtils.isWifiByType(this)) {
                            mPresenter.getEZKeyAndToken();
                        } else {
                            showAlertDialog();
                        }
                    }
                });
    }

    private void initListener() {
        mOrientationDetector = new MyOrientationDetector(this);
        new WindowSizeChangeNotifier(this, this);
        // Dragging the timeline to a new position seeks playback to that time.
        mIdTimershaftBar.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftBarListener() {
            @Override
            public void onTimerShaftBarPosChanged(Calendar calendar) {
                //seek到指定时间开始播放
                mIdPalyer.seekPlayback(calendar);
            }

            @Override
            public void onTimerShaftBarDown() {
            }
        });
        // Touching the timeline hides the play icon.
        mIdTimershaftBar.setDragListener(new TimerShaftBar.DragListener() {
            @Override
            public void onDown() {
                mIdImgPlay.setVisibility(View.GONE);
            }
        });
    }

    private void initView(String addTime) {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdTxtTime = findViewById(R.id.id_txt_time);
        mIdRLayoutPlay = findViewById(R.id.id_rLayout_play);
        mIdPalyer = findViewById(R.id.id_palyer);
        mIdViewCover = findViewById(R.id.id_view_cover);
        mIdImgPlay = findViewById(R.id.id_img_play);
        mIdTimershaftBar = findViewById(R.id.id_timershaft_bar);
        //播放事件
        mIdImgPlay.setOnClickListener(this);
        mIdPalyer.setOnClickListener(this);
        //设置发布时间
        mIdTxtTime.setText(DateUtil.subStandardTime(addTime));

        // The centered spinner built by initProgressBar becomes the player's loading view.
        mIdPalyer.setLoadingView(initProgressBar());
    }

    /**
     * 加载条
     */
    private ProgressBar initProgressBar() {
        ProgressBar bar = new ProgressBar(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.setLayoutParams(layoutParams);
        return bar;
    }

    /**
     * 播放准备
     */
    @Override
    public void preparePlay(EZBean bean) {
        // The SDK is initialised with the app key before the token is set, and the callback is
        // attached before setUrl so it is in place for the prepare and play events that follow.
        EZUIKit.initWithAppKey(getApplication(), bean.getAppkey());
        EZUIKit.setAccessToken(bean.getToken());
        mIdPalyer.setCallBack(ezuiPlayerCallBack);
        //设置播放地址
        mIdPalyer.setUrl(mPlayUrl);
    }

    /**
     * 播放回调
     */
    EZUIPlayer.EZUIPlayerCallBack ezuiPlayerCallBack = new EZUIPlayer.EZUIPlayerCallBack() {
        /**
         * 播放成功
         */
        @Override
        public void onPlaySuccess() {
            // The timeline is shown only once playback succeeds, and it then follows the player's
            // time.
            mIdTimershaftBar.setVisibility(View.VISIBLE);
            mIdTimershaftBar.setRefereshPlayTimeWithPlayer();
            mIdImgPlay.setVisibility(View.GONE);
        }

        /**
         * 播放失败
         */
        @Override
        public void onPlayFail(EZUIError ezuiError) {
            // Each known error string selects its own toast, and any other code falls back to the
            // generic busy-channel message. The cover and the play icon are shown so that a tap
            // can retry through onClick.
            mIdViewCover.setVisibility(View.VISIBLE);
            String errorString = ezuiError.getErrorString();
            if ("UE104".equals(errorString)) {
                ToastUtil.show("请清除缓存后，重新登陆");
            } else if ("UE102".equals(errorString)) {
                ToastUtil.show("设备不在线，请稍后重试");
            } else if ("UE004".equals(errorString) || "UE005".equals(errorString)) {
                ToastUtil.show("通道暂时断开，请稍后重试");
            } else if ("UE103".equals(errorString)) {
                ToastUtil.show("网络连接超时，请检查网络后再重试");
            } else if ("UE101".equals(errorString)) {
                ToastUtil.show("设备连接数较多，请稍后重试");
            } else {
                ToastUtil.show("当前通道较忙，请稍后重试");
            }
            mIdImgPlay.setVisibility(View.VISIBLE);
        }

        /**
         * 播放进度回调
         */
        @Override
        public void onPlayTime(Calendar calendar) {
            // Null times are skipped, so the timeline keeps its last position.
            if (calendar != null) {
                mIdTimershaftBar.setPlayCalendar(calendar);
            }
        }

        /**
         * 播放准备
         */
        @Override
        public void onPrepared() {
            // Each recording file becomes one timeline region with its start, end and record type;
            // for example, three files give three regions.
            ArrayList<EZRecordFile> list = (ArrayList<EZRecordFile>) mIdPalyer.getPlayList();
            if (list != null && list.size() > 0) {
                mTimeShaftItems = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    TimerShaftRegionItem regionItem = new TimerShaftRegionItem(list.get(i).getStartTime(), list.get(i).getEndTime(), list.get(i).getRecType());
                    mTimeShaftItems.add(regionItem);
                }
                mIdTimershaftBar.setTimeShaftItems(mTimeShaftItems);
            }
            // Playback starts and then seeks to the time parsed from the add_time extra, so the
            // clip opens at that moment rather than at the start of the recordings.
            mIdPalyer.startPlay();
            mIdPalyer.seekPlayback(mStartTime);
        }

        /**
         * 播放完毕
         */
        @Override
        public void onPlayFinish() {
            // The play icon is shown again so the user can tap to play.
            mIdImgPlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoSizeChange(int width, int height) {
        }
    };

    /**
     * 设置视频大小
     */
    private void setSurfaceSize() {
        // The display metrics give the current pixel size. In portrait the surface gets the screen
        // width with 0 for its height; in landscape it gets the full width and height, with the
        // title bar and time hidden and immersive mode on.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);

        if (!mOrientationDetector.isWideScrren()) {
            mIdPalyer.setSurfaceSize(dm.widthPixels, 0);
            mIdTitlebar.setVisibility(View.VISIBLE);
            mIdTxtTime.setVisibility(View.VISIBLE);
            MyUtil.clearImmersiveMode(this);
            MyUtil.initStatusBar(this);
        } else {
            mIdPalyer.setSurfaceSize(dm.widthPixels, dm.heightPixels);
            mIdTitlebar.setVisibility(View.GONE);
            mIdTxtTime.setVisibility(View.GONE);
            MyUtil.setImmersiveMode(this);
        }
    }

    /**
     * A rotation re-runs the sizing so the surface, title bar and time text match the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSurfaceSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The orientation listener runs only between onResume and onPause.
        mOrientationDetector.enable();
        //恢复在onStop中停止的播放
        if (isResumePlay) {
            isResumePlay = false;
            mIdImgPlay.setVisibility(View.GONE);
            mIdPalyer.startPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOrientationDetector.disable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //记录停止前是否在播放
        int status = mIdPalyer.getStatus();
        // The status is read before stopPlay acts on the player, and only a player that was
        // neither stopped nor paused is restarted in onResume.
        if (status != EZUIPlayer.STATUS_STOP && status != EZUIPlayer.STATUS_PAUSE) {
            isResumePlay = true;
        }
        // Playback is stopped here whatever the status, and the play icon is shown.
        mIdPalyer.stopPlay();
        mIdImgPlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is destroyed.
        mIdPalyer.releasePlayer();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onWindowSizeChanged(int w, int h, int oldw, int oldh) {
        // Skips resizing if a size notification arrives before the player view is bound.
        if (mIdPalyer != null) {
            setSurfaceSize();
        }
    }

    /**
     * 点击事件:播放／暂停
     */
    @Override
    public void onClick(View v) {
        // A tap on the player or on the icon toggles by status: playing pauses, stopped starts and
        // paused resumes. Any other status only hides the error cover.
        mIdViewCover.setVisibility(View.GONE);
        int currentStatus = mIdPalyer.getStatus();
        if (currentStatus == EZUIPlayer.STATUS_PLAY) {
            mIdPalyer.pausePlay();
            mIdImgPlay.setVisibility(View.VISIBLE);
        } else if (currentStatus == EZUIPlayer.STATUS_STOP) {
            mIdPalyer.startPlay();
            mIdImgPlay.setVisibility(View.GONE);
        } else if (currentStatus == EZUIPlayer.STATUS_PAUSE) {
            mIdPalyer.resumePlay();
            mIdImgPlay.setVisibility(View.GONE);
        }
    }

    /**
     * 非WiFi时的流量提示
     */
    private void showAlertDialog() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("当前使用数据流量，是否继续观看？")
                .positiveText("继续")
                .negativeText("退出")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Continuing on mobile data makes the same key and token request as the
                        // Wi-Fi path.
                        mPresenter.getEZKeyAndToken();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Declining closes the activity without ever preparing the player.
                        finish();
                    }
                }).show();
    }

    /**
     * Watches the device sensor. Whenever the angle moves into a new 90-degree bucket, it switches
     * a fixed portrait or landscape activity to sensor-driven orientation, and isWideScrren
     * reports whether the display is currently wider than it is tall.
     */
    public class MyOrientationDetector extends OrientationEventListener {
        private WindowManager mWindowManager;
        /**
         * Holds the last bucket seen (0, 90, 180 or 270), so only a change of bucket acts, not
         * every small sensor tick.
         */
        private int mLastOrientation = 0;

        public MyOrientationDetector(Context context) {
            super(context);
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        /**
         * Compares the display's current width and height: 1920 by 1080 is wide, 1080 by 1920 is
         * not, and equal sides count as not wide.
         */
        public boolean isWideScrren() {
            Display display = mWindowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            //当前屏幕宽大于高
            return size.x > size.y;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int curentOrientationEx = getCurentOrientationEx(orientation);

            if (curentOrientationEx != mLastOrientation) {
                // Only a requested orientation of fixed portrait or fixed landscape is replaced;
                // any other requested value is left as it is.
                mLastOrientation = curentOrientationEx;
                //当前屏幕Activity方向
                int requestedOrientation = getRequestedOrientation();
                //竖屏或横屏
                if ((requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                    //当前屏幕随传感器方向进行切换
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }

        /**
         * Buckets a sensor angle to the nearest quarter turn: 350 and 30 give 0, 100 gives 90, 200
         * gives 180 and 300 gives 270. Android reports -1 when the device lies flat, which matches
         * no range and so returns 0.
         */
        private int getCurentOrientationEx(int orientation) {
            if (orientation >= 315 || orientation < 45) {
                return 0;
            } else if (orientation >= 45 && orientation < 135) {
                return 90;
            } else if (orientation >= 135 && orientation < 225) {
                return 180;
            } else if (orientation >= 225 && orientation < 315) {
                return 270;
            }
            return 0;
        }
    }
}
