/*
 * Shows the repair-guide web page by fixing the page address and title itself instead of reading
 * them from extras, and adds a title-bar help button that opens the help video for this menu
 * entry.
 */
package com.hg.housekeeper.module.ui;

import android.text.TextUtils;

import com.hg.housekeeper.module.ui.web.SimpleWebActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

/**
 * 维修宝典
 */

public class MaintainBibleActivity extends SimpleWebActivity {

    @Override
    public void getExtra() {
        mUrl = "http://repair-guide.example/";
        mTitle = "维修宝典";
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle)
                .setRightText("帮助")
                .setOnRightClickListener(view -> HelpVideoActivity.start(this,MenuEnum.MAINTAIN_BIBLE));
    }
}
