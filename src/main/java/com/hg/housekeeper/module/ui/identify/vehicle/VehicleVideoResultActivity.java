/*
 * Shows a vehicle record passed in the launch intent and lets the user edit it. It also checks
 * whether a customer already uses the entered plate. Each field edit and date pick is written
 * straight back into the one shared VehicleBaseInfo, so every later action reads the edited
 * values: adding a customer, covering an existing customer's car, or posting a VehicleEvent. Plate
 * lookups go through the presenter, which calls back getCustomerSuccess or getCustomerFailed to
 * switch between the exists and none panels. Covering a car runs through a confirm dialog, then
 * the presenter's upload-and-replace request, and ends in replaceSuccess.
 */
package com.hg.housekeeper.module.ui.identify.vehicle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.event.VehicleEvent;
import com.hg.housekeeper.data.model.CustomerInfo;
import com.hg.housekeeper.module.dialog.CoverRemindDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.dialog.ToCustomerRemindDialog;
import com.hg.housekeeper.module.ui.BaseSoftActivity;
import com.hg.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.dialog.BaseDialog.DialogContent;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(VehicleVideoResultPresenter.class)
public class VehicleVideoResultActivity extends BaseSoftActivity<VehicleVideoResultPresenter> {

    /**
     * Packs the two extras that getExtra reads back, so the keys "data" and "isFromEdit" must
     * match on both sides.
     */
    public static Bundle buildBundle(VehicleBaseInfo baseInfo, boolean isFromEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", baseInfo);
        bundle.putBoolean("isFromEdit", isFromEdit);
        return bundle;
    }

    /**
     * The single mutable record edited on this screen; text listeners and date pickers write into
     * it, and every outgoing action reads from it.
     */
    private VehicleBaseInfo mVehicleBaseInfo;

    /**
     * True when opened from an edit flow: the fill panel is shown and the exists/none panels are
     * never toggled.
     */
    private boolean mIsFromEdit;

    @Override
    public void getExtra() {
        super.getExtra();
        mVehicleBaseInfo = (VehicleBaseInfo) getIntent().getSerializableExtra("data");
        mIsFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
        // Dereferences the record, so a launch without a "data" extra fails here rather than
        // later.
        LogUtil.d(mVehicleBaseInfo.getVehicleText());
    }

    private ImageView ivPreview;
    private EditText edtCarCode;
    private EditText edtType;
    private EditText edtUserName;
    private EditText edtAddr;
    private EditText edtUseCharacte;
    private EditText edtMode;
    private EditText edtVin;
    private EditText edtEnginePN;
    private TextView tvRegisterDate;
    private TextView tvIssueDate;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("识别结果");
    }

    private LinearLayout llExist;
    private LinearLayout llNone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle_video_result;
    }

    @Override
    protected void initView() {
        ivPreview = (ImageView) findViewById(R.id.ivPreview);
        edtCarCode = (EditText) findViewById(R.id.edtCarCode);
        edtType = (EditText) findViewById(R.id.edtType);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtAddr = (EditText) findViewById(R.id.edtAddr);
        edtUseCharacte = (EditText) findViewById(R.id.edtUseCharacte);
        edtMode = (EditText) findViewById(R.id.edtMode);
        edtVin = (EditText) findViewById(R.id.edtVin);
        edtEnginePN = (EditText) findViewById(R.id.edtEnginePN);
        tvRegisterDate = (TextView) findViewById(R.id.tvRegisterDate);
        tvIssueDate = (TextView) findViewById(R.id.tvIssueDate);
        llExist = (LinearLayout) findViewById(R.id.llExist);
        llNone = (LinearLayout) findViewById(R.id.llNone);

        // llFill is visible only in edit mode; its tvFill button returns the edited record through
        // EventBus.
        findViewById(R.id.llFill).setVisibility(mIsFromEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        // Both Glide caches are skipped, so the file at the image path is decoded afresh on each
        // load; the default image covers both loading and failure.
        Glide.with(this)
                .load(mVehicleBaseInfo.getImagePath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.defaut_image)
                .error(R.drawable.defaut_image)
                .into(ivPreview);

        edtCarCode.setText(mVehicleBaseInfo.mCardNo);
        edtType.setText(mVehicleBaseInfo.mVehicleType);
        edtUserName.setText(mVehicleBaseInfo.mName);
        edtAddr.setText(mVehicleBaseInfo.mAddr);
        edtUseCharacte.setText(mVehicleBaseInfo.mUseCharacte);
        edtMode.setText(mVehicleBaseInfo.mModel);
        edtVin.setText(mVehicleBaseInfo.mVin);
        edtEnginePN.setText(mVehicleBaseInfo.mEnginePN);
        // Dates are shown through the record's accessors, while the pickers below store raw
        // yyyyMMdd strings in mRegisterDate and mIssueDate.
        tvRegisterDate.setText(mVehicleBaseInfo.getRegisterDateConvert());
        tvIssueDate.setText(mVehicleBaseInfo.getIssueDate());
        // The first lookup starts only for a non-empty plate; with an empty plate neither panel
        // changes until the plate field emits.
        if (!TextUtils.isEmpty(mVehicleBaseInfo.mCardNo)) {
            getPresenter().getCustomer(mVehicleBaseInfo.mCardNo);
        }
    }

    @Override
    protected void setListener() {
        // Each field copies its full text into the matching record field on every change, with no
        // debounce, so the record always matches the screen.
        RxTextView.textChanges(edtType)
                .subscribe(charSequence -> {
                    mVehicleBaseInfo.mVehicleType = charSequence.toString();
                });
        RxTextView.textChanges(edtUserName)
                .subscribe(charSequence -> {
                    mVehicleBaseInfo.mName = charSequence.toString();
                });
        RxTextView.textChanges(edtAddr)
                .subscribe(charSequence -> {
                    mVehicleBaseInfo.mAddr = charSequence.toString();
                });
        RxTextView.textChanges(edtUseCharacte)
                .subscribe(charSequence -> {
                    mVehicleBaseInfo.mUseCharacte = charSequence.toString();
                });
        RxTextView.textChanges(edtMode)
                .subscribe(charSequence -> {
                    mVehicleBaseInfo.mModel = charSequence.toString();
                });
        RxTextView.textChanges(edtVin)
                .subscribe(charSequence -> {
                    mVehicleBaseInfo.mVin = charSequence.toString();
                });
        RxTextView.textChanges(edtEnginePN)
                .subscribe(charSequence -> {
                    mVehicleBaseInfo.mEnginePN = charSequence.toString();
                });

        //跳转详情
        ClickView(R.id.tvGoDetail)
                .filter(aVoid -> getPresenter().getCustomerInfo() != null)
                .subscribe(aVoid -> {
                    // The filter above drops taps until a lookup has stored a customer, so
                    // customerInfo is non-null here.
                    CustomerInfo customerInfo = getPresenter().getCustomerInfo();
                    DialogContent dialogContent = new DialogContent("取消", "确定")
                            .setContent("姓名:" + customerInfo.mName + "\n" +
                                    "车牌:" + customerInfo.mCarCode + "\n" +
                                    "手机:" + customerInfo.mMobile);
                    ToCustomerRemindDialog.show(this, dialogContent)
                            .setOnDialogRightListener(() -> {
                                // The presenter's customer is read again at confirm time, so the
                                // id comes from whatever lookup is current then.
                                LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class,
                                        CustomerShowInfoActivity.buildBundle(
                                                getPresenter().getCustomerInfo().mId));
                            });
                });
        //覆盖
        ClickView(R.id.tvCover)
                .subscribe(aVoid -> {
                    // Passes the customer from the most recent lookup to the cover confirmation.
                    showCoverRemind(getPresenter().getCustomerInfo());
                });
        //添加到库
        ClickView(R.id.tvAdd)
                .subscribe(aVoid -> {
                    // Hands the edited record to customer creation and closes this screen, so
                    // going back does not return here.
                    LaunchUtil.launchActivity(this, CustomerCreateActivity.class,
                            CustomerCreateActivity.buildBundle(mVehicleBaseInfo));
                    finish();
                });
        // Plate edits wait for 600 ms of quiet, so quickly typing five characters sends one lookup
        // for the final text, not five. Debounce emits off the main thread, so observeOn is needed
        // before the view callbacks run.
        RxTextView.textChanges(edtCarCode)
                .debounce(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    // mCardNo is updated only after the debounce, so an action tapped within 600
                    // ms of typing still sees the previous plate.
                    mVehicleBaseInfo.mCardNo = charSequence.toString();
                    // An empty plate shows the none panel directly, with no request sent.
                    if (TextUtils.isEmpty(charSequence))
                        getCustomerFailed();
                    else
                        getPresenter().getCustomer(charSequence.toString());

                });
        //注册日期
        ClickView(tvRegisterDate)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this))
                .subscribe(aVoid -> {
                    TimePickerDialogBuild.create(this)
                            .setOnTimeSelectListener(millseconds -> {
                                // The picked time is stored as an eight-digit yyyyMMdd string,
                                // then the label is redrawn through the same accessor that
                                // initData uses.
                                String time = TimeUtils.millis2String(millseconds, "yyyyMMdd");
                                mVehicleBaseInfo.mRegisterDate = time;
                                tvRegisterDate.setText(mVehicleBaseInfo.getRegisterDateConvert());
                            }).buildDatePicker()
                            .show();
                });
        ClickView(tvIssueDate)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this))
                .subscribe(aVoid -> {
                    TimePickerDialogBuild.create(this)
                            .setOnTimeSelectListener(millseconds -> {
                                String time = TimeUtils.millis2String(millseconds, "yyyyMMdd");
                                // Same flow as the registration date, but the value is stored in
                                // mIssueDate and shown through getIssueDate.
                                mVehicleBaseInfo.mIssueDate = time;
                                tvIssueDate.setText(mVehicleBaseInfo.getIssueDate());
                            }).buildDatePicker()
                            .show();
                });
        ClickView(R.id.tvFill)
                .subscribe(aVoid -> {
                    DialogContent dialogContent = new DialogContent()
                            .setContent("是否覆盖？");
                    RemindDialog.show(this, dialogContent)
                            .setOnDialogRightListener(() -> {
                                // Only after confirmation is the whole edited record posted on the
                                // default bus, and the screen closes.
                                EventBus.getDefault()
                                        .post(new VehicleEvent(mVehicleBaseInfo));
                                finish();
                            });
                });
    }

    /**
     * On confirm, shows the loading dialog and asks the presenter to upload the image and then
     * replace the customer's car. The result reaches replaceSuccess, which follows
     * closeLoadingDialog. Only the listed fields are sent: the registration date is sent in its
     * converted form, while vehicle type, use character and issue date are not sent.
     */
    private void showCoverRemind(CustomerInfo customerInfo) {
        DialogContent content = new DialogContent("取消", "确定")
                .setContent("姓名:" + customerInfo.mName + "\n" +
                        "车牌:" + customerInfo.mCarCode + "\n" +
                        "手机:" + customerInfo.mMobile);
        CoverRemindDialog.show(this, content)
                .setOnDialogRightListener(() -> {
                    showLoadingDialog();
                    getPresenter().replaceCustomerCar(customerInfo.mId, mVehicleBaseInfo.mCardNo,
                            mVehicleBaseInfo.mAddr, mVehicleBaseInfo.mName, mVehicleBaseInfo.mModel,
                            mVehicleBaseInfo.mVin, mVehicleBaseInfo.mEnginePN, mVehicleBaseInfo.getRegisterDateConvert(),
                            mVehicleBaseInfo.getImagePath());
                });
    }

    /**
     * Called by the presenter when the lookup returned at least one customer; in edit mode the
     * panels are left untouched.
     */
    public void getCustomerSuccess() {
        if (!mIsFromEdit) {
            llExist.setVisibility(View.VISIBLE);
            llNone.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the presenter on an empty lookup result, and directly when the plate field is
     * cleared.
     */
    public void getCustomerFailed() {
        if (!mIsFromEdit) {
            llNone.setVisibility(View.VISIBLE);
            llExist.setVisibility(View.GONE);
        }
    }

    /**
     * The server message is toasted either way. Only on success does it open the customer's detail
     * page, using the id originally passed to replaceCustomerCar, and close this screen.
     */
    public void replaceSuccess(Response response, int customerId) {
        ToastUtil.showToast(response.msg);
        if (response.isSuccess()) {
            LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class,
                    CustomerShowInfoActivity.buildBundle(customerId));
            finish();
        }
    }
}
