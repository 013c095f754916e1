// Stand-in for the smart-pen SDK's MQTT cloud channel (cn.renrador.pen.Aliyun.MQClient), an IoT
// push service that no registry serves. A plain stand-in: there is no broker, so init() marks the
// channel connected in-process and tells the listener; no message ever arrives. dispose() ends it.
package cn.renrador.pen.Aliyun;

public class MQClient {

    private TrailEventListener mListener;
    private boolean mConnected;

    public MQClient(String deviceName, String deviceSecret, String productKey) {
    }

    public void setOnTrailEventListener(TrailEventListener listener) {
        mListener = listener;
    }

    public void init() {
        mConnected = true;
        if (mListener != null) {
            mListener.onTrailConnectState(mConnected);
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void dispose() {
        boolean was = mConnected;
        mConnected = false;
        if (was && mListener != null) {
            mListener.onTrailDisconnected();
        }
    }
}
