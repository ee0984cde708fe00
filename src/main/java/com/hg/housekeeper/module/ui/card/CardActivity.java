/*
 * Menu for opening and renewing stored-value and times cards. Each entry opens its own screen, and
 * a help entry plays the card help video. Clicks are bound by view ID, so no view fields are kept
 * and initView and initData stay empty. The white title bar and white status bar below it are set
 * here.
 */
package com.hg.housekeeper.module.ui.card;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 办卡续费
 */
@RequiresPresenter(CardPresenter.class)
public class CardActivity extends BaseActivity<CardPresenter> {

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("办卡续费")
                .setBackground(R.color.white)
                .setLeftImage(R.drawable.ic_back_black)
                .setTitleColor(R.color.black);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Each click opens a new screen and leaves this menu in the back stack, so the result
        // screen's CLEAR_TOP can return to it.
        ClickView(R.id.tvCardStoreHandle)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, CardStoreHandleActivity.class));

        ClickView(R.id.tvCardStoreRenewal)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, CardStoreRenewalActivity.class));

        ClickView(R.id.tvCardTimesHandle)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, CardTimesHandleActivity.class));

        ClickView(R.id.tvCardTimesRenewal)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, CardTimesRenewalActivity.class));

        // MenuEnum.CARD selects the help video for this menu.
        ClickView(R.id.tvHelp).subscribe(aVoid -> HelpVideoActivity.start(this, MenuEnum.CARD));
    }

    @Override
    public StatusBarValue getStatusBar() {
        // Places the status bar below the title bar and colors it white to match the white title
        // bar set in initTitleBar.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }
}
