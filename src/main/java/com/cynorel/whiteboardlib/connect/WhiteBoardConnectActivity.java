/*
 * Lets the user pick a pen board through the pen service binder the base activity provides. Once
 * the binder arrives, it shows the board already connected or starts a scan. Scanned boards fill
 * the list, and a tap asks the service to connect by address. A state of 6 then closes the screen.
 * Every service call goes through getPenServiceBinder and only logs a RemoteException.
 */
package com.cynorel.whiteboardlib.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;

import java.util.ArrayList;
import java.util.List;

import cn.renrador.pen.callback.PenServiceBinder;
import cn.renrador.pen.callback.RenraDorActivity;
import cn.renrador.pen.model.RobotDevice;

/**
 * 连接手写板：搜索附近的手写板，点选连接，或断开当前手写板。连接成功后回到白板。
 */
public class WhiteBoardConnectActivity extends RenraDorActivity implements View.OnClickListener {

    /**
     * Shows the current step: not connected, searching, choose a board, connecting, connected, or
     * an error text from the service.
     */
    private TextView mStatusText;
    private DeviceAdapter mAdapter;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, WhiteBoardConnectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whiteboard_activity_connect);
        mStatusText = findViewById(R.id.statusText);
        ListView listView = findViewById(R.id.listview);
        mAdapter = new DeviceAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's position indexes the adapter's list, so the tapped board is the one
                // shown in that row.
                connect(mAdapter.getItem(position));
            }
        });
        findViewById(R.id.scanBut).setOnClickListener(this);
        findViewById(R.id.disconnectBut).setOnClickListener(this);
        findViewById(R.id.id_img_back).setOnClickListener(this);
        mStatusText.setText("未连接");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        try {
            // Asking for the connected board right after binding avoids a scan when a pen is
            // already connected.
            RobotDevice device = getPenServiceBinder().getConnectedDevice();
            if (device != null) {
                mStatusText.setText("已连接：" + device.getName());
            } else {
                scan();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scanBut) {
            scan();
        } else if (id == R.id.disconnectBut) {
            // Without a binder the button does nothing; the status text changes only when the
            // service later reports state 0.
            PenServiceBinder binder = getPenServiceBinder();
            if (binder != null) {
                try {
                    binder.disconnectDevice();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.id_img_back) {
            finish();
        }
    }

    private void scan() {
        PenServiceBinder binder = getPenServiceBinder();
        // Before the service is bound there is no binder, so the scan request is dropped;
        // onServiceConnected starts one later if no board is connected.
        if (binder == null) {
            return;
        }
        // The old list is emptied first, so only boards found by this scan are offered.
        mAdapter.clear();
        mStatusText.setText("正在搜索手写板…");
        try {
            binder.startScanDevice();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void connect(RobotDevice device) {
        PenServiceBinder binder = getPenServiceBinder();
        if (binder == null) {
            return;
        }
        mStatusText.setText("正在连接：" + device.getName());
        try {
            // The service connects by the board's address; the result arrives later through
            // onStateChanged.
            binder.connectDevice(device.getAddress());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceScanned(RobotDevice device) {
        // Duplicates are dropped by the adapter, but the prompt is set again on every report.
        mAdapter.add(device);
        mStatusText.setText("请选择要连接的手写板");
    }

    /**
     * 6: connected, back to the board; 0: disconnected.
     */
    @Override
    public void onStateChanged(int state, String msg) {
        if (state == 6) {
            // msg is shown as the board's name just before the screen closes.
            mStatusText.setText("已连接：" + msg);
            finish();
        } else if (state == 0) {
            mStatusText.setText("未连接");
        }
    }

    @Override
    public void onPenServiceError(String errorMsg) {
        mStatusText.setText(errorMsg);
    }

    /**
     * The boards found by the scan, one row each (name and address); a board found twice is listed
     * once.
     */
    private class DeviceAdapter extends BaseAdapter {
        private final List<RobotDevice> mDevices = new ArrayList<>();

        void add(RobotDevice device) {
            for (RobotDevice d : mDevices) {
                // Boards are compared by address only, so a second report of the same address
                // under another name is still ignored.
                if (d.getAddress().equals(device.getAddress())) {
                    return;
                }
            }
            mDevices.add(device);
            notifyDataSetChanged();
        }

        void clear() {
            mDevices.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public RobotDevice getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when clear empties the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when the ListView has none to reuse; a recycled row just gets
            // new texts.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.whiteboard_item_device, parent, false);
            }
            RobotDevice device = getItem(position);
            ((TextView) convertView.findViewById(R.id.deviceName)).setText(device.getName());
            ((TextView) convertView.findViewById(R.id.deviceAddress)).setText(device.getAddress());
            return convertView;
        }
    }
}
