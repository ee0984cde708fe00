/*
 * Shows the receipt for a card order and prints it on a Bluetooth printer. The order id arrives in
 * the launching Intent under KEY_ORDER_ID and is handed to CardPrintAccountPresenter, which loads
 * a CardPrintInfo and calls back into showCardPrintInfo to fill the views bound in initView. On
 * start, and again after the user turns Bluetooth on through the system prompt, it tries to
 * reconnect to the printer address saved in app preferences. Pressing print asks for confirmation.
 * It then either has the presenter print using bitmaps taken from the logo and signature views, or
 * opens SearchBTActivity when no printer is connected.
 */
package com.hg.housekeeper.module.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CardPrintInfo;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.SearchBTActivity;
import com.hg.housekeeper.utils.BlueToothUtil;
import com.hg.housekeeper.utils.CommonUtil;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 完成打印收银单据
 */
@RequiresPresenter(CardPrintAccountPresenter.class)
public class CardPrintAccountActivity extends BaseActivity<CardPrintAccountPresenter> {

    /**
     * Request code shared by both Bluetooth-enable prompts; onActivityResult matches on it to
     * reconnect the printer after the user agrees.
     */
    private static final int REQUEST_BLUE = 1;
    private static final String KEY_ORDER_ID = "keyOrderId";

    private TextView tvCompanyName;
    private ImageView ivLogo;
    private TextView tvDate;
    private TextView tvName;//姓名
    private TextView tvCarCode;//车牌
    private TextView tvCode;//卡号
    private TextView tvCardType;//卡类型
    private TextView tvPackageName;//计次套餐
    private TextView tvYHAmount;//优惠金额
    private TextView tvCZAmount;//充值金额
    private TextView tvZSAmount;//赠送金额
    private TextView tvPackagePrice;//套餐金额
    private TextView tvPayAmount;//支付金额
    private TextView tvScore;
    private TextView tvAmount;
    private RecyclerView rvPack;
    private TextView tvMobile;
    private TextView tvAddress;
    private ImageView ivSign;
    private LinearLayout llCardInfo;

    /**
     * Builds the launch extras for this screen; the key must match the one getExtra reads, or the
     * presenter is given a null order id.
     */
    public static Bundle buildBundle(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // The presenter uses this id when its data request runs, so it has to be set before
        // requestPreviewData is called in initData.
        getPresenter().setOrderId(getIntent().getStringExtra(KEY_ORDER_ID));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_printaccount;
    }

    @Override
    protected void initView() {
        // Every view read by showCardPrintInfo and by the print click is bound here, so this must
        // run before any data is shown.
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCarCode = (TextView) findViewById(R.id.tvCarCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvCardType = (TextView) findViewById(R.id.tvCardType);
        tvPackageName = (TextView) findViewById(R.id.tvPackageName);
        tvYHAmount = (TextView) findViewById(R.id.tvYHAmount);
        tvPackagePrice = (TextView) findViewById(R.id.tvPackagePrice);
        tvCZAmount = (TextView) findViewById(R.id.tvCZAmount);
        tvZSAmount = (TextView) findViewById(R.id.tvZSAmount);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        llCardInfo = (LinearLayout) findViewById(R.id.llCardInfo);
        rvPack = (RecyclerView) findViewById(R.id.rvPack);
        ivSign = (ImageView) findViewById(R.id.ivSign);
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initData() {
        // Auto-measure plus disabled nested scrolling makes the package list measure itself to fit
        // its rows, with no nested scrolling of its own.
        LinearLayoutManager llmPackage = new LinearLayoutManager(this);
        llmPackage.setSmoothScrollbarEnabled(true);
        llmPackage.setAutoMeasureEnabled(true);
        rvPack.setLayoutManager(llmPackage);
        rvPack.setHasFixedSize(true);
        rvPack.setNestedScrollingEnabled(false);
        // Starts the data load; the result reaches showCardPrintInfo asynchronously, independent
        // of the Bluetooth step below.
        getPresenter().requestPreviewData();
        // When Bluetooth is off, the system prompt is shown and reconnection waits for
        // onActivityResult; otherwise it reconnects right away.
        if (!BlueToothUtil.getInstance().isBluetoothOn()) {
            BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
        } else {
            connectLastPrinter();
        }
    }

    /**
     * Reconnects to the last saved printer without user input. An empty saved address or an
     * existing connection ends the chain silently. connectDevice runs on a new thread, and only a
     * true result reaches the toast on the main thread. Errors go to showError, and the
     * subscription is dropped when the activity is destroyed.
     */
    private void connectLastPrinter() {
        Observable.just((String) SPHelp.getAppParam("sp_bt_address", ""))
                .filter(s -> !TextUtils.isEmpty(s))
                .filter(s -> !BlueToothUtil.getInstance().isConnected())
                .map(s -> BlueToothUtil.getInstance().connectDevice(s))
                .filter(aBoolean -> aBoolean)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aBoolean -> ToastUtil.showToast("打印机已连接"), this::showError);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.btnBack).subscribe(aVoid -> {
            finish();
        });
        // A click while Bluetooth is off only triggers the enable prompt and is swallowed, so the
        // user must tap print again once Bluetooth is on.
        ClickView(R.id.btnPrint)
                .filter(aVoid -> {
                    if (!BlueToothUtil.getInstance().isBluetoothOn()) {
                        BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    RemindDialog.show(this, new BaseDialog.DialogContent().setContent("是否打印结算单？"))
                            .setOnDialogRightListener(() -> {
                                // isConnected is read at the moment the dialog is confirmed, and
                                // the filter then runs on a new thread. When connected, the filter
                                // starts printing and returns false, so nothing reaches subscribe.
                                // When not connected, it passes the value on, and the printer
                                // search screen opens on the main thread.
                                Observable.just(BlueToothUtil.getInstance().isConnected())
                                        .filter(aBoolean -> {
                                            if (aBoolean) {
                                                // The logo and signature are captured from the views
                                                // as currently displayed, so what prints depends on
                                                // whether those images have loaded and are visible.
                                                getPresenter().printAccount(ImageUtils.view2Bitmap(ivLogo),
                                                        ImageUtils.view2Bitmap(ivSign));
                                            }
                                            return !aBoolean;
                                        })
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(aBoolean -> {
                                            LaunchUtil.launchActivity(this, SearchBTActivity.class);
                                        });
                            });
                });
    }

    /**
     * 显示收银单据明细
     */
    public void showCardPrintInfo(CardPrintInfo data) {
        // Visibility follows mType, and the presenter's printAccount applies the same conditions,
        // so a change here should be mirrored there. For example, mType 2 with mYHAmount 0 shows
        // the package name, package price and card balance, and hides the discount, recharge,
        // bonus and pay amount.
        tvCompanyName.setText(data.mGroupName);
        if (!TextUtils.isEmpty(data.mImgUrl)) {
            UiUtil.setImage(ivLogo, CommonUtil.getRealFileUrl(data.mImgUrl));
        } else {
            ivLogo.setVisibility(View.GONE);
        }
        // mCreateTime is in seconds; multiplying by 1000L gives milliseconds and keeps the product
        // in long arithmetic.
        tvDate.setText("办理日期:" + TimeUtils.millis2String(data.mCreateTime * 1000L, "yyyy/MM/dd HH:mm:ss"));
        tvName.setText("姓名:" + data.mCustomerName);
        tvCarCode.setText("车牌:" + data.mCarCode);
        tvCode.setText("卡号:" + data.mCode);
        tvCardType.setText("卡类型:" + data.mCardName);
        tvPackageName.setText("计次套餐:" + data.mPackageName);
        tvPackageName.setVisibility(data.mType == 2 || data.mType == 3 ? View.VISIBLE : View.GONE);
        tvPackagePrice.setText("套餐金额:" + NumberUtils.priceFormat(data.mPackageAmount));
        tvPackagePrice.setVisibility(data.mType == 2 || data.mType == 3 ? View.VISIBLE : View.GONE);
        tvYHAmount.setText("优惠金额:" + NumberUtils.priceFormat(data.mYHAmount));
        tvYHAmount.setVisibility((data.mType == 2 || data.mType == 3) && data.mYHAmount != 0 ? View.VISIBLE : View.GONE);
        tvCZAmount.setText("充值金额:" + NumberUtils.priceFormat(data.mCZAmount));
        tvCZAmount.setVisibility((data.mType == 0 || data.mType == 1) ? View.VISIBLE : View.GONE);
        tvZSAmount.setText("赠送金额:" + NumberUtils.priceFormat(data.mZSAmount));
        tvZSAmount.setVisibility((data.mType == 0 || data.mType == 1) && data.mZSAmount != 0 ? View.VISIBLE : View.GONE);
        tvScore.setText("赠送积分:" + data.mScore);
        tvScore.setVisibility(data.mScore != 0 ? View.VISIBLE : View.GONE);
        tvPayAmount.setText("支付金额:" + NumberUtils.priceFormat(data.mPayAmount));
        // Pay amount is shown only alongside the discount line, under exactly the same condition.
        tvPayAmount.setVisibility(((data.mType == 2 || data.mType == 3) && data.mYHAmount != 0) ? View.VISIBLE : View.GONE);
        tvAmount.setText("卡内余额:" + NumberUtils.priceFormat(data.mAmount));
        tvAmount.setVisibility((data.mType == 1 || data.mType == 2) ? View.VISIBLE : View.GONE);
        // With no package items, the llCardInfo block is hidden and no adapter is set on rvPack.
        if (data.mPackageList == null || data.mPackageList.size() == 0) {
            llCardInfo.setVisibility(View.GONE);
        } else {
            // Each row shows the package name, the count from mShopNum and the end date, which is
            // also stored in seconds.
            rvPack.setAdapter(new CommonAdapter<CardPrintInfo.PackageListBean>(this, R.layout.item_print_project, data.mPackageList) {
                @Override
                protected void convert(ViewHolder holder, CardPrintInfo.PackageListBean data, int position) {
                    holder.setText(R.id.tvName, data.mPackageName);
                    holder.setText(R.id.tvNum, String.valueOf(data.mShopNum));
                    holder.setText(R.id.tvValue, TimeUtils.millis2String(data.mEndTime * 1000L, "yyyy/MM/dd"));
                }
            });
        }
        tvMobile.setText("门店电话:" + data.mTel);
        tvAddress.setText("门店地址:" + data.mAddress);
        // Unlike ivLogo, ivSign is explicitly made visible again, so a later call that has a
        // signature shows it even after an earlier call hid it.
        if (!TextUtils.isEmpty(data.mSignatureUrl)) {
            ivSign.setVisibility(View.VISIBLE);
            UiUtil.setImage(ivSign, CommonUtil.getRealFileUrl(data.mSignatureUrl));
        } else {
            ivSign.setVisibility(View.GONE);
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setStatusBarColor(R.color.white);
    }

    @Override
    public void onBackPressed() {
        // Back returns to CardActivity with FLAG_ACTIVITY_CLEAR_TOP, not to whichever screen
        // launched this one, and then finishes this activity.
        LaunchUtil.launchActivityWithFlag(this, CardActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers reconnection; result codes other than OK and canceled are
        // ignored.
        if (requestCode == REQUEST_BLUE) {
            if (resultCode == RESULT_OK) {
                ToastUtil.showToast("打开蓝牙成功！");
                connectLastPrinter();
            }
            if (resultCode == RESULT_CANCELED) {
                ToastUtil.showToast("放弃打开蓝牙！");
            }
        }
    }
}
