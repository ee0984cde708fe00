/*
 * Shows a preview of an order's bill and prints it on a Bluetooth printer through
 * ReceptionPrintPresenter. getExtra hands the order id from the launch bundle to the presenter,
 * and initData asks the presenter for data. The IPrintView callback showPreviewData then fills the
 * layout. At the same time initData makes sure Bluetooth is on and reconnects to the last saved
 * printer. The print button asks for confirmation. When a printer is connected, the logo, the
 * signature and the remark views go to the presenter as bitmaps and strings; otherwise
 * SearchBTActivity is opened to pick a printer.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

@RequiresPresenter(ReceptionPrintPresenter.class)
public class ReceptionPrintBillActivity extends BaseActivity<ReceptionPrintPresenter> implements IPrintView {

    /**
     * Extra key written by buildBundle and read back by getExtra; an intent without it gives the
     * presenter a null order id.
     */
    private static final String KEY_ORDER_ID = "keyOrderId";
    /**
     * Request code passed to openBluetooth and matched in onActivityResult, so the user's answer
     * to the enable-Bluetooth prompt leads back to connectLastPrinter.
     */
    private static final int REQUEST_BLUE = 1;

    private ImageView ivLogo;
    private TextView tvCompanyName;
    private TextView tvNO;
    private TextView tvPrintTime;
    private TextView tvCarCode;
    private TextView tvVin;
    private LinearLayout llDescribe;
    private TextView tvDescribeContent;
    private LinearLayout llProject;
    private RecyclerView rvProject;
    private TextView tvMakeSpan;
    private TextView tvPickUpPeople;
    private TextView tvPickUpMobile;
    private TextView tvShopMobile;
    private TextView tvShopAddress;
    /**
     * Filled at runtime by showPreviewData with one view per remark; the print handler walks these
     * children to rebuild the remark content.
     */
    private LinearLayout llRemark;
    private ImageView ivSign;

    /**
     * Builds the launch extras for this screen under the same key that getExtra reads.
     */
    public static Bundle buildBundle(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    public void getExtra() {
        getPresenter().setOrderId(getIntent().getStringExtra(KEY_ORDER_ID));
        // Act 1 is set only on this screen; the construction screen never calls setAct.
        getPresenter().setAct(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_print_bill;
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
        tvMakeSpan = (TextView) findViewById(R.id.tvMakeSpan);
        tvPickUpPeople = (TextView) findViewById(R.id.tvPickUpPeople);
        tvPickUpMobile = (TextView) findViewById(R.id.tvPickUpMobile);
        tvShopMobile = (TextView) findViewById(R.id.tvShopMobile);
        tvShopAddress = (TextView) findViewById(R.id.tvShopAddress);
        llRemark = (LinearLayout) findViewById(R.id.llRemark);
        ivSign = (ImageView) findViewById(R.id.ivSign);


        // Auto-measure combined with disabled nested scrolling lets the project list take its
        // content height inside the page instead of scrolling on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvProject.setLayoutManager(layoutManager);
        rvProject.setHasFixedSize(true);
        rvProject.setNestedScrollingEnabled(false);

        rvProject.setLayoutManager(layoutManager);

        // Light status bar mode matches the white status bar colour returned by getStatusBar.
        BarUtils.setStatusBarLightMode(this, true);
    }


    @Override
    protected void initData() {
        // The data request and the Bluetooth check start together, so connecting to the printer
        // does not wait for the preview to load.
        getPresenter().requestData();

        if (!BlueToothUtil.getInstance().isBluetoothOn()) {
            // Shows the system prompt; the connection is retried only if onActivityResult later
            // receives RESULT_OK.
            BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
        } else {
            connectLastPrinter();
        }
    }

    /**
     * Reconnects to the address stored under sp_bt_address. It stops early when nothing is stored
     * or a device is already connected. connectDevice runs on a new thread and the result comes
     * back on the main thread. A toast appears only when connectDevice returns true, and errors go
     * to showError. Binding to DESTROY drops a result that arrives after the screen is gone.
     */
    private void connectLastPrinter() {
        Observable.just((String) SPHelp.getAppParam("sp_bt_address", ""))
                .filter(s -> !TextUtils.isEmpty(s))
                .filter(s -> !BlueToothUtil.getInstance().isConnected())
                .map(s -> BlueToothUtil.getInstance().connectDevice(s))
                .filter(aBoolean -> aBoolean)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aBoolean -> ToastUtil.showToast("打印机已连接"), throwable -> showError(throwable));
    }


    @Override
    protected void setListener() {
        ClickView(R.id.btnBack).subscribe(aVoid -> finish());
        ClickView(R.id.btnPrint)
                .filter(aVoid -> {
                    if (!BlueToothUtil.getInstance().isBluetoothOn()) {
                        BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    BaseDialog.DialogContent dialogContent
                            = new BaseDialog.DialogContent().setContent("是否打印账单预览？");
                    RemindDialog.show(this, dialogContent)
                            .setOnDialogRightListener(() -> Observable.just(BlueToothUtil.getInstance().isConnected())
                                    .filter(aBoolean -> {
                                        if (aBoolean) {
                                            // Text children and image children go into separate
                                            // lists, each keeping its own order from llRemark.
                                            List<String> remarkStrs = new ArrayList<>();
                                            List<Bitmap> remarkBitmaps = new ArrayList<>();
                                            View view;
                                            for (int i = 0; i < llRemark.getChildCount(); i++) {
                                                view = llRemark.getChildAt(i);
                                                if (view instanceof TextView) {
                                                    remarkStrs.add(((TextView) view).getText().toString());
                                                }
                                                if (view instanceof ImageView) {
                                                    remarkBitmaps.add(ImageUtils.view2Bitmap(view));
                                                }
                                            }
                                            // The filter body runs on the thread chosen by
                                            // subscribeOn, so the views are rendered to bitmaps
                                            // and printBill is called there. A hidden logo or
                                            // signature view is still passed in.
                                            getPresenter().printBill(ImageUtils.view2Bitmap(ivLogo),
                                                    ImageUtils.view2Bitmap(ivSign),
                                                    remarkStrs, remarkBitmaps);
                                        }
                                        return !aBoolean;
                                    })
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aBoolean -> LaunchUtil.launchActivity(this, SearchBTActivity.class)));
                });
    }

    @Override
    public void showPreviewData(OrderPreviewInfo data) {
        // An empty logo path hides the view, so the bill has no logo area.
        if (!TextUtils.isEmpty(data.mLogoImg)) {
            UiUtil.setImage(ivLogo, CommonUtil.getRealFileUrl(data.mLogoImg));
        } else {
            ivLogo.setVisibility(View.GONE);
        }
        tvCompanyName.setText(data.mGroupName);
        // fillColor receives the whole line together with its label prefix and TextColor_333. For
        // example "工单号:" plus an order id.
        tvNO.setText(StringFormatUtil.fillColor(this, "工单号:" + data.mOrderID, "工单号:", R.color.TextColor_333));
        tvPrintTime.setText(StringFormatUtil.fillColor(this, "打印时间:" + data.mPrintDate, "打印时间:", R.color.TextColor_333));
        tvCarCode.setText(StringFormatUtil.fillColor(this, "车牌:" + data.mCarCode, "车牌:", R.color.TextColor_333));
        tvVin.setText(StringFormatUtil.fillColor(this, "VIN:" + data.mVin, "VIN:", R.color.TextColor_333));


        // Each description is followed by a newline, so ["A","B"] becomes "A\nB\n". A null or
        // empty list hides the whole section.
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
            // One row per project using item_print_project. On the bill the third column holds the
            // amount formatted with priceFormat.
            rvProject.setAdapter(new CommonAdapter<OrderPreviewInfo.ProjectListBean>(this, R.layout.item_print_project, data.mProjectList) {
                @Override
                protected void convert(ViewHolder holder, OrderPreviewInfo.ProjectListBean projectListBean, int position) {
                    holder.setText(R.id.tvName, projectListBean.mProName);
                    // The project count goes through priceFormat as well, so it uses the same
                    // number formatting as the amount.
                    holder.setText(R.id.tvNum, NumberUtils.priceFormat(projectListBean.mProNum));
                    holder.setText(R.id.tvValue, NumberUtils.priceFormat(projectListBean.mAmount));
                }
            });
        }

        tvMakeSpan.setText("预计交车时间:" + data.mMakespan);
        tvPickUpPeople.setText("服务顾问:" + data.mPickUpPeople);
        tvPickUpMobile.setText("服务顾问电话:" + data.mPickUpMobile);

        tvShopMobile.setText("门店电话:" + data.mGroupTel);
        tvShopAddress.setText("门店地址:" + data.mGroupAddress);

        // The signature view is set visible or gone explicitly, so it follows the latest data.
        if (!TextUtils.isEmpty(data.mPrintSignature)) {
            ivSign.setVisibility(View.VISIBLE);
            UiUtil.setImage(ivSign, CommonUtil.getRealFileUrl(data.mPrintSignature));
        } else {
            ivSign.setVisibility(View.GONE);
        }

        // Remarks naming an image file are shown as pictures, all others as HTML text
        if (data.mRemarkList != null && data.mRemarkList.size() != 0) {
            for (String s : data.mRemarkList) {
                // A match anywhere in the string counts, so "a.png?x=1" becomes an image as well;
                // every other remark becomes text.
                if (s.contains("png") || s.contains("jpeg") || s.contains("jpg")) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT
                            , AutoUtils.getPercentHeightSize(920)));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    UiUtil.setImage(imageView, CommonUtil.getRealFileUrl(s));
                    llRemark.addView(imageView);
                } else {
                    TextView textView = new TextView(this);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(ContextCompat.getColor(this, R.color.TextColor_333));
                    // Remark text is parsed as HTML, so markup in it shows as styling rather than
                    // as raw tags.
                    textView.setText(Html.fromHtml(s));
                    llRemark.addView(textView);
                }
            }
        }

    }

    /**
     * Handles only the enable-Bluetooth request. Success reconnects the saved printer, and a
     * cancel just shows a toast. Any other result code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    @Override
    public StatusBarValue getStatusBar() {
        // Full-screen layout with a white status bar, used together with the light mode set in
        // initView.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setStatusBarColor(R.color.white);
    }
}
