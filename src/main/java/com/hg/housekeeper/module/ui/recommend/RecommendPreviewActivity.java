package com.hg.housekeeper.module.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.hg.housekeeper.module.ui.GuideActivity;
import com.hg.housekeeper.module.ui.LoginActivity;
import com.hg.housekeeper.module.ui.web.SimpleWebActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;

/**
 * Shows an advertised or recommended page. Opened from the launch screen (which finishes right
 * after), closing it goes on to where the launch screen would have gone: the guide on first run,
 * the login screen otherwise.
 */
public class RecommendPreviewActivity extends SimpleWebActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_FROM_LAUNCH = "fromLaunch";

    private boolean mFromLaunch;

    public static void actionStart(Context context, String title, String url) {
        actionStart(context, title, url, false);
    }

    /**
     * @param fromLaunch true when the caller is the launch screen, which closes itself
     */
    public static void actionStart(Context context, String title, String url, boolean fromLaunch) {
        Intent intent = new Intent(context, RecommendPreviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_FROM_LAUNCH, fromLaunch);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        // This activity reads its own keys ("url", "title"), not those of
        // SimpleWebActivity.buildBundle. Start it through actionStart.
        mUrl = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mFromLaunch = getIntent().getBooleanExtra(KEY_FROM_LAUNCH, false);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle)
                .setOnLeftClickListener(view -> close());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no page history goes through close(), so the launch-screen follow-up still
        // happens. Back with history is left to SimpleWebActivity, which steps the WebView back.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mWebView.canGoBack()) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        if (mFromLaunch) {
            // "SP_GUIDE" defaults to true, so the guide is shown when the flag has never been
            // stored.
            boolean isFirst = (Boolean) SPHelp.getAppParam("SP_GUIDE", true);
            LaunchUtil.launchActivity(this, isFirst ? GuideActivity.class : LoginActivity.class);
        }
        finish();
    }
}
