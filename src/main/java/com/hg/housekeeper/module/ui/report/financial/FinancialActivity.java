/*
 * Menu screen for the finance reports that shows only the entries the user is allowed to open. On
 * start, and on each retry, it shows a loading page and starts the presenter's permission request.
 * The reply lands in showMenu, which reveals the permitted rows, or a retry page when none is
 * permitted. Each visible row opens its own report screen.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.view.View;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(FinancialPresenter.class)
public class FinancialActivity extends BaseActivity<FinancialPresenter> {

    private RelativeLayout rlFinancial, rlPayment, rlCollection;

    private LoadingAndRetryManager mLoadingAndRetryManager;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("财务");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_financial;
    }

    @Override
    protected void initView() {
        rlFinancial = (RelativeLayout) findViewById(R.id.rlFinancial);
        rlPayment = (RelativeLayout) findViewById(R.id.rlPayment);
        rlCollection = (RelativeLayout) findViewById(R.id.rlCollection);
        // Retry repeats the same steps as initData: loading page first, then a fresh permission
        // request.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().start(FinancialPresenter.REQUEST_PERMISSION);
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().start(FinancialPresenter.REQUEST_PERMISSION);
    }

    @Override
    protected void setListener() {
        ClickView(rlFinancial).subscribe(aVoid -> {
            LaunchUtil.launchActivity(this, ProfitsActivity.class);
        });
        ClickView(rlPayment).subscribe(aVoid -> {
            LaunchUtil.launchActivity(this, PaymentActivity.class);
        });
        ClickView(rlCollection).subscribe(aVoid -> {
            LaunchUtil.launchActivity(this, CollectionActivity.class);
        });
        ClickView(R.id.tvHelp).subscribe(o -> HelpVideoActivity.start(this, MenuEnum.FINANCIAL_REPORT));
    }

    public void showMenu(List<MenuEnum> modules) {
        mLoadingAndRetryManager.showLoadingContent();
        // All three rows are hidden first, so a row stays visible only if the latest permission
        // list includes it.
        rlFinancial.setVisibility(View.GONE);
        rlPayment.setVisibility(View.GONE);
        rlCollection.setVisibility(View.GONE);
        if (modules.contains(MenuEnum.PROFIT)) {
            rlFinancial.setVisibility(View.VISIBLE);
            // Each divider is shown together with the row above it. This method never hides a
            // divider.
            findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        }
        if (modules.contains(MenuEnum.PAYMENT)) {
            rlPayment.setVisibility(View.VISIBLE);
            findViewById(R.id.divider2).setVisibility(View.VISIBLE);
        }
        if (modules.contains(MenuEnum.COLLECTION)) {
            rlCollection.setVisibility(View.VISIBLE);
        }

        // When none of the three permissions is present, the page is replaced by a retry view with
        // code -1 and a "no permission yet" message.
        if (!modules.contains(MenuEnum.PROFIT) && !modules.contains(MenuEnum.PAYMENT) && !modules.contains(MenuEnum.COLLECTION)) {
            mLoadingAndRetryManager.showLoadingRetry(-1, "暂未开通权限");
        }

    }

    @Override
    public void showError(Throwable error) {
        // Puts the converted error code and the message on the retry page, then lets the base
        // class run its own error handling.
        mLoadingAndRetryManager.showLoadingRetry(ErrorThrowable.convertError(error).getCode(), error.getMessage());
        super.showError(error);
    }
}
