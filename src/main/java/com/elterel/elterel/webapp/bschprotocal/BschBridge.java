/*
 * Lets script in a WebView call native features and get answers back. The page can reach every
 * public method marked @JavascriptInterface, and each one with a body hands its work to the
 * activity's UI thread. There it either does the work inline or builds a short-lived subclass of
 * this class and calls that subclass's execute. Replies go back through doCallback, which builds a
 * call to the callback name the page supplied, with its arguments already encoded, and evaluates
 * that call in the same WebView. onLoaded evaluates the script stored in the "jsbridge" asset,
 * decrypting it first if DCryptor says it is encrypted.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.BottomSharePopup;
import com.elterel.utils.BschLog;
import com.elterel.utils.crypt.DCryptor;
import com.tencent.smtt.sdk.WebView;
import com.zxingscan.android.CaptureActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Base class for the bridge helpers too: each subclass reuses these three fields and doCallback to
 * reply to the page.
 */
public class BschBridge {
    protected Activity activity;
    protected WebView webView;
    /**
     * Host screen that applies title, button and menu changes requested by the page.
     */
    protected BschBridgeListener bridgeListener;

    public BschBridge(Activity activity, WebView webView, BschBridgeListener listener) {
        this.activity = activity;
        this.webView = webView;
        bridgeListener = listener;
    }

    @JavascriptInterface
    public void getSystemInfoInner(String callback) {
        // A new helper per call keeps each request's callback name and state apart, while it
        // shares this bridge's activity, WebView and listener.
        activity.runOnUiThread(() -> new BschBridgeGetSystemInfo(activity, webView, bridgeListener).execute(callback));
    }

    @JavascriptInterface
    public void authoInner(String callback) {
        activity.runOnUiThread(() -> new BschBridgeAutho(activity, webView, bridgeListener).execute(callback));
    }

    @JavascriptInterface
    public void locationInner(String callback) {
        activity.runOnUiThread(() -> new BschBridgeLocation(activity, webView, bridgeListener).execute(callback));
    }

    @JavascriptInterface
    public void setTitle(final String title){
        BschLog.logi("BschBridge setTitle:"+title);
        activity.runOnUiThread(() -> {
            bridgeListener.onBridgeSetTitle(title);
        });
    }

    @JavascriptInterface
    public void goBack(){
        BschLog.logi("BschBridge goBack");
        activity.runOnUiThread(() -> {
            bridgeListener.onBridgeGoback();
        });
    }

    @JavascriptInterface
    public void setBadge(final String badge){

    }

    @JavascriptInterface
    public void close(){
        BschLog.logi("BschBridge close");
        activity.runOnUiThread(() -> {
            bridgeListener.onBridgeClose();
        });
    }

    @JavascriptInterface
    public void playVideo(final String url, final String cover){
        BschLog.logi("BschBridge playVideo:"+url+","+cover);
        activity.runOnUiThread(() -> MyUtil.startAttendancePlay(activity, url, cover));
    }

    @JavascriptInterface
    public void openApp(final String tag, final String param) {
        activity.runOnUiThread(() -> {
            // The module found for the tag goes straight to moduleNav; how an unknown tag is
            // handled depends on ModuleService.
            ModuleItem moduleItem = ModuleService.Inst.moduleByTag(tag);
            ModuleService.Inst.moduleNav(moduleItem, activity, param);
        });
    }

    @JavascriptInterface
    public void httpGetInner(String httpUrl, String callback, String responseType){
        BschLog.logi("BschBridge httpGet:"+httpUrl);
        // With responseType "json" the body reaches the page as a script value; any other value
        // sends it as a JSON string literal.
        activity.runOnUiThread(() -> new BschBridgeHttpGet(activity, webView, bridgeListener).execute(httpUrl, callback, responseType));
    }

    @JavascriptInterface
    public void httpPostInter(String httpUrl, String postData, String callback, String responseType, String encrypt){
        // Encryption of the request body is on only when encrypt is exactly the string "true".
        activity.runOnUiThread(() -> new BschBridgeHttpPost(activity, webView, bridgeListener).execute(httpUrl, postData, callback, responseType, encrypt));
    }

    @JavascriptInterface
    public void postFileInter(String httpUrl, String postData, String callback, String responseType, int fileType){
        activity.runOnUiThread(() -> new BschBridgePostFile(activity, webView, bridgeListener).execute(httpUrl, postData, callback, responseType, fileType));
    }

    @JavascriptInterface
    public void scanQRCodeInner(String callback){
        // The scanner's result handler finishes the scanner activity and sends the result to the
        // page as a JSON string; String.valueOf turns a null result into the text "null".
        activity.runOnUiThread(() -> CaptureActivity.startActivity(activity, (activity, result) -> {
            activity.finish();
            doCallback(callback, new String[]{JSON.toJSONString(String.valueOf(result))});
            return 1;
        }));
    }

    @JavascriptInterface
    public void addRightBtnInner(String imgUrl, String callback, String title, String titleCallback) {
        activity.runOnUiThread(() -> {
            // Both click handlers call their page callback with no arguments, for example f().
            bridgeListener.onBridgeAddRightBtn(imgUrl, v -> {
                doCallback(callback, null);
            }, title, v -> {
                doCallback(titleCallback, null);
            });
        });
    }

    @JavascriptInterface
    public void addRightTextBtnInner(String imgUrl, String callback, String title, String titleCallback) {
        activity.runOnUiThread(() -> {
            bridgeListener.onBridgeAddRightTextBtn(imgUrl, v -> {
                doCallback(callback, null);
            }, title, v -> {
                doCallback(titleCallback, null);
            });
        });
    }

    @JavascriptInterface
    public void addRightBadgeBtnInner(String imgUrl, String callBack, String badgeNumber,
            String title, String titleCallback, String type) {
        activity.runOnUiThread(() -> new BschBridgeAddRightBadgeBtn(activity, webView, bridgeListener).execute(
                imgUrl, callBack, badgeNumber, title, titleCallback, type
        ));
    }

    @JavascriptInterface
    public void removeRightBtn(){
        activity.runOnUiThread(() -> bridgeListener.onBridgeRemoveRightBtn());
    }

    @JavascriptInterface
    public void setRightDropInner(String imgUrl, String callback, String data) {
        activity.runOnUiThread(() ->new BschBridgeSetRightDrop(activity, webView, bridgeListener).execute(
                imgUrl, callback, data
        ));
    }

    @JavascriptInterface
    public void setTitleDropInner(String title, String callback, String data) {
        activity.runOnUiThread(() -> new BschBridgeSetTitleDrop(activity, webView, bridgeListener).execute(
                title, callback, data
        ));
    }

    @JavascriptInterface
    public void icbcPayInner(String appid, String orderInfo, String sign, String signType, String callback){
        activity.runOnUiThread(() -> {
            BschLog.logi(appid);
        });
    }

    @JavascriptInterface
    public void shareInner(String url, String imgurl, String title, String content){
        BschLog.logi(url+","+imgurl+","+title+","+content);
        activity.runOnUiThread(() -> {
            // The popup is built once per bridge and reused, so later calls only show it again
            // with new URL, image, title and content.
            if (mSharePop == null) {
                mSharePop = (BottomSharePopup) new BottomSharePopup(activity) {
                    @Override
                    public void socialError(String msg) {
                        ToastUtil.show(msg);
                    }
                    @Override
                    public void shareSuccess(int shareMedia) {
                        ToastUtil.show("分享成功");
                    }
                }.createPopup();
            }
            mSharePop.show(webView, imgurl, title, content, url);
        });
    }

    /**
     * Created lazily on the UI thread by shareInner and kept for the life of this bridge.
     */
    private BottomSharePopup mSharePop;

    /**
     * Builds "javascript:{name(args);}" with the callback name and each parameter inserted
     * verbatim, so parameters must already be valid script expressions; callback "f" with params
     * {"\"x\"", "200"} gives javascript:{f("x",200);}, and null params give javascript:{f();}.
     */
    protected void doCallback(String callback, String[] params){
        StringBuilder sBuilder = new StringBuilder("javascript:{"+callback+"(");
        if (params != null) {
            for (String str : params) {
                // Only the two-character CRLF pair is removed; a lone CR or LF stays in the
                // argument.
                sBuilder.append(str.replaceAll("\r\n", ""));
                sBuilder.append(",");
            }
            // 判断参数列表是否非空，删除最后多余的","
            if (params.length > 0) {
                sBuilder.deleteCharAt(sBuilder.length()-1);
            }
        }
        sBuilder.append(");}");
        evaluateJavascript(sBuilder.toString());
    }

    private void deleteCallback(String callback){
        evaluateJavascript("javascript:{delete " + callback + ";}");
    }

    /**
     * 注入js方法
     */
    protected String injectionFunc(String js){
        // The name has the form _<millis>_<0..100>, and the random suffix comes from Math.round of
        // a value in [0, 100).
        String funName = "_"+System.currentTimeMillis()+"_"+Math.round(Math.random()*100);
        // window.callbackList is created on first use and then reused, so functions from earlier
        // calls stay registered.
        evaluateJavascript("window.callbackList=window.callbackList||{};window.callbackList['" + funName + "']="+js+";");
        // The returned path can be handed to doCallback as a callback name.
        return "window.callbackList."+funName;
    }

    public void onLoaded() {
        try {
            InputStream inputStream = activity.getAssets().open("jsbridge");
            // The buffer is sized from available() and filled in 1 KB chunks until read returns
            // -1.
            ByteBuffer buffer = ByteBuffer.allocate(inputStream.available());
            byte[] b = new byte[1024];
            while(true) {
                int nRead = inputStream.read(b);
                if (nRead == -1)break;
                buffer.put(b, 0, nRead);
            }
            inputStream.close();
            byte[] data = buffer.array();
            // Plain data is evaluated as it is; only data that DCryptor recognises as encrypted is
            // decrypted.
            byte[] c = DCryptor.isEncrypted(data)?DCryptor.decrypt(data):data;
            evaluateJavascript(new String(c, "utf-8"));
        } catch (IOException e) {
            // An I/O failure is only logged, and then no bridge script is evaluated.
            e.printStackTrace();
        }
    }

    private void evaluateJavascript(String js) {
        // evaluateJavascript needs API 19 (KitKat) and its result is ignored; older devices fall
        // back to loadUrl, and the "javascript:" prefix is added only when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, value -> {

            });
        } else {
            webView.loadUrl(js.startsWith("javascript:") ? js : "javascript:" + js);
        }
    }
}
