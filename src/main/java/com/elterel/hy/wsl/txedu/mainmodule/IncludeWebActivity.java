/*
 * Shows a web page or a piece of HTML under the toolbar, with a progress bar while it loads.
 * onCreate binds the toolbar and title. initViews then builds the optional heading, the progress
 * bar and the web view in code and appends them to the toolbar's parent, and loadPage decides how
 * to load the "url" extra. The Back key handling and onDestroy both work on that same web view,
 * and onDestroy destroys it.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;

/**
 * Web page screen of the modules (scores, course choice, surveys, articles, documents, answers of
 * the common questions). Extras: "url" (an address, or the page's HTML itself when it is no
 * address), "title" (toolbar title, else the module's "name"), "txtTitle" (heading shown above the
 * page). Links open inside the screen and Back steps back through them first.
 */
public class IncludeWebActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private WebView webView;
    private ProgressBar progressBar;

    public void initViews() {
        setupToolbar(toolbar);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(TextUtils.isEmpty(title) ? getIntent().getStringExtra("name") : title);
        // The toolbar's parent must be a LinearLayout. The views added below stack under the
        // toolbar in the order they are added.
        LinearLayout root = (LinearLayout) toolbar.getParent();
        String heading = getIntent().getStringExtra("txtTitle");
        if (!TextUtils.isEmpty(heading)) {
            TextView headingView = new TextView(this);
            headingView.setText(heading);
            headingView.setTextSize(17);
            headingView.setPadding(30, 20, 30, 20);
            root.addView(headingView);
        }
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        // A height of 0 with weight 1 lets the page fill whatever space the heading and progress
        // bar leave.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link into this same view and returning true keeps navigation inside
                // the screen and builds the history that Back walks.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once a page reports 100 and shows again when the next page starts
                // loading.
                progressBar.setVisibility(newProgress >= 100 ? android.view.View.GONE : android.view.View.VISIBLE);
            }
        });
    }

    public void loadPage() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            showToast("页面地址为空");
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the pages visited here. Only when there is no history left does
        // it fall through and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        unbinder = ButterKnife.bind(this);
        // initViews must come before loadPage, which would otherwise hit a null web view; both
        // need the toolbar that was bound just before.
        initViews();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is destroyed before the activity goes away. The null check covers the
            // case where the field, which is set only in initViews, was never set.
            webView.destroy();
        }
        super.onDestroy();
    }
}
