/*
 * Shows a work order's settlement preview and prints it on a Bluetooth printer. getExtra hands the
 * order id and the value 2 to the presenter, initView binds the views and list layouts, and
 * initData asks the presenter for data while either asking the user to turn on Bluetooth or
 * reconnecting to the last saved printer. showPreviewData, the IPrintView callback, fills the
 * views from an OrderPreviewInfo and builds the remark views at runtime. The print button confirms
 * through a dialog. It then snapshots the logo, signature and remark children and passes them to
 * the presenter's printAccount, or opens SearchBTActivity when no printer is connected.
 */
package com.hg.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.OrderPreviewInfo;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.SearchBTActivity;
import com.hg.housekeeper.utils.BlueToothUtil;
import com.hg.housekeeper.utils.CommonUtil;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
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
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @aboutContent: 结算打印
 */
@RequiresPresenter(ReceptionPrintPresenter.class)
public class ReceptionPrintAccountActivity extends BaseActivity<ReceptionPrintPresenter> implements IPrintView {
    /**
     * Extra key written by buildBundle and read back by getExtra, so both sides must keep using
     * this same constant.
     */
    private static final String KEY_ORDER_ID = "keyOrderId";// 工单id
    /**
     * Request code given to openBluetooth; onActivityResult reacts only to results carrying this
     * code.
     */
    private static final int REQUEST_BLUE = 1; // 打开蓝牙请求码

    private ImageView ivLogo;// 顶部店铺logo
    private TextView tvCompanyName;// 门店名称
    private TextView tvNO;// 工单号
    private TextView tvPrintTime;// 打印时间
    private TextView tvCarCode;// 车牌
    private TextView tvVin;// 车架号
    private LinearLayout llDescribe;// 控制是否有故障描述
    private TextView tvDescribeContent;// 故障描述
    private LinearLayout llProject;// 控制是否有维修项目
    private RecyclerView rvProject;// 维修项目
    private TextView tvDiscountAmount;// 整单优惠
    private TextView tvReceivable;// 实际金额
    private TextView tvPayMethodLabel;// 收款方式标题
    private RecyclerView rvPayMethod;// 收款方式
    private LinearLayout llCardInfo;// 控制有没有会员卡信息
    private TextView tvCardNO;// 卡号
    private TextView tvBalance;// 余额
    private TextView tvIntegral;// 积分
    /**
     * Header row of the package list; hidden when the card has no package entries.
     */
    private LinearLayout llPackTitle;
    private RecyclerView rvPack;// 套餐
    private TextView tvPickUpPeople;// 服务顾问
    private TextView tvPickUpMobile;// 服务顾问电话
    private TextView tvShopMobile;// 门店电话
    private TextView tvShopAddress;// 门店地址
    /**
     * Filled at runtime by showPreviewData and read back child by child when printing, so its
     * children must stay TextViews or ImageViews for them to be printed.
     */
    private LinearLayout llRemark;// 注意事项
    private ImageView ivSign;// 签名

    /**
     * Builds the launch extras for this screen; the order id is stored under KEY_ORDER_ID, and
     * getExtra reads it back from the intent.
     */
    public static Bundle buildBundle(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // getStringExtra yields null when the launcher did not supply the key, and that null is
        // passed to the presenter unchanged.
        getPresenter().setOrderId(getIntent().getStringExtra(KEY_ORDER_ID));
        getPresenter().setAct(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_print_account;
    }

    @Override
    protected void initView() {
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvNO = (TextView) findViewById(R.id.tvNO);
        tvPrintTime = (TextView) findViewById(R.id.tvPrintTime);
        tvCarCode = (TextView) findViewById(R.id.tvCarCode);
        tvVin = (TextView) findViewById(R.id.tvVin);
        llDescribe = (LinearLayout) findViewById(R.id.llDescribe);
        tvDescribeContent = (TextView) findViewById(R.id.tvDescribeContent);
        llProject = (LinearLayout) findViewById(R.id.llProject);
        rvProject = (RecyclerView) findViewById(R.id.rvProject);
        tvDiscountAmount = (TextView) findViewById(R.id.tvDiscountAmount);
        tvReceivable = (TextView) findViewById(R.id.tvReceivable);
        tvPayMethodLabel = (TextView) findViewById(R.id.tvPayMethodLabel);
        rvPayMethod = (RecyclerView) findViewById(R.id.rvPayMethod);
        llCardInfo = (LinearLayout) findViewById(R.id.llCardInfo);
        tvCardNO = (TextView) findViewById(R.id.tvCardNO);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvIntegral = (TextView) findViewById(R.id.tvIntegral);
        llPackTitle = (LinearLayout)findViewById(R.id.llPackTitle);
        rvPack = (RecyclerView) findViewById(R.id.rvPack);
        tvPickUpPeople = (TextView) findViewById(R.id.tvPickUpPeople);
        tvPickUpMobile = (TextView) findViewById(R.id.tvPickUpMobile);
        tvShopMobile = (TextView) findViewById(R.id.tvShopMobile);
        tvShopAddress = (TextView) findViewById(R.id.tvShopAddress);
        llRemark = (LinearLayout) findViewById(R.id.llRemark);
        ivSign = (ImageView) findViewById(R.id.ivSign);

        // Each list gets its own layout manager, as a RecyclerView needs one of its own;
        // auto-measure lets the list size itself to its items inside the scrolling page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvProject.setLayoutManager(linearLayoutManager);
        rvProject.setHasFixedSize(true);
        // Turning nested scrolling off lets the outer page scroll as one piece instead of the
        // inner list taking the gesture.
        rvProject.setNestedScrollingEnabled(false);

        LinearLayoutManager packLayoutManager = new LinearLayoutManager(this);
        packLayoutManager.setSmoothScrollbarEnabled(true);
        packLayoutManager.setAutoMeasureEnabled(true);
        rvPack.setLayoutManager(packLayoutManager);
        rvPack.setHasFixedSize(true);
        rvPack.setNestedScrollingEnabled(false);

        // Payment methods are laid out two per row, so four entries give two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        rvPayMethod.setLayoutManager(gridLayoutManager);
        rvPayMethod.setHasFixedSize(true);
        rvPayMethod.setNestedScrollingEnabled(false);

        // Light mode draws dark status bar icons, which keeps them readable on the white bar that
        // getStatusBar requests.
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initData() {
        // The data request starts whatever the Bluetooth state is; when Bluetooth is off, the
        // system prompt is shown and the reconnect waits for onActivityResult.
        getPresenter().requestData();
        if (!BlueToothUtil.getInstance().isBluetoothOn()) {
            BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
        } else {
            connectLastPrinter(); // 连接最后使用的打印机
        }
    }

    // 连接最后使用的打印机
    private void connectLastPrinter() {
        // Reads the saved printer address, defaulting to an empty string, and stops quietly when
        // it is empty or a device is already connected. connectDevice runs on a new thread, and
        // only a true result reaches the main-thread toast. A false result ends the chain without
        // a message, while errors go to showError. bindUntilEvent drops the subscription when the
        // activity is destroyed.
        Observable.just((String) SPHelp.getAppParam("sp_bt_address", ""))
                .filter(s -> !TextUtils.isEmpty(s))
                .filter(s -> !BlueToothUtil.getInstance().isConnected())
                .map(s -> BlueToothUtil.getInstance().connectDevice(s))
                .filter(aBoolean -> aBoolean)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aBoolean -> ToastUtil.showToast("打印机已连接"), throwable -> showError(throwable));
    }

    @Override
    protected void setListener() {
        // The back button just closes the screen; no result is set.
        ClickView(R.id.btnBack).subscribe(aVoid -> finish());

        // When Bluetooth is off, the click asks the user to turn it on and is swallowed, so
        // printing needs a second tap after Bluetooth is enabled.
        ClickView(R.id.btnPrint)
                .filter(aVoid -> {
                    if (!BlueToothUtil.getInstance().isBluetoothOn()) {
                        BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    // Printing only goes on after the user presses the right-hand button of this
                    // confirmation dialog.
                    BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent().setContent(
                            "是否打印结算单？");
                    RemindDialog.show(this, dialogContent)
                            .setOnDialogRightListener(() -> {
                                        // The connected flag is read once, on the calling thread,
                                        // when just is built; the filter body then runs on the
                                        // thread given by subscribeOn.
                                        Observable.just(BlueToothUtil.getInstance().isConnected())
                                                .filter(aBoolean -> {
                                                            if (aBoolean) {
                                                                // Remark text and remark images go into two separate
                                                                // lists, each keeping its own order; how text and
                                                                // images were interleaved in llRemark is not carried
                                                                // over.
                                                                List<String> remarkStrs = new ArrayList<>();
                                                                List<Bitmap> remarkBitmaps = new ArrayList<>();
                                                                for (int i = 0; i < llRemark.getChildCount(); i++) {
                                                                    View view = llRemark.getChildAt(i);
                                                                    if (view instanceof TextView) {
                                                                        remarkStrs.add(((TextView) view).getText().toString());
                                                                    }
                                                                    if (view instanceof ImageView) {
                                                                        remarkBitmaps.add(ImageUtils.view2Bitmap(view));
                                                                    }
                                                                }
                                                                // The logo and signature are passed as bitmaps drawn
                                                                // from their views, not as the URLs they were loaded
                                                                // from.
                                                                getPresenter().printAccount(ImageUtils.view2Bitmap(ivLogo),
                                                                        ImageUtils.view2Bitmap(ivSign), remarkStrs, remarkBitmaps);

                                                            }
                                                            // The result is inverted: when connected, printing
                                                            // has already been started and the item is dropped;
                                                            // when not connected, the item passes on and opens
                                                            // the printer search screen.
                                                            return !aBoolean;
                                                        }

                                                )
                                                .subscribeOn(Schedulers.newThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(aBoolean -> LaunchUtil.launchActivity(this, SearchBTActivity.class));
                                    }

                            );

                });
    }

    @Override
    public void showPreviewData(OrderPreviewInfo data) {
        // An empty logo path hides the logo view; otherwise the path is turned into a full URL by
        // getRealFileUrl before it is loaded.
        if (!TextUtils.isEmpty(data.mLogoImg)) {
            UiUtil.setImage(ivLogo, CommonUtil.getRealFileUrl(data.mLogoImg));
        } else {
            ivLogo.setVisibility(View.GONE);
        }

        tvCompanyName.setText(data.mGroupName);
        // fillColor colours only the label prefix; for example, "工单号:" plus an id of 123 gives
        // "工单号:123" with only "工单号:" in TextColor_333.
        tvNO.setText(StringFormatUtil.fillColor(this, "工单号:" + data.mOrderID, "工单号:", R.color.TextColor_333));
        tvPrintTime.setText(StringFormatUtil.fillColor(this, "打印时间:" + data.mPrintDate, "打印时间:", R.color.TextColor_333));
        tvCarCode.setText(StringFormatUtil.fillColor(this, "车牌:" + data.mCarCode, "车牌:", R.color.TextColor_333));
        tvVin.setText(StringFormatUtil.fillColor(this, "VIN:" + data.mVin, "VIN:", R.color.TextColor_333));

        // A null or empty list hides the whole fault section; otherwise each entry is followed by
        // a newline, so entries "A" and "B" give "A\nB\n".
        if (data.mDescribeList == null || data.mDescribeList.size() == 0) {
            llDescribe.setVisibility(View.GONE);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (OrderPreviewInfo.DescribeListBean bean : data.mDescribeList) {
                stringBuilder.append(bean.mContent).append("\n");
            }
            tvDescribeContent.setText(stringBuilder.toString());
        }

        if (data.mProjectList == null || data.mProjectList.size() == 0) {
            llProject.setVisibility(View.GONE);
        } else {
            // Each project row shows the name, then the quantity and the amount, both formatted
            // with priceFormat.
            rvProject.setAdapter(new CommonAdapter<OrderPreviewInfo.ProjectListBean>(this, R.layout.item_print_project, data.mProjectList) {
                @Override
                protected void convert(ViewHolder holder, OrderPreviewInfo.ProjectListBean projectListBean, int position) {
                    holder.setText(R.id.tvName, projectListBean.mProName);
                    holder.setText(R.id.tvNum, NumberUtils.priceFormat(projectListBean.mProNum));
                    holder.setText(R.id.tvValue, NumberUtils.priceFormat(projectListBean.mAmount));
                }
            });
        }

        // When mPayInfo is null, this whole block is skipped and the discount, receivable and
        // payment views keep whatever the layout holds.
        if (data.mPayInfo != null) {
            tvDiscountAmount.setText(new StringBuilder("整单优惠:").append(NumberUtils.priceFormat(data.mPayInfo.mDiscountAmount)));
            tvReceivable.setText(new StringBuilder("实际金额:").append(NumberUtils.priceFormat(data.mPayInfo.mReceivable)));

            // Only the label is hidden when there are no payments; the list itself gets no adapter
            // and so shows no rows.
            if (data.mPayInfo.mPayList == null || data.mPayInfo.mPayList.size() == 0) {
                tvPayMethodLabel.setVisibility(View.GONE);
            } else {
                rvPayMethod.setAdapter(new CommonAdapter<OrderPreviewInfo.PayInfoBean.PayListBean>(this, R.layout.item_print_paymethod, data.mPayInfo.mPayList) {
                    @Override
                    protected void convert(ViewHolder holder, OrderPreviewInfo.PayInfoBean.PayListBean payListBean, int position) {
                        // Each cell reads as the method text, a colon, then the formatted amount,
                        // for example "现金:" followed by the price.
                        holder.setText(R.id.tvValue, new StringBuilder(payListBean.mText).append(":").append(NumberUtils.priceFormat(payListBean.mAmount)).toString());
                    }
                });
            }
        }

        // The card block is shown only when card info exists and carries a non-empty card code.
        if (data.mCardInfo == null || TextUtils.isEmpty(data.mCardInfo.mCode)) {
            llCardInfo.setVisibility(View.GONE);
        } else {
            tvCardNO.setText("卡号:" + data.mCardInfo.mCode);
            tvBalance.setText("余额:" + NumberUtils.priceFormat(data.mCardInfo.mAmount));
            tvIntegral.setText("积分:" + String.valueOf(data.mCardInfo.mScore));
            if (data.mCardInfo.mPackList == null || data.mCardInfo.mPackList.size() == 0) {
                llPackTitle.setVisibility(View.GONE);
            } else {
                // Package rows reuse the project item layout: the shop name goes in the name
                // column, the use count in the quantity column and the surplus, formatted as a
                // price, in the value column.
                rvPack.setAdapter(new CommonAdapter<OrderPreviewInfo.CardInfoBean.PackListBean>(this, R.layout.item_print_project,data.mCardInfo.mPackList) {
                    @Override
                    protected void convert(ViewHolder holder, OrderPreviewInfo.CardInfoBean.PackListBean packListBean, int position) {
                        holder.setText(R.id.tvName, packListBean.mShopName);
                        holder.setText(R.id.tvNum, String.valueOf(packListBean.mPackageUse));
                        holder.setText(R.id.tvValue, NumberUtils.priceFormat(packListBean.mPackageSurplus));
                    }
                });

            }
        }
        tvPickUpPeople.setText("服务顾问:" + data.mPickUpPeople);
        tvPickUpMobile.setText("服务顾问电话:" + data.mPickUpMobile);
        tvShopMobile.setText(new StringBuilder("门店电话:").append(data.mGroupTel));
        tvShopAddress.setText(new StringBuilder("门店地址:").append(data.mGroupAddress));
        // The signature view is made visible explicitly before loading, so a non-empty path shows
        // it whatever the layout's default visibility is.
        if (!TextUtils.isEmpty(data.mPrintSignature)) {
            ivSign.setVisibility(View.VISIBLE);
            UiUtil.setImage(ivSign, CommonUtil.getRealFileUrl(data.mPrintSignature));
        } else {
            ivSign.setVisibility(View.GONE);
        }

        // Each remark is sorted by substring. Entries containing png, jpeg or jpg become
        // full-width images scaled with FIT_XY, with a height that AutoUtils converts from 920
        // design units. Every other entry is rendered as HTML into a TextView in TextColor_333.
        // Views are appended to llRemark in list order.
        if (data.mRemarkList != null && data.mRemarkList.size() != 0) {
            for (String s : data.mRemarkList) {
                if (s.contains("png") || s.contains("jpeg") || s.contains("jpg")) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(920)));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    UiUtil.setImage(imageView,CommonUtil.getRealFileUrl(s));
                    llRemark.addView(imageView);
                } else {
                    TextView textView = new TextView(this);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(ContextCompat.getColor(this, R.color.TextColor_333));
                    textView.setText(Html.fromHtml(s));
                    llRemark.addView(textView);
                }
            }
        }
    }

    /**
     * Result of the enable-Bluetooth prompt: on success, the screen reconnects to the last
     * printer; on cancel, it only shows a toast, and the print button will prompt again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BLUE) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtil.showToast("打开蓝牙成功！");
                connectLastPrinter();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showToast("放弃打开蓝牙！");
            }
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        // Full-screen layout with a white status bar, used together with the light-mode icons set
        // in initView.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setStatusBarColor(R.color.white);
    }

}
