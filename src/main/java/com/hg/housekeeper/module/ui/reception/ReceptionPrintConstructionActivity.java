/*
 * Shows a construction-sheet preview for an order and prints it on a Bluetooth printer through
 * ReceptionPrintPresenter. The order id comes from the launch bundle, and showPreviewData fills
 * the header, descriptions, project list and signature. Bluetooth is switched on or the saved
 * printer reconnected when the screen starts and again after the enable prompt succeeds. Printing
 * sends only the logo and signature bitmaps to printConstruction. When no printer is connected,
 * the search screen opens instead.
 */
package com.hg.housekeeper.module.ui.reception;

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
import com.hg.housekeeper.data.model.OrderPreviewInfo;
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
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(ReceptionPrintPresenter.class)
public class ReceptionPrintConstructionActivity extends BaseActivity<ReceptionPrintPresenter> implements IPrintView {

    /**
     * Same key as buildBundle writes; getExtra reads it and passes null on if it is missing.
     */
    private static final String KEY_ORDER_ID = "keyOrderId";

    /**
     * Links the openBluetooth request to its answer in onActivityResult.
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
    private ImageView ivSign;

    /**
     * Packs the order id for launching this screen.
     */
    public static Bundle buildBundle(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Passes only the order id; unlike the bill screen, no act value is set.
        getPresenter().setOrderId(getIntent().getStringExtra(KEY_ORDER_ID));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_print_construction;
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
        ivSign = (ImageView) findViewById(R.id.ivSign);

        // Auto-measure plus disabled nested scrolling make the list grow with its rows inside the
        // page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvProject.setLayoutManager(layoutManager);
        rvProject.setHasFixedSize(true);
        rvProject.setNestedScrollingEnabled(false);


        rvProject.setLayoutManager(layoutManager);

        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initData() {
        // The preview request and the printer connection proceed in parallel.
        getPresenter().requestData();
        if (!BlueToothUtil.getInstance().isBluetoothOn()) {
            // Connection is deferred until onActivityResult reports that Bluetooth was enabled.
            BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
        } else {
            connectLastPrinter();
        }
    }

    /**
     * Connects to the printer address saved under sp_bt_address, skipping an empty address or an
     * existing connection. The blocking connectDevice call runs on a new thread. Success shows a
     * toast and failures go to showError, and the subscription ends with the activity.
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
                            = new BaseDialog.DialogContent().setContent("是否打印施工单？");
                    RemindDialog.show(this, dialogContent)
                            .setOnDialogRightListener(() -> Observable.just(BlueToothUtil.getInstance().isConnected())
                                    .filter(aBoolean -> {
                                        if (aBoolean) {
                                            // Bitmaps are taken from the views on the background
                                            // thread chosen by subscribeOn, including any logo or
                                            // signature view hidden by showPreviewData.
                                            getPresenter().printConstruction(ImageUtils.view2Bitmap(ivLogo), ImageUtils.view2Bitmap(ivSign));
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
        // A missing logo path hides the logo view.
        if (!TextUtils.isEmpty(data.mLogoImg)) {
            UiUtil.setImage(ivLogo, CommonUtil.getRealFileUrl(data.mLogoImg));
        } else {
            ivLogo.setVisibility(View.GONE);
        }
        tvCompanyName.setText(data.mGroupName);
        // Each header line is built from a label and a value, with the label handed to fillColor
        // together with TextColor_333.
        tvNO.setText(StringFormatUtil.fillColor(this, "工单号:" + data.mOrderID, "工单号:", R.color.TextColor_333));
        tvPrintTime.setText(StringFormatUtil.fillColor(this, "打印时间:" + data.mPrintDate, "打印时间:", R.color.TextColor_333));
        tvCarCode.setText(StringFormatUtil.fillColor(this, "车牌:" + data.mCarCode, "车牌:", R.color.TextColor_333));
        tvVin.setText(StringFormatUtil.fillColor(this, "VIN:" + data.mVin, "VIN:", R.color.TextColor_333));

        // Descriptions are joined with a trailing newline each; none at all hides the section.
        if (data.mDescribeList == null || data.mDescribeList.size() == 0) {
            llDescribe.setVisibility(View.GONE);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (OrderPreviewInfo.DescribeListBean bean : data.mDescribeList) {
                stringBuilder.append(bean.mContent).append("\n");
            }
            tvDescribeContent.setText(stringBuilder.toString());
        }

        // Visibility is set in both branches, so the signature view always follows the current
        // data.
        if (!TextUtils.isEmpty(data.mPrintSignature)) {
            ivSign.setVisibility(View.VISIBLE);
            UiUtil.setImage(ivSign, CommonUtil.getRealFileUrl(data.mPrintSignature));
        } else {
            ivSign.setVisibility(View.GONE);
        }

        if (data.mProjectList == null || data.mProjectList.size() == 0) {
            llProject.setVisibility(View.GONE);
        } else {
            // The third column shows the raw mConstruction text instead of a formatted amount,
            // which separates this sheet from the bill.
            rvProject.setAdapter(new CommonAdapter<OrderPreviewInfo.ProjectListBean>(this, R.layout.item_print_project, data.mProjectList) {
                @Override
                protected void convert(ViewHolder holder, OrderPreviewInfo.ProjectListBean projectListBean, int position) {
                    holder.setText(R.id.tvName, projectListBean.mProName);
                    holder.setText(R.id.tvNum, NumberUtils.priceFormat(projectListBean.mProNum));
                    holder.setText(R.id.tvValue, projectListBean.mConstruction);
                }
            });
        }

        // Only delivery time and service adviser follow the project list here; shop contacts and
        // remarks are not shown.
        tvMakeSpan.setText("预计交车时间:" + data.mMakespan);
        tvPickUpPeople.setText("服务顾问:" + data.mPickUpPeople);

    }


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
        // A white status bar in full-screen layout, matching the light mode set in initView.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setStatusBarColor(R.color.white);
    }
}
