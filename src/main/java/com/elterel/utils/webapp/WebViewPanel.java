/*
 * Wraps an SDK WebView and a loading indicator in an inflated layout, sets the WebView up for
 * scripted pages with caching off, and registers a BschBridge under the name bsch. The panel
 * serves as both the page-load client and the bridge's listener. When a page finishes, it hides
 * the indicator, injects the bridge script and notifies its WebViewPanelListener, and the bridge's
 * authorization and class-info requests are forwarded to that same listener. nav, reload, goBack
 * and goForward act directly on the WebView.
 */
package com.elterel.utils.webapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elterel.utils.R;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewPanel extends RelativeLayout implements BschBridgeListener{

    private View rootView;
    private WebView mWebView;
    private BschBridge bschBridge;
    private Context context;
    private WebViewPanelListener listener;

    public WebViewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Attaches the layout to the panel, so the rootView lookups below find the WebView and the
        // loading indicator.
        rootView = LayoutInflater.from(context).inflate(R.layout.webview_panel, this);

        initWebView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initWebView() {
        // Stays hidden until onPageStarted shows it.
        rootView.findViewById(R.id.loading_progress).setVisibility(GONE);
        mWebView = (WebView) rootView.findViewById(R.id.webView);

        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the bridge calls and the injected jsbridge script to run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        }

        /**
         *  新页面加载以后被调用
         */
        mWebView.setWebViewClient(webViewClient);
        /**
         *  提示框等被调用
         */
        mWebView.setWebChromeClient(webChromeClient);

        bschBridge = new BschBridge(context, mWebView,this);
        // Page scripts reach the bridge as window.bsch, and the bridge holds this panel as its
        // listener, which forms the path back to WebViewPanelListener.
        mWebView.addJavascriptInterface(bschBridge,"bsch");

        // With the cache cleared and LOAD_NO_CACHE set, pages are loaded from the network rather
        // than from cached copies.
        mWebView.clearCache(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            rootView.findViewById(R.id.loading_progress).setVisibility(VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            rootView.findViewById(R.id.loading_progress).setVisibility(GONE);

            // Runs after every finished load, since each new page starts without the bridge
            // script.
            bschBridge.onLoaded();

            if (listener != null){
                listener.onPageFinished(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for these prefixes stops the WebView from loading them, and nothing
            // else is done with them; all other URLs load normally.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                return true;
            }
            if (url.startsWith("weixin://wap/pay?")){
                return true;
            }
            return false;
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            // Confirms the alert at once, then still lets the default handling run.
            jsResult.confirm();
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    };

    public void setListener(WebViewPanelListener listener){
        this.listener = listener;
    }

    public void nav(String url){
        mWebView.loadUrl(url);
    }

    public void reload(){
        mWebView.reload();
    }

    public boolean goBack(){
        // Returns false when there is no history, so the caller can fall back to its own back
        // handling.
        if (!mWebView.canGoBack()) return false;
        mWebView.goBack();
        return true;
    }

    public boolean goForward(){
        if (!mWebView.canGoForward()) return false;
        mWebView.goForward();
        return true;
    }

    @Override
    public void onBridgeGoback() {
        // Unlike goBack, this does not check canGoBack first.
        mWebView.goBack();
    }

    @Override
    public void onBridgeClose() {
        // Only hides the panel; the WebView and its loaded page remain.
        setVisibility(GONE);
    }

    @Override
    public Object onBridgeGetAuthoInfo() {
        // Returning null here makes BschBridgeAutho skip the page callback.
        if (listener == null){
            return null;
        }

        return listener.onWebViewPanelGetAuthoInfo();
    }

    @Override
    public Object onBridgeGetClassInfo() {
        // Returning null here makes BschBridgeGetClassInfo skip the page callback.
        if (listener == null){
            return null;
        }

        return listener.onWebViewPanelGetClassInfo();
    }
}
