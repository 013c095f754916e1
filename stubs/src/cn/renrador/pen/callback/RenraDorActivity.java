// Stand-in for the smart-pen SDK's base screen (cn.renrador.pen.callback.RenraDorActivity), a
// Bluetooth device SDK that no registry serves. A plain stand-in: the screen binds to the
// in-process PenServiceBinder when created (onServiceConnected follows on the main thread) and
// unbinds when destroyed; getPenServiceBinder() is the bound service. The service calls
// onServiceConnected, onStateChanged, onDeviceScanned, onPenServiceError and onPenPositionChanged;
// the other callbacks (keys, pressure check, offline notes, module update, page info) are here so
// that screens can override them, and the stand-in never calls them.
package cn.renrador.pen.callback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

import cn.renrador.pen.model.RobotDevice;

public abstract class RenraDorActivity extends AppCompatActivity implements ServiceConnection {

    private PenServiceBinder mPenServiceBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PenServiceBinder.getInstance().bind(this);
    }

    @Override
    protected void onDestroy() {
        PenServiceBinder.getInstance().unbind(this);
        mPenServiceBinder = null;
        super.onDestroy();
    }

    /** The pen service, or null until onServiceConnected. */
    public PenServiceBinder getPenServiceBinder() {
        return mPenServiceBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mPenServiceBinder = (PenServiceBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mPenServiceBinder = null;
    }

    /** 0: the board is disconnected; 6: a board is connected. */
    public void onStateChanged(int state, String msg) {
    }

    /** A board found by PenServiceBinder.startScanDevice. */
    public void onDeviceScanned(RobotDevice device) {
    }

    public void onPenServiceError(String errorMsg) {
    }

    /** A pen sample in board units; state 0 out of range, 16 hovering, 17 writing. */
    public void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state) {
    }

    public void onPenPointPositionChanged(int address, float x, float y, int type, byte force, int id) {
    }

    public void onRobotKeyEvent(int key) {
    }

    public void onSupportPenPressureCheck(boolean isSupport) {
    }

    public void onCheckPressureing() {
    }

    public void onCheckPressurePen() {
    }

    public void onCheckPressureFinish(int status) {
    }

    public void onLargeOffLineNoteSyncFinished(String noteKey, String noteId) {
    }

    public void requetMemorySizeCallBack(int sizeKB) {
    }

    public void onPageNumberAndCategory(int numberCount, int size) {
    }

    public void onPageInfo(int pageCount, int length) {
    }

    public void onWidthAndHeight(int pageWidth, int pageHeight) {
    }

    public void onCheckModuleUpdate() {
    }

    public void onCheckModuleUpdateFinish(byte[] bytes) {
    }
}
