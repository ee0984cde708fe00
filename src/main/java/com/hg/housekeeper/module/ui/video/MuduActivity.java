/*
 * Plays a page in the tv.mudu WebView inside a full-screen activity. The URL arrives in the extras
 * built by buildBundle. initView hands the WebView its full-screen video container and moves the
 * title bar below the status bar. initData loads the URL. The close button, pause, resume and
 * destroy are all passed on to the WebView.
 */
package com.hg.housekeeper.module.ui.video;

import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.BarUtils;

import tv.mudu.plyer.WebView;

public class MuduActivity extends BaseActivity {

    private static final String KEY_URL = "key_url";

    private WebView mWebView;
    private RelativeLayout rlTitle;
    FrameLayout videoFullView;// 视频全屏容器
    private String homeUrl = "";

    /**
     * Callers pass this bundle as intent extras; getExtra reads the same KEY_URL back, and homeUrl
     * becomes null if the extra is absent.
     */
    public static Bundle buildBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        homeUrl = getIntent().getStringExtra(KEY_URL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mudu_player;
    }


    @Override
    protected void initView() {
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        mWebView = (WebView) findViewById(R.id.webView);
        videoFullView = (FrameLayout) findViewById(R.id.videoContainer);
        // Gives the WebView the container it uses to show video full screen.
        mWebView.setFullView(videoFullView);

        // On API 19 and above, pads the title bar down by the status bar height, matching the
        // FULLSCREEN layout mode that getStatusBar returns.
        if (Build.VERSION.SDK_INT >= 19) {
            rlTitle.setPadding(0,
                    ScreenUtils.getStatusBarHeight(MuduActivity.this),
                    0, 0);
        }

        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void setListener() {
        // Close steps back one page when history allows, then destroys the WebView and empties the
        // video container before finishing the activity.
        ClickView(R.id.ivClose).subscribe(o -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
            mWebView.destroy();
            videoFullView.removeAllViews();
            this.finish();
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(homeUrl);
    }


    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own onPause runs and resumed before its
        // onResume runs.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

}
