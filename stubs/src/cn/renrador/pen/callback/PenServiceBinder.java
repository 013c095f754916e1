// Stand-in for the smart-pen SDK's pen service (cn.renrador.pen), a Bluetooth device SDK that no
// registry serves. A plain stand-in: one in-process "service" that RenraDorActivity screens bind
// to. Boards are made reachable with switchOn (a test or the start does this, as a user turns a
// board on); a scan reports the reachable boards, connectDevice / disconnectDevice change the
// connected board and tell every bound screen through onStateChanged (6 connected, 0 disconnected),
// and write(...) delivers a pen sample of the connected board to every bound screen through
// onPenPositionChanged, the way the SDK calls the activity. Every call back is posted to the main
// thread.
package cn.renrador.pen.callback;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import cn.renrador.pen.model.RobotDevice;

import java.util.ArrayList;
import java.util.List;

public class PenServiceBinder extends Binder {

    /** onStateChanged: the board is gone. */
    public static final int STATE_DISCONNECTED = 0;
    /** onStateChanged: a board is connected and its type is known. */
    public static final int STATE_DEVICE_INFO = 6;

    private static final PenServiceBinder INSTANCE = new PenServiceBinder();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<RobotDevice> mReachable = new ArrayList<>();
    private final List<RenraDorActivity> mBound = new ArrayList<>();
    private RobotDevice mConnected;

    private PenServiceBinder() {
    }

    public static PenServiceBinder getInstance() {
        return INSTANCE;
    }

    // ---- the app's side

    /** The connected board, or null. */
    public synchronized RobotDevice getConnectedDevice() throws RemoteException {
        return mConnected;
    }

    /** Reports each reachable board to the bound screens through onDeviceScanned. */
    public void startScanDevice() throws RemoteException {
        for (final RobotDevice device : reachable()) {
            forEachBound(new Call() {
                @Override
                public void on(RenraDorActivity activity) {
                    activity.onDeviceScanned(device);
                }
            });
        }
    }

    /** Connects the reachable board with this address; an unknown address is a service error. */
    public void connectDevice(String address) throws RemoteException {
        RobotDevice found = null;
        for (RobotDevice device : reachable()) {
            if (device.getAddress().equals(address)) {
                found = device;
            }
        }
        if (found == null) {
            final String msg = "未找到设备 " + address;
            forEachBound(new Call() {
                @Override
                public void on(RenraDorActivity activity) {
                    activity.onPenServiceError(msg);
                }
            });
            return;
        }
        synchronized (this) {
            mConnected = found;
        }
        notifyState(STATE_DEVICE_INFO, found.getName());
    }

    public void disconnectDevice() throws RemoteException {
        RobotDevice was;
        synchronized (this) {
            was = mConnected;
            mConnected = null;
        }
        if (was != null) {
            notifyState(STATE_DISCONNECTED, was.getName());
        }
    }

    // ---- the board's side (tests, the start)

    /** The board is on and in reach, so a scan finds it. */
    public synchronized void switchOn(RobotDevice device) {
        mReachable.add(device);
    }

    /** The board is off: it leaves the scan list, and is disconnected if it was connected. */
    public void switchOff(RobotDevice device) throws RemoteException {
        boolean connected;
        synchronized (this) {
            mReachable.remove(device);
            connected = mConnected == device;
        }
        if (connected) {
            disconnectDevice();
        }
    }

    /**
     * One pen sample of the connected board in its own units (state 0 out of range, 16 hovering,
     * 17 writing); nothing happens while no board is connected.
     */
    public void write(final int x, final int y, final int pressure, final byte state) {
        final RobotDevice device;
        synchronized (this) {
            device = mConnected;
        }
        if (device == null) {
            return;
        }
        forEachBound(new Call() {
            @Override
            public void on(RenraDorActivity activity) {
                activity.onPenPositionChanged(device.getDeviceVersion(), x, y, pressure, state);
            }
        });
    }

    // ---- binding (RenraDorActivity)

    synchronized void bind(final RenraDorActivity activity) {
        mBound.add(activity);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (isBound(activity)) {
                    activity.onServiceConnected(new ComponentName(activity, PenServiceBinder.class), PenServiceBinder.this);
                }
            }
        });
    }

    synchronized void unbind(RenraDorActivity activity) {
        mBound.remove(activity);
    }

    private synchronized boolean isBound(RenraDorActivity activity) {
        return mBound.contains(activity);
    }

    private synchronized List<RobotDevice> reachable() {
        return new ArrayList<>(mReachable);
    }

    private void notifyState(final int state, final String msg) {
        forEachBound(new Call() {
            @Override
            public void on(RenraDorActivity activity) {
                activity.onStateChanged(state, msg);
            }
        });
    }

    private interface Call {
        void on(RenraDorActivity activity);
    }

    private void forEachBound(final Call call) {
        final List<RenraDorActivity> bound;
        synchronized (this) {
            bound = new ArrayList<>(mBound);
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (RenraDorActivity activity : bound) {
                    if (isBound(activity)) {
                        call.on(activity);
                    }
                }
            }
        });
    }
}
