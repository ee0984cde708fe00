/*
 * Shows the checkout screen for one order and renders the payment info the presenter loads for it.
 * getExtra passes the order id to the presenter, which fetches the info and calls
 * showOrderPayInfo. That method shows or hides the QR code, card lines, warning and buttons. Many
 * of those choices depend on tvPayAli.isSelected(), which setPayMethod sets, so the selected
 * option is the state the later calls rely on. The window is marked secure, brightness is raised
 * on resume and restored on stop, and every finish asks the presenter to delete the order lock.
 */
package com.hg.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.OrderPayInfo;
import com.hg.housekeeper.module.ui.BaseSoftActivity;
import com.hg.housekeeper.utils.ScanCodeUtil;
import com.hg.housekeeper.utils.ScreenBrightUtils;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 结算界面
 */
@RequiresPresenter(ReceptionAccountPresenter.class)
public class ReceptionAccountActivity extends BaseSoftActivity<ReceptionAccountPresenter> {

    /**
     * Extra key shared by buildBundle and getExtra; other screens must launch this one through
     * buildBundle for the id to arrive.
     */
    private static final String KEY_ORDER_ID = "orderId";

    /**
     * The returned bundle holds only the order id, taken from a throwaway Intent's extras.
     */
    public static Bundle buildBundle(String orderId) {
        return new Intent().putExtra(KEY_ORDER_ID, orderId).getExtras();
    }

    /**
     * Brightness saved in initData so onStop can put back what onResume overrides.
     */
    private int mOriginBrightValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the secure flag is on before any content, including the QR
        // code and amounts, is drawn.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getExtra(){
        // May be null if the screen was launched without buildBundle; it is passed to the
        // presenter unchecked.
        String orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        getPresenter().setOrderId(orderId);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("结算收款");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    /**
     * Only results that carry this request code are handled in onActivityResult.
     */
    private static final int REQUEST_EDIT = 1;

    private LinearLayout llContent;
    private TextView tvCompanyName;
    private ImageView ivScanCode;
    private TextView tvPayAmount;
    private TextView tvPack;
    private TextView tvAmount;
    private TextView tvEdit;
    private LinearLayout llQRCode;
    private LinearLayout llNone;
    private TextView tvNonePay;
    private TextView tvWarning;
    private Button btnAccount;
    private TextView tvPayAli;
    private TextView tvPayWechat;
    private TextView tvCodeHint;

    @Override
    protected void initView() {
        llContent = (LinearLayout) findViewById(R.id.llContent);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        ivScanCode = (ImageView) findViewById(R.id.ivScanCode);
        tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
        tvPack = (TextView) findViewById(R.id.tvPack);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        llQRCode = (LinearLayout) findViewById(R.id.llQRCode);
        llNone = (LinearLayout) findViewById(R.id.llNone);
        tvNonePay = (TextView) findViewById(R.id.tvNonePay);
        tvWarning = (TextView) findViewById(R.id.tvWarning);
        btnAccount = (Button) findViewById(R.id.btnAccount);
        tvPayAli = (TextView) findViewById(R.id.tvPayAli);
        tvPayWechat = (TextView) findViewById(R.id.tvPayWechat);
        tvCodeHint = (TextView) findViewById(R.id.tvCodeHint);
    }

    @Override
    protected void initData() {
        // Captured once, while the window still has its original brightness.
        mOriginBrightValue = ScreenBrightUtils.getScreenBrightness(this);
        // Option 2 (tvPayAli) is the default, which matches the presenter's mAction default of
        // true, so the first fetch and the selection agree.
        setPayMethod(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so returning from the edit screen brightens the screen again.
        ScreenBrightUtils.setBrightness(this, 255);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvEdit).subscribe(o -> LaunchUtil.launchActivity(this, ReceptionEditAmountActivity.class));
        // Clicks are dropped until payment info has loaded, because the edit screen's bundle is
        // built from it; the result returns under REQUEST_EDIT.
        ClickView(tvEdit).filter(o -> getPresenter().getOrderPayInfo() != null)
                .subscribe(o -> LaunchUtil.launchActivity(this, ReceptionEditAmountActivity.class, ReceptionEditAmountActivity
                        .buildBundle(getPresenter().getOrderId(), getPresenter().getOrderPayInfo()), REQUEST_EDIT));
        // The dialog is closed by the presenter's success handler in repairBilling.
        ClickView(btnAccount).subscribe(o -> {
            showLoadingDialog();
            getPresenter().repairBilling();
        });
        ClickView(tvPayAli).subscribe(o -> {
            // Fetches with true for tvPayAli and false for tvPayWechat, then switches the
            // selection. The async response is rendered against the new selection.
            getPresenter().requestOrderInfo(true);
            setPayMethod(2);
        });
        ClickView(tvPayWechat).subscribe(o -> {
            getPresenter().requestOrderInfo(false);
            setPayMethod(1);
        });
    }

    /**
     * 2 selects tvPayAli with colorPrimary, and 1 selects tvPayWechat with Color_5DA665. Any value
     * other than 2 gets the second color, and any value other than 1 gets the tvPayAli hint text.
     */
    private void setPayMethod(int method){
        tvPayAli.setSelected(method==2);
        tvPayWechat.setSelected(method==1);
        llContent.setBackgroundColor(ContextCompat.getColor(this, method == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        tvCodeHint.setText(method==1?"微信扫一扫，完成支付":"支付宝扫一扫，完成支付");
        btnAccount.setBackgroundColor(ContextCompat.getColor(this, method == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        getBaseTitleBar().getTitleBarView().setBackgroundColor(ContextCompat.getColor(this, method == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        setStatusBar(method==2? R.color.colorPrimary:R.color.Color_5DA665);
    }


    /**
     * mIsAlipay (when tvPayAli is selected) or mMCHID (otherwise) decides whether the selected
     * option is set up, and that in turn drives the warning, card line and button.
     */
    public void showOrderPayInfo(OrderPayInfo info) {
        if (!TextUtils.isEmpty(info.mPackList)) {
            tvPack.setVisibility(View.VISIBLE);
            tvPack.setText("计次卡扣:" + info.mPackList);
        } else {
            tvPack.setVisibility(View.GONE);
        }
        // If the selected option is not set up, a member sees only the card balance, and only when
        // nothing is due. Otherwise a member sees the deduction and what remains. For example,
        // mAmount 100 and mBuckle 30 show a deduction of 30 and a remainder of 70.
        if ((tvPayAli.isSelected()?!info.mIsAlipay:!info.mMCHID)) {
            if (info.mIsMember && info.mTotalAmoun <= 0) {
                tvAmount.setVisibility(View.VISIBLE);
                tvAmount.setText("储值卡余额:" + NumberUtils.priceFormat(info.mAmount));
            } else {
                tvAmount.setVisibility(View.GONE);
            }
        } else if (info.mIsMember) {
            tvAmount.setVisibility(View.VISIBLE);
            if (info.mBuckle != 0) {
                tvAmount.setText("储值卡扣:" + NumberUtils.priceFormat(info.mBuckle).toString()
                        + ",余额:" + NumberUtils.priceFormat(info.mAmount - info.mBuckle));
            } else {
                tvAmount.setText("储值卡余额:" + NumberUtils.priceFormat(info.mAmount));
            }
        } else {
            tvAmount.setVisibility(View.GONE);
        }
        tvCompanyName.setText(info.mCompanyName);
        tvWarning.setText(tvPayAli.isSelected()?"您未对接支付宝支付，现联系售后即可免费对接。售后QQ：123456789":"您暂未对接微信支付，请联系售后对接！");
        tvWarning.setVisibility(tvPayAli.isSelected()?(info.mIsAlipay?View.GONE:View.VISIBLE):(info.mMCHID?View.GONE:View.VISIBLE));
        // Shown when the total is zero or negative.
        tvNonePay.setVisibility(info.mTotalAmoun <= 0 ? View.VISIBLE : View.GONE);
        tvPayAmount.setText("本次付款:￥" + NumberUtils.priceFormat(info.mPayAmount));

        // The "none" panel shows whenever nothing is due or no QR string came back, and llQRCode
        // is hidden in exactly those cases.
        llNone.setVisibility(info.mPayAmount <= 0 || TextUtils.isEmpty(info.mQRcode) ? View.VISIBLE : View.GONE);
        //qrcode
        llQRCode.setVisibility(info.mPayAmount <= 0 || TextUtils.isEmpty(info.mQRcode) ? View.GONE : View.VISIBLE);
        // With a total of zero or less, the button always shows. With total 50, mPayAmount 0 and
        // the option set up, it shows. With mPayAmount 20 it hides, and payment goes through the
        // QR code.
        if (info.mTotalAmoun <= 0) {
            btnAccount.setVisibility(View.VISIBLE);
        } else {
            if (info.mTotalAmoun > 0 && info.mPayAmount == 0 && (tvPayAli.isSelected()?info.mIsAlipay:info.mMCHID)) {
                btnAccount.setVisibility(View.VISIBLE);
            } else {
                btnAccount.setVisibility(View.GONE);
            }
        }
        // The edit link needs three things at once: an amount due, a returned QR string and a
        // member customer.
        tvEdit.setVisibility(info.mTotalAmoun <= 0 || TextUtils.isEmpty(info.mQRcode)
                || !info.mIsMember ? View.GONE : View.VISIBLE);
        // With an empty string the old bitmap stays in place, but llQRCode has already been hidden
        // above.
        if (!TextUtils.isEmpty(info.mQRcode)) {
            ivScanCode.setImageBitmap(ScanCodeUtil.generateSimpleBitmap(info.mQRcode, 472, 472));
        }
    }

    @Override
    public void showError(Throwable e) {
        // An ErrorThrowable whose message contains "库存不足" replaces the payment area with an inline
        // warning and hides every action. Other ErrorThrowables are toasted, and any other
        // throwable is logged and toasted through toString.
        if (e instanceof ErrorThrowable) {
            if (e.getMessage().contains("库存不足")) {
                llQRCode.setVisibility(View.GONE);
                llNone.setVisibility(View.VISIBLE);
                tvPack.setVisibility(View.GONE);
                tvAmount.setVisibility(View.GONE);
                tvEdit.setVisibility(View.GONE);
                btnAccount.setVisibility(View.GONE);
                tvNonePay.setVisibility(View.GONE);
                tvWarning.setVisibility(View.VISIBLE);
                tvWarning.setText(e.getMessage());
            } else {
                ToastUtil.showToast(e.getMessage());
            }
        } else {
            LogUtil.e(e.toString());
            ToastUtil.showToast(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing extras default to 0. The values are stored in the presenter before the refetch,
        // because the fetch reads them when it starts, and the current selection is reused.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            double cardPay = data.getDoubleExtra("cardPay", 0);
            double totalPay = data.getDoubleExtra("totalPay", 0);
            getPresenter().setBuckle(cardPay);
            getPresenter().setTotalPay(totalPay);
            getPresenter().requestOrderInfo(tvPayAli.isSelected());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores the value captured in initData, so leaving the screen undoes the forced
        // brightness.
        ScreenBrightUtils.setBrightness(this, mOriginBrightValue);
    }

    @Override
    public void finish() {
        // Runs on every finish path, including the presenter's finishes after payment or billing.
        getPresenter().deleteLock();
        super.finish();
    }
}
