/*
 * Lets the user pay part of an order from a card. The typed card amount is checked against mAmount
 * and against the order total mTotalAmoun, and a password matching the one in OrderPayInfo is
 * required. Typing updates the remaining mAmount and the amount still to pay. On success the
 * screen returns RESULT_OK with totalPay and cardPay extras. ReceptionEditAmountPresenter holds
 * the OrderPayInfo read from the intent.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.OrderPayInfo;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.math.BigDecimal;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(ReceptionEditAmountPresenter.class)
public class ReceptionEditAmountActivity extends BaseActivity<ReceptionEditAmountPresenter> {

    private static final String KEY_DATA = "keyData";
    private static final String KEY_ORDER_ID = "orderId";
    private TextView tvTotalAmount;
    private TextView tvAmount;
    private EditText edtCardPay;
    private TextView tvTotalPay;
    private EditText edtPassword;

    /**
     * Builds the extras through a throwaway Intent; getExtra reads both keys back.
     */
    public static Bundle buildBundle(String orderId, OrderPayInfo orderPayInfo) {
        return new Intent()
                .putExtra(KEY_DATA, orderPayInfo)
                .putExtra(KEY_ORDER_ID, orderId)
                .getExtras();
    }

    @Override
    public void getExtra() {
        OrderPayInfo orderPayInfo = (OrderPayInfo) getIntent().getSerializableExtra(KEY_DATA);
        String orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        // A missing pay info or an empty order id closes the screen. The order id is not used
        // otherwise in this class.
        if (orderPayInfo == null || TextUtils.isEmpty(orderId)) finish();
        getPresenter().setOrderPayInfo(orderPayInfo);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("编辑金额");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_edit_amount;
    }

    @Override
    protected void initView() {
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        edtCardPay = (EditText) findViewById(R.id.edtCardPay);
        tvTotalPay = (TextView) findViewById(R.id.tvTotalPay);
        edtPassword = (EditText) findViewById(R.id.edtPassword);

        // Limits the typed card pay to the range from 0 to the presenter's maximum.
        edtCardPay.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, getPresenter().getMaxCardPayInput())});
    }

    @Override
    protected void initData() {
        KeyboardUtils.showSoftInput(this, edtCardPay);
    }

    @Override
    protected void setListener() {
        RxTextView.textChanges(edtCardPay)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    OrderPayInfo orderPayInfo = getPresenter().getOrderPayInfo();
                    // An empty field counts as 0. For example, mAmount 500, mTotalAmoun 120 and
                    // input 20 show 480 and 100.
                    double cardPay = Double.parseDouble(TextUtils.isEmpty(charSequence) ? "0" : charSequence.toString());
                    double amount = orderPayInfo.mAmount - cardPay;
                    double totalPay = orderPayInfo.mTotalAmoun - cardPay;
                    tvAmount.setText(NumberUtils.priceFormat(amount));
                    tvTotalPay.setText(NumberUtils.priceFormat(totalPay));
                });

        ClickView(R.id.btnSure)
                .subscribe(aVoid -> {
                    OrderPayInfo orderPayInfo = getPresenter().getOrderPayInfo();
                    String password = edtPassword.getText().toString();
                    if (orderPayInfo != null) {
                        // On a mismatch the keyboard reopens on the password field and nothing is
                        // returned.
                        if (!TextUtils.equals(password, orderPayInfo.mPassword)) {
                            ToastUtil.showToast("密码错误,请重新输入");
                            KeyboardUtils.showSoftInput(this, edtPassword);
                        } else {
                            String cardPayStr = edtCardPay.getText().toString();
                            if (TextUtils.isEmpty(cardPayStr)) cardPayStr = "0";
                            double cardPay = Double.parseDouble(cardPayStr);
                            // mAmount is checked first, so input above both limits shows the first
                            // message.
                            if (cardPay > orderPayInfo.mAmount)
                                ToastUtil.showToast("余额不足");
                            else if (cardPay > orderPayInfo.mTotalAmoun)
                                ToastUtil.showToast("卡扣金额不能大于消费金额");
                            else {
                                // Building BigDecimal from the string forms keeps the subtraction
                                // exact in decimal: 100.1 - 20.05 gives 80.05.
                                BigDecimal decimalTotal = new BigDecimal(String.valueOf(orderPayInfo.mTotalAmoun));
                                BigDecimal decimalCardPay = new BigDecimal(String.valueOf(cardPay));
                                double totalPay = decimalTotal.subtract(decimalCardPay).doubleValue();
                                showLoadingDialog();
                                // The caller receives the amount still to pay and the card part as
                                // doubles.
                                setResult(RESULT_OK, new Intent().putExtra("totalPay", totalPay).putExtra("cardPay", cardPay));
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Fills the three labels from the pay info; tvAmount and tvTotalPay show the values for zero
     * card pay.
     */
    public void showPayInfo(OrderPayInfo orderPayInfo) {
        tvTotalAmount.setText(new StringBuilder(20).append("本次消费金额:￥").append(NumberUtils.priceFormat(orderPayInfo.mTotalAmoun)));
        tvAmount.setText(NumberUtils.priceFormat(orderPayInfo.mAmount));
        tvTotalPay.setText(NumberUtils.priceFormat(orderPayInfo.mTotalAmoun));
    }
}
