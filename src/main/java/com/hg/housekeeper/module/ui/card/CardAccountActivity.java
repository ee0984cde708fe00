/*
 * Runs the settlement screen for a membership card order, where the customer pays by scanning a QR
 * code with Alipay or WeChat. The CardPayParams arrive under the "data" extra and go straight to
 * the presenter, which fetches payment info and returns it through showPayInfo. Tapping a payment
 * tab sets the shared params' action flag, recolors the screen and fetches again. The window is
 * kept out of screenshots and non-secure displays, and brightness is held at full while the screen
 * is in front, then restored in onStop. A manual settlement button asks the presenter to settle
 * the order.
 */
package com.hg.housekeeper.module.ui.card;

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
import com.hg.housekeeper.data.model.CardPayInfo;
import com.hg.housekeeper.data.model.CardPayParams;
import com.hg.housekeeper.module.ui.BaseSoftActivity;
import com.hg.housekeeper.utils.ScanCodeUtil;
import com.hg.housekeeper.utils.ScreenBrightUtils;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

/**
 * 结算收款
 */
@RequiresPresenter(CardAccountPresenter.class)
public class CardAccountActivity extends BaseSoftActivity<CardAccountPresenter> {

    private LinearLayout llContent;
    private TextView tvPayAli;
    private TextView tvPayWechat;
    private TextView tvCompanyName;
    private TextView tvPayAmount;
    private TextView tvCodeHint;
    private ImageView ivScanCode;
    private TextView tvWarning;
    private LinearLayout llQRCode;
    private LinearLayout llNone;
    private TextView tvNonePay;
    private Button btnAccount;

    /**
     * Brightness level captured in initData, before this screen changes it, and written back in
     * onStop to undo the 255 that onResume sets.
     */
    private int mOriginBrightValue;

    /**
     * Stores the params under "data", the same key getExtra reads, so both sides must keep that
     * key in step.
     */
    public static Bundle buildBundle(CardPayParams params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", params);
        return bundle;
    }

    @Override
    public void getExtra() {
        // The params object is given to the presenter and shared by both from here on, so changes
        // made by the click handlers reach the presenter's requests.
        CardPayParams params = (CardPayParams) getIntent().getSerializableExtra("data");
        getPresenter().setCardPayParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the secure flag is already on the window when content is
        // first shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so full brightness comes back after each pause;
        // onStop restores the saved level.
        ScreenBrightUtils.setBrightness(this, 255);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("结算收款");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        llContent = (LinearLayout) findViewById(R.id.llContent);
        tvPayAli = (TextView) findViewById(R.id.tvPayAli);
        tvPayWechat = (TextView) findViewById(R.id.tvPayWechat);
        tvCodeHint = (TextView) findViewById(R.id.tvCodeHint);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        ivScanCode = (ImageView) findViewById(R.id.ivScanCode);
        tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
        tvWarning = (TextView) findViewById(R.id.tvWarning);
        llQRCode = (LinearLayout) findViewById(R.id.llQRCode);
        llNone = (LinearLayout) findViewById(R.id.llNone);
        btnAccount = (Button) findViewById(R.id.btnAccount);
        tvNonePay = (TextView) findViewById(R.id.tvNonePay);
    }

    @Override
    protected void initData() {
        mOriginBrightValue = ScreenBrightUtils.getScreenBrightness(this);
        // Alipay is the default: action true goes with payMethod 2, the same pair the Alipay tab
        // uses. The first fetch is not made here; the presenter starts it when it takes the view.
        getPresenter().getCardPayParams().setAction(true);
        setPayMethod(2);
    }

    @Override
    protected void setListener() {
        // The action flag must be set before requestPayInfo, because the presenter's request
        // factories read isAction() from the shared params at the moment the request starts. True
        // means Alipay, false means WeChat.
        ClickView(tvPayAli)
                .subscribe(aVoid -> {
                    getPresenter().getCardPayParams().setAction(true);
                    setPayMethod(2);
                    getPresenter().requestPayInfo();
                });

        ClickView(tvPayWechat)
                .subscribe(aVoid -> {
                    getPresenter().getCardPayParams().setAction(false);
                    setPayMethod(1);
                    getPresenter().requestPayInfo();
                });

        ClickView(btnAccount)
                .subscribe(aVoid -> getPresenter().cardSettlement());
    }

    /**
     * Renders the fetched payment info. The QR code or amount decides between the payment panel
     * and the no-payment panel, and the selected tab decides the warning text. Any exception
     * thrown while rendering is caught and dropped.
     */
    public void showPayInfo(CardPayInfo cardPayInfo) {
        try {
            tvCompanyName.setText(cardPayInfo.mCompanyName);

            // The condition comes down to "QR code present, or amount not zero". For example, an
            // empty QR code with amount 0 goes to the else branch, while an empty QR code with
            // amount 12.5 shows the amount but no code.
            if (!TextUtils.isEmpty(cardPayInfo.mQRcode)
                    || (TextUtils.isEmpty(cardPayInfo.mQRcode)
                    && cardPayInfo.mPayAmount != 0)) {
                tvPayAmount.setText("本次付款:￥" + NumberUtils.priceFormat(cardPayInfo.mPayAmount));
                if (!TextUtils.isEmpty(cardPayInfo.mQRcode)) {
                    // Draws the QR string as a 472 by 472 pixel bitmap.
                    ivScanCode.setImageBitmap(ScanCodeUtil.generateSimpleBitmap(cardPayInfo.mQRcode, 472, 472));
                }
                // The tab selection was set by setPayMethod before the request. The warning shows
                // only when the chosen channel's flag (mIsAlipay for Alipay, mMCHID for WeChat) is
                // false.
                tvWarning.setText(this.tvPayAli.isSelected() ? "您未对接支付宝支付，现联系售后即可免费对接。售后QQ：123456789" : "您暂未对接微信支付，请联系售后对接！");
                tvWarning.setVisibility(tvPayAli.isSelected() ? cardPayInfo.mIsAlipay ? View.GONE : View.VISIBLE : cardPayInfo.mMCHID ? View.GONE : View.VISIBLE);

                // Either channel flag together with a QR code shows the code panel; neither branch
                // checks which tab is selected.
                if (cardPayInfo.mIsAlipay && !TextUtils.isEmpty(cardPayInfo.mQRcode)) {
                    llQRCode.setVisibility(View.VISIBLE);
                    llNone.setVisibility(View.GONE);
                } else if (cardPayInfo.mMCHID && !TextUtils.isEmpty(cardPayInfo.mQRcode)) {
                    llQRCode.setVisibility(View.VISIBLE);
                    llNone.setVisibility(View.GONE);
                } else {
                    llNone.setVisibility(View.VISIBLE);
                    llQRCode.setVisibility(View.GONE);
                }

            } else {
                // With nothing to pay and no code, the screen shows the no-payment text and the
                // settlement button so the order can be settled by hand.
                llQRCode.setVisibility(View.GONE);
                llNone.setVisibility(View.VISIBLE);
                tvNonePay.setVisibility(View.VISIBLE);
                btnAccount.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据payMethod更新UI
     *
     * @param payMethod 1.微信 2.支付宝
     */
    private void setPayMethod(int payMethod) {
        tvPayAli.setSelected(payMethod == 2);
        tvPayWechat.setSelected(payMethod == 1);
        // Alipay (2) uses colorPrimary and WeChat (1) uses Color_5DA665. The same color goes to
        // the content, the button, the title bar and the status bar.
        llContent.setBackgroundColor(ContextCompat.getColor(this, payMethod == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        tvCodeHint.setText(payMethod == 1 ? "微信扫一扫，完成支付" : "支付宝扫一扫，完成支付");

        btnAccount.setBackgroundColor(ContextCompat.getColor(this, payMethod == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        getBaseTitleBar().getTitleBarView().setBackgroundColor(ContextCompat.getColor(this, payMethod == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        setStatusBar(payMethod == 2 ? R.color.colorPrimary : R.color.Color_5DA665);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Puts back the level captured in initData, so leaving the screen does not keep full
        // brightness.
        ScreenBrightUtils.setBrightness(this, mOriginBrightValue);
    }
}
