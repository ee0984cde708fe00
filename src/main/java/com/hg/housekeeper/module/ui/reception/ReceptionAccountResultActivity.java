/*
 * Shows the success screen after a payment or billing completes for an order. It displays the
 * company name and closes any open ReceptionBillEditActivity. It then offers printing, the
 * pending-order list or the settled list. Back does not return to checkout; it opens
 * ReceptionActivity instead.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ActivityPageManager;
import com.zt.baseapp.utils.LaunchUtil;

public class ReceptionAccountResultActivity extends BaseActivity {

    /**
     * These keys differ from the checkout screen's "orderId", so callers must use this class's
     * buildBundle.
     */
    private static final String KEY_ORDER_ID = "keyOrderId";
    private static final String KEY_COMPANY = "keyCompany";

    public static Bundle buildBundle(String orderId, String company) {
        return new Intent().putExtra(KEY_COMPANY, company)
                .putExtra(KEY_ORDER_ID, orderId).getExtras();
    }

    private TextView tvCompanyName;
    private String mOrderId;
    private String mCompanyName;

    @Override
    public void getExtra() {
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        mCompanyName = getIntent().getStringExtra(KEY_COMPANY);
        // Without an order id the screen closes. A null company name is still accepted and shows
        // as empty text.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("结算收款").setLeftVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_result;
    }

    @Override
    protected void initView() {
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
    }

    @Override
    protected void initData() {
        tvCompanyName.setText(mCompanyName);
        // 当前的开单需要结束
        ActivityPageManager.getInstance().finishActivity(ReceptionBillEditActivity.class);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.btnPrintAccount).subscribe(o -> LaunchUtil.launchActivity(this, ReceptionPrintAccountActivity.class, ReceptionPrintAccountActivity.buildBundle(mOrderId)));
        ClickView(R.id.btnPending).subscribe(o -> {
            // With CLEAR_TOP, an existing ReceptionPendingOrderActivity in the stack is reused,
            // and the activities above it are closed.
            LaunchUtil.launchActivityWithFlag(this, ReceptionPendingOrderActivity.class,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
            finish();
        });
        ClickView(R.id.btnSettled).subscribe(o -> {
            LaunchUtil.launchActivity(this, ReceptionSettledActivity.class);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens ReceptionActivity with buildBundle(true) instead of popping to the previous
        // screen.
        LaunchUtil.launchActivity(this, ReceptionActivity.class, ReceptionActivity.buildBundle(true));
        finish();
    }
}
