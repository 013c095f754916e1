// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), here as a plain stand-in: a request
// to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
