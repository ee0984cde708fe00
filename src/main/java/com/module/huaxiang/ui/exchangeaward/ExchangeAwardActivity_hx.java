/*
 * Screen where a code typed into etCode is sent to the server's exchangeAward call; the reply
 * arrives as a History record through ComposeData and a LoadingSubscriber built on this activity.
 * On success the field is cleared, a toast is shown and the result block is filled and shown; on
 * error the block is hidden again, so an old result never stays beside a failed attempt. The
 * request is bound until DESTROY, so it is unsubscribed once the screen is destroyed. The title
 * bar's right action opens ExchangeAwardRecordListActivity_hx.
 */
package com.module.huaxiang.ui.exchangeaward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.LoadingSubscriber;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 兑换奖品: redeems a prize by the code the winner shows and displays what was redeemed; the
 * server's message explains a wrong or used code. "兑换记录" lists the redeemed prizes.
 */
@RequiresPresenter(ExchangeAwardPresenter_hx.class)
public class ExchangeAwardActivity_hx extends BaseActivity<ExchangeAwardPresenter_hx> {

    /**
     * Set in initView, then read by the click handler and the subscriber callbacks, so initView
     * must run before any exchange.
     */
    private EditText etCode;
    private View llResult;
    private TextView tvAward, tvMember, tvDate;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_exchange_award_hx)
                .setRightText(R.string.action_exchange_record_hx)
                .setOnRightClickListener(v -> startActivity(new Intent(this, ExchangeAwardRecordListActivity_hx.class)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_award_hx;
    }

    @Override
    protected void initView() {
        etCode = (EditText) findViewById(R.id.et_code_hx);
        llResult = findViewById(R.id.ll_result_hx);
        tvAward = (TextView) findViewById(R.id.tv_awardName);
        tvMember = (TextView) findViewById(R.id.tv_name);
        tvDate = (TextView) findViewById(R.id.tv_date);
        // The result block starts hidden and only appears after a successful exchange.
        llResult.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // Input is trimmed, so a code of only spaces counts as empty and is never sent.
        ClickView(R.id.bt_exchange_hx).subscribe(aVoid -> {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("请输入兑换码");
            } else {
                exchange(code);
            }
        });
    }

    /**
     * Each tap sends a new request; nothing stops a second one while the first is still loading.
     */
    private void exchange(String code) {
        RetrofitDao_hx.getInstance().getApiService()
                .exchangeAward(code)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new LoadingSubscriber<History>(ExchangeAwardActivity_hx.this) {
                    @Override
                    public void onError(Throwable e) {
                        // Runs the base subscriber's error handling first, then hides any earlier
                        // result.
                        super.onError(e);
                        llResult.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(History history) {
                        // Dismisses the loading dialog itself before showing the outcome.
                        closeLoadingDialog();
                        ToastUtil.showToast("兑换成功");
                        // Clearing the field lets the next code be typed straight away.
                        etCode.setText("");
                        // A null body still counts as success: the toast shows and the field
                        // clears, but the result block keeps whatever state it had.
                        if (history != null) {
                            showResult(history);
                        }
                    }
                });
    }

    private void showResult(History history) {
        llResult.setVisibility(View.VISIBLE);
        // A null award name is dropped, so price 20 with no name reads "￥20元".
        tvAward.setText("￥" + history.price + "元" + (history.awardName == null ? "" : history.awardName));
        // The member's name and a space precede the mobile only when both member and name are
        // present; otherwise the line is just the mobile, or blank.
        String name = history.member != null && history.member.name != null ? history.member.name + " " : "";
        tvMember.setText(name + (history.mobile == null ? "" : history.mobile));
        // A missing ableTime leaves the line blank rather than showing the 使用期限 label alone.
        tvDate.setText(history.ableTime == null ? "" : "使用期限：" + history.ableTime);
    }
}
