/*
 * Exposes methods to page JavaScript through the WebView's JavaScript interface and answers by
 * evaluating script strings in the page. Authorization and class-info requests are delegated to
 * one-shot BschBridgeAutho and BschBridgeGetClassInfo objects, which ask the BschBridgeListener
 * for an object and reply through doCallback. Every script evaluation goes through
 * evaluateJavascript, which posts to the UI thread and works only when the context is an Activity.
 * The host calls onLoaded after each page load to inject the jsbridge asset script.
 */
package com.elterel.utils.webapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.elterel.utils.BschLog;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 与js交互接口
 */
class BschBridge {

    /**
     * Shared with the subclasses, which are built from the same three values as the bridge that
     * creates them.
     */
    protected Context context;
    protected WebView webView;
    protected BschBridgeListener bridgeListener;

    public BschBridge(Context context, WebView webView, BschBridgeListener listener) {
        this.context = context;
        this.webView = webView;
        bridgeListener = listener;
    }

    @JavascriptInterface
    public void setTitle(String title) {

    }

    @JavascriptInterface
    public void close() {

    }

    @JavascriptInterface
    public void goBack() {

    }

    @JavascriptInterface
    public void setBadge(String badge) {

    }

    @JavascriptInterface
    public void openApp(String appUrl, String appDownload) {

    }

    @JavascriptInterface
    public void scanQRCodeInner(final String callback) {
    }

    @JavascriptInterface
    public void locationInner(final String callback) {

    }

    @JavascriptInterface
    public void getSystemInfoInner(final String callback) {

    }

    @JavascriptInterface
    public void authoInner(final String callback){
        // Each call creates a fresh BschBridgeAutho that shares this bridge's context, WebView and
        // listener; callback names the page function that receives the result.
        new BschBridgeAutho(context, webView, bridgeListener).execute(callback);
    }

    @JavascriptInterface
    public void readClassInfoInner(final String callback){
        new BschBridgeGetClassInfo(context,webView,bridgeListener).execute(callback);
    }

    @JavascriptInterface
    public void playVideo(final String title, final String url){
        BschLog.logi("BschBridge playVideo:" + title + "," + url);
    }

    @JavascriptInterface
    public void httpGetInner(final String url, final String params, final String callback){
        BschLog.logi("BschBridge httpGet:" + url);
    }

    @JavascriptInterface
    public void addRightBadgeBtnInner(final String imgPath,
                                      final String badgeStr,
                                      final String badgeLocate,
                                      final String externInfo,
                                      final String callback,
                                      final String release) {

    }

    @JavascriptInterface
    public void addRightTextBtnInner(final String text,
                                     final String externInfo,
                                     final String callback,
                                     final String release) {

    }

    @JavascriptInterface
    public void addRightBtnInner(final String sourceUrl,
                                 final String externInfo,
                                 final String callback,
                                 final String release) {
        BschLog.logi("addRightBtn: " + sourceUrl + "," + externInfo + "," + callback + "," + release );
    }

    @JavascriptInterface
    public void removeRightBtn(){

    }

    @JavascriptInterface
    public void setRightDropInner(String text, String items, String callback) {
    }

    @JavascriptInterface
    public void setTitleDropInner(String text, String items, String callback) {
    }

    @JavascriptInterface
    public void httpPostInter(String url, String paramStr, String headerStr, String type, String callback) {

    }

    @JavascriptInterface
    public void shareInner(String imageUrl, String title, String link, String message) {
        BschLog.logi(imageUrl+","+title+","+link+","+message);
    }

    /**
     * 回调函数
     *
     * @param js_func_addr js函数地址
     * @param parms        回调参数，加' '的是json字符串
     */
    protected void doCallback(String js_func_addr, String[] parms) {
        // Builds javascript:{f(a,b);}. For example, f = cb with parameters 1 and 'x' gives
        // javascript:{cb(1,'x');}. Parameters are inserted as-is, so string arguments must already
        // carry their own quotes.
        StringBuilder builder = new StringBuilder("javascript:{" + js_func_addr + "(");
        if (parms != null) {
            for (String parm : parms) {
                // Removes CRLF pairs so a multi-line value does not split the script line; lone \n
                // or \r characters are kept.
                parm = parm.replaceAll("\r\n", "");
                builder.append(parm);
                builder.append(",");
            }
            // Drops the comma left by the loop, but not for an empty array, where it would delete
            // the opening parenthesis; a null or empty array yields f().
            if (parms.length > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        builder.append(");}");
        evaluateJavascript(builder.toString());
    }

    private void deleteCallback(String js_func_addr){
        evaluateJavascript("javascript:{delete " + js_func_addr + ";}");
    }

    /**
     * 临时注入一回调函数并且不需要显示调用
     *
     * @param command js函数代码
     * @return 返回回调函数地址
     */
    protected String injectionFunc(String command) {
        // The key is an underscore, the current time in milliseconds, another underscore and a
        // random integer from 0 to 100, for example _<millis>_42.
        String func = "_" + System.currentTimeMillis() + "_" + (int) Math.round(Math.random() * 100);

        // Creates window.callbackList on first use and stores the command expression under the
        // generated key; the returned path lets a later doCallback invoke it.
        evaluateJavascript("window.callbackList=window.callbackList||{};window.callbackList['" + func + "']=" + command + ";");


        return "window.callbackList." + func;
    }

    public void onLoaded(){
        try {
            AssetManager assetManager = context.getAssets();
            // Copies the jsbridge asset into a buffer sized by available(), then decodes the
            // buffer's backing array as UTF-8 and evaluates it in the page.
            InputStream inputStream = assetManager.open("jsbridge");
            ByteBuffer byteBuffer = ByteBuffer.allocate(inputStream.available());

            byte[] buf = new byte[1024];
            int resutCode;

            while ((resutCode = inputStream.read(buf)) != -1) {
                byteBuffer.put(buf, 0, resutCode);
            }
            inputStream.close();

            byte[] whole = byteBuffer.array();
            String js = new String(whole, "utf-8");

            evaluateJavascript(js);
        } catch (IOException e) {
            // A read failure is only printed, and the page then runs without the injected script.
            e.printStackTrace();
        }
    }

    private void evaluateJavascript(final String js){
        // Without an Activity there is no UI-thread runner here, so every callback and injection
        // is dropped without notice.
        if (!(context instanceof Activity)){
            return;
        }

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before KitKat the script is loaded as a javascript: URL, with the prefix added
                // only when it is missing; the returned value is ignored on both paths.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl(js.startsWith("javascript:") ? js : "javascript:" + js);
                } else {
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }
}
