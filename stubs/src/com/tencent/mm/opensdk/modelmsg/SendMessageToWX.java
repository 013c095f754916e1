// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), here as a plain stand-in: the
// request that sends a message to a chat (session) or to Moments (timeline).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
