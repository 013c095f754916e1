// Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent): the answer to a push token request.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
