/*
 * Shows the result after a card payment. It takes an order ID and a company name from the extras
 * and shows the company name. The user can print a receipt for the order, return to the card menu,
 * or go home. Back returns to the card menu, and the screen closes at once if no order ID arrived.
 */
package com.hg.housekeeper.module.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CardAccountResultPresenter.class)
public class CardAccountResultActivity extends BaseActivity<CardAccountResultPresenter> {

    /**
     * Extra keys shared by buildBundle and getExtra; renaming one side breaks the other.
     */
    private static final String KEY_ORDER_ID = "keyOrderId";
    private static final String KEY_COMPANY = "keyCompany";

    private TextView tvCompanyName;
    private Button btnPending;
    private Button btnSettled;

    private String mOrderId;
    private String mCompanyName;

    /**
     * A throwaway Intent is used only to collect both strings into a Bundle through getExtras.
     */
    public static Bundle buildBundle(String orderId, String name) {
        return new Intent()
                .putExtra(KEY_COMPANY, name)
                .putExtra(KEY_ORDER_ID, orderId)
                .getExtras();
    }

    @Override
    public void getExtra() {
        mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
        mCompanyName = getIntent().getStringExtra(KEY_COMPANY);

        // TextUtils.isEmpty covers both null and "", so a missing or blank order ID closes the
        // screen, since printing needs it.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        // The back arrow is hidden so the screen can only be left through the buttons or the
        // overridden back key.
        titleBarBuild.config(SimpleTitleBar.class).setTitle("结算收款").setLeftVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_result;
    }

    @Override
    protected void initView() {
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        btnPending = (Button) findViewById(R.id.btnPending);
        btnSettled = (Button) findViewById(R.id.btnSettled);

        // Button labels are set in code here, after the views are looked up.
        btnPending.setText("返回会员办卡");
        btnSettled.setText("返回首页");
    }

    @Override
    protected void initData() {
        tvCompanyName.setText(mCompanyName);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.btnPrintAccount)
                .subscribe(o -> {
                    //办卡成功，打印小票
                    LaunchUtil.launchActivity(this, CardPrintAccountActivity.class, CardPrintAccountActivity.buildBundle(mOrderId));
                });

        ClickView(R.id.btnPending)
                .subscribe(o -> {
                    // CLEAR_TOP removes the screens above an existing CardActivity in the back
                    // stack, such as the payment screens, before this one finishes.
                    LaunchUtil.launchActivityWithFlag(this, CardActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    finish();
                });

        ClickView(R.id.btnSettled)
                .subscribe(o -> {
                    LaunchUtil.launchActivityWithFlag(this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    finish();
                });
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the "return to card" button instead of going back to the payment
        // screen.
        LaunchUtil.launchActivityWithFlag(this, CardActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        finish();
    }
}
