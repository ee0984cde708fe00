/*
 * Shows a web page in a WebView under a simple title bar. The address and an optional title arrive
 * as intent extras under the keys buildBundle writes. getExtra reads them before initTitleBar uses
 * the title. initView wires a progress bar to the page-load callbacks, and initData loads the
 * address after completeUrl adds a missing scheme. mUrl, mTitle and mWebView are protected so a
 * subclass can fill them from its own extras and reuse the rest.
 */
package com.hg.housekeeper.module.ui.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

/**
 * Shows one web page under a title bar. The title is the one passed in, or, when none was passed,
 * the page's own title. Back steps through the page history before closing.
 */
public class SimpleWebActivity extends BaseActivity {

    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";

    /**
     * Null or empty makes initData close the screen without loading anything.
     */
    protected String mUrl;
    /**
     * When null or empty, the title bar starts blank and onReceivedTitle fills it with the page's
     * title.
     */
    protected String mTitle;
    protected WebView mWebView;
    private ProgressBar pbLoading;

    public static Bundle buildBundle(String url) {
        // With no title passed, the page's own title is used.
        return buildBundle(url, null);
    }

    public static Bundle buildBundle(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Must run before initTitleBar and initData, which read mTitle and mUrl.
        super.getExtra();
        mUrl = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        pbLoading = (ProgressBar) findViewById(R.id.pbWebLoading);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Pinch zoom works, but no on-screen zoom buttons are drawn.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown at every page start, links and redirects included, and hidden again when
                // that page finishes.
                pbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pbLoading.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbLoading.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Checked each time a title arrives, so a title passed in is never overwritten by
                // the page's.
                if (TextUtils.isEmpty(mTitle)) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Also keeps completeUrl from being called with null.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        mWebView.loadUrl(completeUrl(mUrl));
    }

    @Override
    protected void setListener() {
    }

    /** Shows the text in the title bar's title, if the screen has one. */
    protected void setTitleText(String title) {
        // If the bar has no view or no tvTitle child, nothing happens.
        ViewGroup titleBar = getBaseTitleBar().getTitleBarView();
        if (titleBar != null) {
            TextView tvTitle = (TextView) titleBar.findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }
    }

    /** Adds "http://" to an address given without a scheme, such as "www.example.com". */
    protected static String completeUrl(String url) {
        return url.contains("://") ? url : "http://" + url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check covers a back press before initView has run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are passed on to the WebView so the page's timers and media follow the
        // screen.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
