/*
 * Plays a web video page full screen. getExtra reads the address and the landscape flag from the
 * intent, initView fixes the orientation if asked and sets up the WebView, and initData loads the
 * page. When the page's player asks for full screen, the chrome client moves the player's view
 * into videoContainer and hides the WebView. mCustomView and mCustomViewCallback hold the one
 * full-screen view currently shown. The back key, the player's own exit and onDestroy all undo it
 * through hideCustomView.
 */
package com.hg.housekeeper.module.ui.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;

/**
 * Full-screen page of a video: the video page is shown in a WebView, and when the page's player
 * asks for full screen its video view is moved into a container over the whole screen.
 * With the landscape flag of {@link #buildBundle} the screen is held in landscape.
 */
public class FullScreenVideoActivity extends BaseActivity {

    private static final String KEY_URL = "key_url";
    private static final String KEY_LANDSCAPE = "key_landscape";

    protected WebView mWebView;
    /**
     * Starts as "" and getExtra maps a missing extra to "", so initData never passes null to
     * loadUrl.
     */
    protected String homeUrl = "";
    private boolean mLandscape;
    private FrameLayout videoContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Stores the values under the same keys getExtra reads back from the intent's extras.
     */
    public static Bundle buildBundle(String url, boolean landscape) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_LANDSCAPE, landscape);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        String url = getIntent().getStringExtra(KEY_URL);
        homeUrl = url == null ? "" : url;
        mLandscape = getIntent().getBooleanExtra(KEY_LANDSCAPE, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_video;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Set before any view is found or the page loads. SENSOR_LANDSCAPE allows either landscape
        // side; without the flag the orientation is left as it was.
        if (mLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        mWebView = (WebView) findViewById(R.id.webView);
        videoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Lets the page's player start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient makes links load inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one full-screen view at a time. A second request while one is shown is
                // turned down at once by telling its callback it is hidden.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomViewCallback = callback;
                videoContainer.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoContainer.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(homeUrl);
    }

    @Override
    protected void setListener() {
    }

    /** Takes the page's full-screen video view away and shows the page again. */
    private void hideCustomView() {
        // This guard makes the back key, onHideCustomView and onDestroy harmless when nothing is
        // shown.
        if (mCustomView == null) {
            return;
        }
        videoContainer.removeView(mCustomView);
        videoContainer.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mCustomView = null;
        // The callback is told after the view is removed, then cleared so a later call cannot tell
        // it again.
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    /** Back leaves the full-screen video first, then steps back through the pages, then closes. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving full screen takes priority over page history, and page history over closing.
            if (mCustomView != null) {
                hideCustomView();
                return true;
            }
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Leaves full screen while the WebView still exists. The WebView is then taken out of its
        // parent before destroy.
        hideCustomView();
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
