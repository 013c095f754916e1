/*
 * Shows a height or weight page in a WebView for the current student, chosen by the "flag"
 * argument that newInstance stores. onCreateView binds the views, configures the WebView in
 * initWebView, and then calls loadUrl. loadUrl builds the page address from the user type, the
 * student id and the school id. A progress bar tracks loading through the chrome client and is
 * hidden when the page finishes or fails. onDestroyView pauses and destroys the WebView.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.a;
import com.elterel.hy.wsl.txedu.LazyLoadFragment;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.UserInfo;

@SuppressLint("SetJavaScriptEnabled")
public class HealthWebFragment extends LazyLoadFragment {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Read once, when the fragment object is constructed, so later changes to the application's
     * user are not picked up here.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    private boolean viewCreated = false;
    /**
     * "0" means no page to show; loadUrl does nothing while the flag keeps this value.
     */
    private String flag = "0";
    private String url;

    @Override
    protected void initListeners() {

    }

    /**
     * Must run before loadUrl, because the flag is copied from the arguments here and loadUrl
     * switches on it.
     */
    private void initWebView(View view) {
        // A missing or empty argument leaves the default "0" in place.
        if (!TextUtils.isEmpty(getArguments().getString("flag"))) {
            flag = getArguments().getString("flag");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // 当加载的网页达到100%时 隐藏进度条
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // 如果加载中 显示进度条
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    // newProgress runs from 0 to 100 as reported by WebView; the bar is made
                    // visible again if a new load starts after it was hidden.
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // These page callbacks only toggle the bar's visibility; the percentage itself comes from
        // onProgressChanged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView, and returning true tells WebView the
                // navigation was handled here rather than passed to another app.
                webView.loadUrl(url);
                return true;
            }
        });
    }


    /**
     * The flag travels in the arguments Bundle, so it is still available when Android recreates
     * the fragment.
     */
    public static HealthWebFragment newInstance(String flag) {
        HealthWebFragment healthWebFragment = new HealthWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        healthWebFragment.setArguments(bundle);
        return healthWebFragment;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void loadUrl() {
        String userId;
        // For user type "P" the id comes from ChildSession; for any other type it comes from
        // StudentSession.
        if (userInfo.getUserType().equals("P")) {
            userId = AppData.ChildSession.getStuId();
        } else {
            userId = AppData.StudentSession.getStuid();
        }
        // "0".endsWith(flag) is true only for "0" or the empty string, and initWebView never lets
        // an empty flag through, so this block runs for every flag except "0".
        if (!"0".endsWith(flag)) {
            switch (flag) {
                // 身高
                case "1":
                    // replace(".0", "") strips the decimal tail, so an id read as "123.0" is sent
                    // as "123".
                    url = "http://cloud.eduportal.example/view/jiankang/Height.aspx?userid=" + userId.replace(".0", "") + "&schid=" + userInfo.getSchserid();
                    break;
                // 体重
                case "2":
                    url = "http://cloud.eduportal.example/view/jiankang/weight.aspx?userid=" + userId.replace(".0", "") + "&schid=" + userInfo.getSchserid();
                    break;
            }
            a.a("地址   " + url);
            webView.loadUrl(url);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_web, container, false);
        // Binding has to come before initWebView, which uses webView and mProgressBar.
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        initWebView(view);
        loadUrl();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // The WebView is paused before destroy, so the page's running work stops before the
            // view is released.
            webView.onPause();
            webView.destroy();
        }


    }
}
