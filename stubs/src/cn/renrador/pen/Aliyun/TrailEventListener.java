// Stand-in for the smart-pen SDK's cloud channel listener (cn.renrador.pen.Aliyun), which no
// registry serves: what MQClient tells its owner about the connection and incoming messages.
package cn.renrador.pen.Aliyun;

public interface TrailEventListener {

    void onTrailConnectState(boolean connected);

    void onTrailConnectionLost();

    void onTrailDisconnected();

    void onSendMessage(String message);
}
