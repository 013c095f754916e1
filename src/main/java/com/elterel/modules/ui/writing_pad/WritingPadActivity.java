/*
 * Hosts a whiteboard fragment that draws what is written with a connected pen device. A caller
 * opens it through actionStart with an orientation flag, and onCreate locks the orientation, adds
 * the fragment and requests permissions, closing the page if any is refused. Once the pen service
 * binds, or the service reports state 6, checkDeviceConn asks the binder for the connected device,
 * works out the board width and height and hands their ratio to the fragment; with no device it
 * opens the connect screen instead. Every pen position then becomes a PointBean built from those
 * stored dimensions and is passed to the fragment.
 */
package com.elterel.modules.ui.writing_pad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.WindowManager;
import android.widget.Toast;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.callback.RenraDorActivity;
import cn.renrador.pen.model.RobotDevice;

import com.elterel.modules.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cynorel.whiteboardlib.bean.PointBean;
import com.cynorel.whiteboardlib.connect.WhiteBoardConnectActivity;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;

/**
 * description：手写板书写页面
 */

public class WritingPadActivity extends RenraDorActivity {

    /**
     * Created and stored in onCreate; the state, connection and back handlers check it for null
     * before use.
     */
    private WhiteBoardFragment whiteBoardFragment;
    /**
     * Board size in device units, set only by checkDeviceConn; both fields stay 0 until a
     * connected device has been found, so points arriving earlier carry a zero size.
     */
    private float mBoardWidth;
    private float mBoardHeight;
    private boolean mIsHorizontal;//当前是否为横屏模式
    /**
     * Device version that checkDeviceConn matches to use a fixed size pair instead of the
     * DevicePoint lookup.
     */
    private int T9W_H = 0x4a;

    /**
     * The boolean under key "isHorizontal" is the only extra that onCreate reads.
     */
    public static void actionStart(Activity context, boolean isHorizontal, int requestCode) {
        Intent intent = new Intent(context, WritingPadActivity.class);
        intent.putExtra("isHorizontal", isHorizontal);
        context.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so a launch without the extra opens in landscape.
        mIsHorizontal = getIntent().getBooleanExtra("isHorizontal", true);//是否横屏
        if (mIsHorizontal) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.leu_activity_writing_pad);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // commit() schedules the transaction rather than running it at once, so the field is set
        // before the fragment is attached.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main, whiteBoardFragment = WhiteBoardFragment.newInstance(), "wb")
                .commit();
        //申请权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one combined boolean that is true only when all four permissions are
        // granted; any refusal finishes the page. The subscription result is ignored, which is why
        // CheckResult is suppressed.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            if (!granted) {
                finish();
            }
        });
    }

    @Override
    public void onRobotKeyEvent(int i) {
        super.onRobotKeyEvent(i);
    }

    /**
     * 服务绑定成功
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // checkDeviceConn does nothing while the binder is null, so this callback is the first
        // point where it can succeed.
        checkDeviceConn();
    }

    /**
     * 状态0：通知白板设备已断开；状态6：重新检查设备连接
     */
    @Override
    public void onStateChanged(int state, String msg) {
        // Only states 6 and 0 are handled; every other state is ignored.
        switch (state) {
            case 6:
                checkDeviceConn();
                break;
            case 0:
                if (whiteBoardFragment != null) {
                    whiteBoardFragment.onDeviceDisonnected();
                }
                break;
        }
    }

    public void checkDeviceConn() {
        if (getPenServiceBinder() != null) {
            try {
                RobotDevice device = getPenServiceBinder().getConnectedDevice();
                if (device != null) {
                    // For this version the size pair swaps with orientation: landscape gives 29700
                    // wide by 21000 high, portrait the reverse.
                    if (device.getDeviceVersion() == T9W_H) {
                        mBoardWidth = mIsHorizontal ? 29700.0F : 21000.0F;
                        mBoardHeight = mIsHorizontal ? 21000.0F : 29700.0F;

                    } else {
                        // Every other version is mapped to a DeviceType, and DevicePoint supplies
                        // the size for the current orientation.
                        DeviceType deviceType = DeviceType.toDeviceType(device.getDeviceVersion());
                        mBoardWidth = DevicePoint.getWidth(deviceType, mIsHorizontal);
                        mBoardHeight = DevicePoint.getHeight(deviceType, mIsHorizontal);
                    }
                    if (whiteBoardFragment != null) {
                        // The fragment gets height divided by width; in the fixed-size case that
                        // is 21000 / 29700 ≈ 0.707 in landscape and ≈ 1.414 in portrait.
                        whiteBoardFragment.onDeviceConnected(mBoardHeight / mBoardWidth);
                    }
                } else {
                    if (whiteBoardFragment != null) {
                        whiteBoardFragment.onDeviceDisonnected();
                    }
                    // With no device connected, the fragment is told it is disconnected and the
                    // connect screen is opened.
                    WhiteBoardConnectActivity.actionStart(this);
                }
            } catch (RemoteException e) {
                // A failed remote call is only logged, and the board size keeps its earlier
                // values.
                e.printStackTrace();
            }
        }
    }


    /**
     * 笔服务发生错误时的回调
     */
    @Override
    public void onPenServiceError(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPenPositionChanged(int deviceType, int xPost, int yPost, int pressure, byte state) {
        super.onPenPositionChanged(deviceType, xPost, yPost, pressure, state);
        // Raw x, y and pressure are packed together with the current board size and orientation.
        PointBean pointBean = new PointBean(xPost, yPost, pressure, mBoardWidth, mBoardHeight, mIsHorizontal);
        whiteBoardFragment.onPen(pointBean);
    }


    /**
     * 检测PEN是否支持压感
     */
    @Override
    public void onSupportPenPressureCheck(boolean isSupport) {

    }

    /**
     * 检测压感开始
     */
    @Override
    public void onCheckPressureing() {

    }

    /**
     * 等待PEN检测压感
     */
    @Override
    public void onCheckPressurePen() {

    }

    /**
     * 检测压感完成
     */
    @Override
    public void onCheckPressureFinish(int status) {

    }

    @Override
    public void onLargeOffLineNoteSyncFinished(String noteKey, String noteId) {

    }

    @Override
    public void requetMemorySizeCallBack(int sizeKB) {

    }

    @Override
    public void onPageNumberAndCategory(int numberCount, int size) {

    }

    @Override
    public void onPageInfo(int pageCount, int length) {

    }

    @Override
    public void onWidthAndHeight(int pageWidth, int pageHeight) {

    }

    @Override
    public void onPenPointPositionChanged(int address, float xPost, float yPost, int type, byte force, int id) {
    }

    /**
     * Back never calls super, so it does not finish the page; it only opens the fragment's save
     * dialog, and does nothing when the fragment is null.
     */
    @Override
    public void onBackPressed() {
        if (whiteBoardFragment != null) {
            whiteBoardFragment.showSaveDialog();
        }
    }

    /**
     * 检测模块更新是否支持
     */
    @Override
    public void onCheckModuleUpdate() {

    }

    @Override
    public void onCheckModuleUpdateFinish(byte[] bytes) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
