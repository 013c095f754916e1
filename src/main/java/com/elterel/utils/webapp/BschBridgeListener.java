package com.elterel.utils.webapp;

/**
 * Callbacks the bridge uses to reach its host view; WebViewPanel implements them.
 */
interface BschBridgeListener {
    void onBridgeGoback();
    void onBridgeClose();

    Object onBridgeGetAuthoInfo();
    Object onBridgeGetClassInfo();
}
