/*
 * Runs the vehicle check-in screen. The user picks a customer, enters mileage and fuel level,
 * chooses wash and old-part handling, adds a text remark with voice clips and a signature, and
 * then saves or bills the order. Each input goes into ReceptionPresenter as it changes. The show*
 * methods read the presenter's bill and customer back onto the views on resume, on a sticky
 * PendingOrderEvent and after results from the screens launched here. Mileage is kept in
 * kilometres whatever unit is shown, so every read and write of the mileage field converts by
 * 1.609344.
 */
package com.hg.housekeeper.module.ui.reception;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.event.PendingOrderEvent;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.BillFileBean;
import com.hg.housekeeper.data.model.BillInfo;
import com.hg.housekeeper.data.model.OldPart;
import com.hg.housekeeper.data.model.PendingOrder;
import com.hg.housekeeper.data.model.WashCondition;
import com.hg.housekeeper.module.dialog.PendingOrderDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.dialog.SimplePopWindowUtils;
import com.hg.housekeeper.module.ui.BaseSoftActivity;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.module.ui.chat.ChatUtils;
import com.hg.housekeeper.module.ui.chat.MediaUtil;
import com.hg.housekeeper.module.ui.customer.CustomerPayRecordActivity;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.module.ui.identify.RecognizeActivity;
import com.hg.housekeeper.utils.CommonUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.hg.housekeeper.utils.SoftKeyBoardListener;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterMinMax;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The annotation makes nucleus create the ReceptionPresenter that getPresenter returns throughout.
 * The presenter holds the bill and customer that this screen displays and edits.
 */
@RequiresPresenter(ReceptionPresenter.class)
public class ReceptionActivity extends BaseSoftActivity<ReceptionPresenter> {

    /**
     * These request codes go with each launch-for-result so onActivityResult can tell the
     * signature, remark and customer-search results apart. They must stay distinct.
     */
    protected final int REQUEST_CODE_CUSTOMER = 1;
    protected final int REQUEST_CODE_SIGN = 2;
    protected final int REQUEST_CODE_REMARK = 3;

    /**
     * Extra keys read by getExtra and onNewIntent and written by the two buildBundle methods.
     */
    private static final String KEY_INIT = "keyInit";
    protected static final String KEY_CUSTOMER_INFO = "keyCustomerInfo";

    protected NestedScrollView nestSv;
    protected ViewGroup llCustomerNone;
    protected ViewGroup llCustomerHave;
    protected EditText edtMileage;
    protected SeekBar skOil;
    protected EditText edtOilNum;
    protected TextView tvFull;
    protected TextView tvEmpty;
    protected TextView tvRemark;
    protected TextView tvWashRequire;
    protected TextView tvOldDeal;
    protected TextView tvUnit;
    protected RecyclerView rvVoiceView;
    protected EditText edtRemarkContent;
    protected TextView tvWechat;
    protected TextView tvMobile;
    protected ImageView ivSign;
    protected TextView tvCountText;
    protected TextView tvReport;
    protected TextView tvSearch;
    protected ImageView ivScan2;
    protected ImageView ivSearch;

    /**
     * Builds a bundle for launching this screen. True asks it to reset the shared check order, and
     * false keeps the order in progress.
     */
    public static Bundle buildBundle(boolean init) {
        return new Intent().putExtra(KEY_INIT, init).getExtras();
    }

    /**
     * Builds a bundle carrying a customer, which on arrival is recorded and ReceptionBillActivity
     * opens for it straight away. Only KEY_CUSTOMER_INFO is set, so on a first launch getExtra's
     * default of true for KEY_INIT also resets the order.
     */
    public static Bundle buildBundle(BillCustomerInfo customerInfo) {
        return new Intent().putExtra(KEY_CUSTOMER_INFO, customerInfo).getExtras();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing KEY_INIT counts as true here, so a plain first launch starts a fresh check
        // order; onNewIntent instead defaults it to false.
        if (getIntent().getBooleanExtra(KEY_INIT, true)) {
            initialCheckOrder();
        }
        // The customer is stored only in the presenter, not on the views. initData and onResume
        // later fill the views from the presenter.
        BillCustomerInfo customerInfo = (BillCustomerInfo)getIntent().getSerializableExtra(KEY_CUSTOMER_INFO);
        if (customerInfo != null) {
            getPresenter().setBillCustomerInfo(customerInfo);
            LaunchUtil.launchActivity(this, ReceptionBillActivity.class, ReceptionBillActivity.buildBundle(customerInfo, true));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is reused, the order is reset only if the caller explicitly
        // passed true; a missing extra keeps the current order.
        if (intent.getBooleanExtra(KEY_INIT, false)) {
            initialCheckOrder();
        }
        BillCustomerInfo customerInfo = (BillCustomerInfo)intent.getSerializableExtra(KEY_CUSTOMER_INFO);
        if (customerInfo != null) {
            // Unlike getExtra, the views already exist here, so showBillCustomerInfo both updates
            // them and stores the customer in the presenter.
            showBillCustomerInfo(customerInfo);
            LaunchUtil.launchActivity(this, ReceptionBillActivity.class, ReceptionBillActivity.buildBundle(customerInfo, true));
        }
    }

    @Override
    protected void onResume() {
        // Refills every field from the presenter each time the screen returns to the foreground,
        // so changes to the bill or customer made while it was hidden show up.
        super.onResume();
        showPendingOrderDetail(getPresenter().getBillInfo());
        showBillCustomerInfo(getPresenter().getBillCustomerInfo());
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);

        // The right-hand menu popup is shifted left by 380 scaled width units so it opens under
        // and to the left of the menu icon. The customer-related entries stop with a reminder
        // dialog when no customer is selected, while the order-list and home entries always
        // proceed.
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle("车辆检查单")
                .setRightImage(R.drawable.ic_reception_menu)
                .setOnRightClickListener(v -> SimplePopWindowUtils.getReceptionRightMenu(this, new SimplePopWindowUtils.OnReceptionMenuClickListener() {
                    @Override
                    public void pendingOrder() {
                        LaunchUtil.launchActivity(ReceptionActivity.this, ReceptionPendingOrderActivity.class);
                    }

                    @Override
                    public void settledOrder() {
                        LaunchUtil.launchActivity(ReceptionActivity.this, ReceptionSettledActivity.class);
                    }

                    @Override
                    public void consumeRecord() {
                        // These menu actions need a customer to be selected first, and ask for one
                        // when none is.
                        if (getPresenter().getBillCustomerInfo() == null) {
                            showCustomerNoneRemind();
                            return;
                        }
                        LaunchUtil.launchActivity(ReceptionActivity.this, CustomerPayRecordActivity.class, CustomerPayRecordActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID, getPresenter().getBillCustomerInfo().mFrameNumber));
                    }

                    @Override
                    public void customerDetail() {
                        if (getPresenter().getBillCustomerInfo() == null) {
                            showCustomerNoneRemind();
                            return;
                        }
                        LaunchUtil.launchActivity(ReceptionActivity.this, CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID));
                    }


                    @Override
                    public void home() {
                        // CLEAR_TOP brings the existing MainActivity forward and removes the
                        // activities above it; finish then closes this screen too.
                        LaunchUtil.launchActivityWithFlag(ReceptionActivity.this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                        finish();
                    }
                }).showAsDropDown(v, -AutoUtils.getPercentWidthSize(380), 0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception;
    }

    @Override
    protected void initView() {
        nestSv = (NestedScrollView) findViewById(R.id.nestSv);
        llCustomerNone = (ViewGroup) findViewById(R.id.llCustomerNone);
        llCustomerHave = (ViewGroup) findViewById(R.id.llCustomerHave);
        edtMileage = (EditText) findViewById(R.id.edtMileage);
        skOil = (SeekBar) findViewById(R.id.skOil);
        edtOilNum = (EditText) findViewById(R.id.edtOilNum);
        tvFull = (TextView) findViewById(R.id.tvFull);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvWashRequire = (TextView) findViewById(R.id.tvWashRequire);
        tvOldDeal = (TextView) findViewById(R.id.tvOldDeal);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        rvVoiceView = (RecyclerView) findViewById(R.id.rvVoiceView);
        edtRemarkContent = (EditText) findViewById(R.id.edtRemarkContent);
        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        ivSign = (ImageView) findViewById(R.id.ivSign);
        tvCountText = (TextView) findViewById(R.id.tvCountText);
        tvReport = (TextView) findViewById(R.id.tvReport);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        ivScan2 = (ImageView) findViewById(R.id.ivScan2);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);

        // Bounds of 0 and 100 on the fuel text match the values tvEmpty and tvFull set on skOil,
        // keeping the text and the seek bar range in step.
        edtOilNum.setFilters(new InputFilter[]{
                new InputFilterMinMax(0, 100)
        });

        // The report entry and its divider are hidden together when the user lacks the
        // CHECK_REPORT module permission.
        boolean isReportVisible = PermissionManager.getInstance().hasModulePermission(MenuEnum.CHECK_REPORT);
        tvReport.setVisibility(isReportVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.reportDivider).setVisibility(isReportVisible ? View.VISIBLE : View.GONE);

        // The underline marks the unit label as tappable; its click listener toggles between KM
        // and mi.
        tvUnit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The voice list sits inside nestSv, so nested scrolling is off and the layout manager
        // auto-measures. The list then grows to its full height and scrolls with the page rather
        // than on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvVoiceView.setLayoutManager(layoutManager);
        rvVoiceView.setHasFixedSize(true);
        rvVoiceView.setNestedScrollingEnabled(false);
        rvVoiceView.setLayoutManager(layoutManager);
        rvVoiceView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Adds 20 scaled height units of spacing below every voice item.
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
    }

    @Override
    protected void initData() {
        // A customer may already be in the presenter from getExtra, so the customer panel is
        // filled before the first onResume.
        if (getPresenter().getBillCustomerInfo() != null) {
            showBillCustomerInfo(getPresenter().getBillCustomerInfo());
        }

        getPresenter().initReceptionPermission();
        // The adapter shows the presenter's voice file list directly. Code that changes that list
        // then calls notifyDataSetChanged, as showPendingOrderDetail and the remark result handler
        // do.
        rvVoiceView.setAdapter(new CommonAdapter<BillFileBean>(this, R.layout.item_remark_voice, getPresenter().getVoiceFileBeen()) {
            @Override
            protected void convert(ViewHolder holder, BillFileBean billFileBean, int position) {
                holder.setText(R.id.tvName, billFileBean.mName);
                holder.setText(R.id.tvTime, billFileBean.mCreatetime);

                TextView tvDuration = (TextView) holder.getView(R.id.tvDuration);
                ImageView ivLogo = (ImageView)holder.getView(R.id.ivLogo);
                // loadVoice yields a value that MediaUtil can measure and play, and its length is
                // formatted into the duration label. bindUntilEvent drops the subscription on
                // destroy, so a late result does not touch a dead screen's views. Errors go to
                // showError.
                billFileBean.loadVoice()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(s -> {
                                    String duration = ChatUtils.formatTime(MediaUtil.getInstance().getDuration(s));
                                    if (tvDuration != null) {
                                        tvDuration.setText(duration);
                                    }
                                },
                                throwable -> showError(throwable));

                // Tapping an item loads the clip again, starts the scale animation on its icon and
                // plays it. The listener set on MediaUtil clears that animation when playback
                // raises its event.
                holder.getConvertView().setOnClickListener(v -> {
                    billFileBean.loadVoice()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(s -> {
                        MediaUtil.getInstance().setEventListener(()-> ivLogo.clearAnimation());
                        ivLogo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.reception_voice_scale));
                        MediaUtil.getInstance().play(s);
                    }, throwable -> showError(throwable));
                });
            }
        });
    }

    /**
     * Resets the check order held by the ReceptionManager singleton. Called from getExtra and
     * onNewIntent when KEY_INIT asks for it.
     */
    protected void initialCheckOrder() {
        ReceptionManager.getInstance().newInstance();
    }

    @Override
    protected void setListener() {
        // textChanges emits the current text once on subscription. skip(1) drops that emission, so
        // wiring the listener does not overwrite the presenter's mileage with the field's initial
        // text.
        RxTextView.textChanges(edtMileage)
                .skip(1)
                .subscribe(charSequence -> {
                    try {
                        // The presenter always receives kilometres. When the unit shows anything
                        // other than KM, the entry is taken as miles, e.g. 100 becomes round(100 ×
                        // 1.609344) = round(160.93) = 161.
                        int mileage = Integer.parseInt(charSequence.toString());
                        if (!tvUnit.getText().toString().equals("KM"))
                            mileage = (int)(Math.round(mileage * 1.609344));
                        getPresenter().setMileage(mileage);
                    } catch (Exception e) {
                        // An empty or non-numeric field, or one too large for an int, stores a
                        // mileage of 0. The tvCheck button treats 0 as not entered.
                        getPresenter().setMileage(0);
                    }
                });

        // This watcher also skips the initial emission. Each later change updates the presenter's
        // remark and the counter, e.g. 12 characters shows "(12/200)".
        RxTextView.textChanges(edtRemarkContent)
                .skip(1)
                .subscribe(charSequence -> {
                    getPresenter().setRemark(charSequence.toString());
                    tvCountText.setText("(" + charSequence.toString().length() + "/200)");
                });

        ClickView(tvSearch)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER);
                });

        skOil.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                // Every progress change is written to the presenter as the fuel level, whether it
                // comes from the user or from the setProgress calls below.
                getPresenter().setOil(progress);
                // 当进度改变时会触发事件
                if(isFromUser) {
                    //如果是用户主动拖动滚动条那么就把焦点切换
                    skOil.setFocusable(true);
                    skOil.requestFocus();
                    skOil.setFocusableInTouchMode(true);
                    // Only user drags write the text back. setProgress calls from the text watcher
                    // report isFromUser false, so the bar and the fuel text do not keep updating
                    // each other.
                    edtOilNum.setText(Integer.toString(progress).trim());
                    edtOilNum.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Unlike the other watchers, this one keeps the initial emission, so the bar syncs to the
        // field's starting text at once. The text drives the bar, and the bar's listener then
        // stores the value.
        RxTextView.textChanges(edtOilNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    try {
                        skOil.setProgress(Integer.parseInt(charSequence.toString()));
                    } catch (Exception e) {
                        // Empty or non-numeric text puts the bar at 0, which in turn stores a fuel
                        // level of 0.
                        skOil.setProgress(0);
                    }
                });

        // The empty and full shortcuts set the bar in code, so onProgressChanged stores the level
        // but leaves the fuel text as it was.
        ClickView(tvEmpty)
                .subscribe(aVoid -> {
                    skOil.setProgress(0);
                });

        ClickView(tvFull)
                .subscribe(aVoid -> {
                    skOil.setProgress(100);
                });

        // The remark editor records audio, so the microphone permission is requested first; ensure
        // emits true only when it is granted. The current remark text is passed to the editor.
        ClickView(tvRemark)
                .compose(new RxPermissions(this).ensure(Manifest.permission.RECORD_AUDIO))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(this, ReceptionRemarkActivity.class, ReceptionRemarkActivity.buildBundle(edtRemarkContent.getText().toString()), REQUEST_CODE_REMARK);
                    } else {
                        DialogUtil.showPermissionDialog(this, "录音");
                    }
                });

        ClickView(tvWashRequire)
                .subscribe(aVoid -> {
                    getPresenter().requestWashConditions();
                });

        ClickView(tvOldDeal)
                .subscribe(aVoid -> {
                    getPresenter().requestOldParts();
                });

        ClickView(R.id.tvAppearCheck)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, ReceptionSurfaceActivity.class);
                });

        ClickView(tvReport)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, ReceptionReportActivity.class);
                });

        ClickView(tvUnit)
                .subscribe(aVoid -> {
                    // Toggling the unit converts the number already in the field so it keeps the
                    // same distance, e.g. 161 km becomes round(161 / 1.609344) = 100 mi and back
                    // again to 161 km. The label changes before the number, so the mileage watcher
                    // fired by setText converts with the new unit and stores the same 161 km.
                    if (tvUnit.getText().toString().equals("KM")) {
                        tvUnit.setText("mi");
                        String themileage = edtMileage.getText().toString();
                        if (!TextUtils.isEmpty(themileage)) {
                            edtMileage.setText(String.valueOf(((int)(Math.round(Integer.parseInt(themileage) / 1.609344)))));
                            // Keeps the cursor at the end of the replaced number.
                            edtMileage.setSelection(edtMileage.getText().length());
                        }
                    } else {
                        tvUnit.setText("KM");
                        String themileage = edtMileage.getText().toString();
                        if (!TextUtils.isEmpty(themileage)) {
                            edtMileage.setText(String.valueOf(((int)(Math.round(Integer.parseInt(themileage) * 1.609344)))));
                            edtMileage.setSelection(edtMileage.getText().length());
                        }
                    }
                });

        ClickView(R.id.btnBill)
                .subscribe(aVoid -> {
                    getPresenter().checkInput();
                });

        ClickView(R.id.btnSign)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, ReceptionSignActivity.class, null, REQUEST_CODE_SIGN);
                });

        ClickView(R.id.btnSave)
                .subscribe(aVoid -> {
                    getPresenter().saveBillInfo();
                });

        // Scanning needs an editable customer (checked before any permission prompt), camera and
        // storage permissions, and the SCAN module permission. Without the module permission a
        // toast is shown instead of opening RecognizeActivity. The ivScan2 chain below repeats
        // these steps.
        ClickView(R.id.ivScan)
                .filter(aVoid -> getPresenter().canEditCustomer())
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN))
                            ToastUtil.showToast("请联系客户经理开通此功能");
                        else
                            LaunchUtil.launchActivity(this, RecognizeActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });
        ClickView(R.id.ivScan2)
                .filter(aVoid -> getPresenter().canEditCustomer())
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN))
                            ToastUtil.showToast("请联系客户经理开通此功能");
                        else
                            LaunchUtil.launchActivity(this, RecognizeActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });
        // Opens the same customer search as tvSearch, but only while the presenter allows the
        // customer to be edited.
        ClickView(R.id.ivSearch)
                .filter(aVoid -> getPresenter().canEditCustomer())
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER);
                });
        // Calling needs a selected customer, which is checked before the phone permission prompt.
        // The number comes from the customer's mMobile.
        ClickView(tvMobile)
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .compose(new RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showCallPhoneDialog(this, getPresenter().getBillCustomerInfo().mMobile);
                    } else {
                        DialogUtil.showPermissionDialog(this, "电话");
                    }
                });

        ClickView(tvWechat)
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(aVoid -> {
                    // Chat opens only for a customer with a bound WeChat nickname; otherwise a
                    // toast is shown.
                    if (TextUtils.isEmpty(getPresenter().getBillCustomerInfo().mNickName))
                        ToastUtil.showToast("暂未绑定微信");
                    else
                        LaunchUtil.launchActivity(this, ChatActivity.class, ChatActivity.buildBundle(0, getPresenter().getConversation()));
                });

        // When the keyboard opens while the remark box has focus, the page scrolls to the top of
        // the box's container so the keyboard does not cover it.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (edtRemarkContent.isFocused()) {
                    nestSv.scrollTo(0, ((ViewGroup)edtRemarkContent.getParent()).getTop());
                }
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });

        // Maintenance records need a selected customer and a non-zero stored mileage. The filters
        // run in that order, so a missing customer opens the reminder before mileage is checked.
        ClickView(R.id.tvCheck)
                .filter(aVoid -> {
                    if (getPresenter().getBillCustomerInfo() == null) {
                        showCustomerNoneRemind();
                        return false;
                    }
                    return true;
                })
                .filter(aVoid -> {
                    if (getPresenter().getBillInfo().mThemileage == 0) {
                        ToastUtil.showToast("请输入里程");
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(this, ReceptionMaintainRecordActivity.class,
                            ReceptionMaintainRecordActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID, getPresenter().getBillInfo().mThemileage, getPresenter().getBillCustomerInfo().mCarModelID));
                });

        ClickView(R.id.tvHelp)
                .subscribe(aVoid -> {
                    HelpVideoActivity.start(this, MenuEnum.RECEPTION);
                });
    }

    /**
     * Offers a jump to the customer search with REQUEST_CODE_CUSTOMER, whose result
     * onActivityResult applies. Only the left button gets a listener here.
     */
    public void showCustomerNoneRemind() {
        BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("选择客户", "返回")
                .setContent("请选择客户后再进行保存");
        RemindDialog.show(this, dialogContent)
                .setOnDialogLeftListener(()-> LaunchUtil.launchActivity(this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER));
    }

    /**
     * Writes the bill onto the screen. A mileage of 0 leaves the field empty; otherwise the stored
     * kilometres are shown in the current unit, e.g. 161 becomes 100 when mi is shown.
     */
    public void showPendingOrderDetail(BillInfo billInfo) {
        edtMileage.setText(billInfo.mThemileage == 0 ? "" : tvUnit.getText().equals("mi") ? String.valueOf(((int) (Math.round(billInfo.mThemileage / 1.609344)))) : String.valueOf(billInfo.mThemileage));
        
        String oil = null;
        try {
            // The fuel level is stored as text such as "75%". The part before the first "%"
            // becomes the bar progress, giving 75, and an empty value gives 0.
            if (!TextUtils.isEmpty(billInfo.mOiltable))
                oil = billInfo.mOiltable.split("%")[0];
        } catch (Exception e ) {}
        skOil.setProgress(TextUtils.isEmpty(oil) ? 0 : Integer.parseInt(oil));
        tvWashRequire.setText(billInfo.mCarwashtypeName);
        tvOldDeal.setText(billInfo.mmOldpartsName);
        edtRemarkContent.setText(billInfo.mRemark);
        rvVoiceView.getAdapter().notifyDataSetChanged();
        // The signature image is hidden when the presenter has no signature path. An existing
        // local file is shown directly; otherwise the path goes through CommonUtil.getRealFileUrl
        // first.
        ivSign.setVisibility(TextUtils.isEmpty(getPresenter().getSignFilePath()) ? View.GONE : View.VISIBLE);
        UiUtil.setImage(ivSign, FileUtils.isFileExists(getPresenter().getSignFilePath()) ? getPresenter().getSignFilePath() : CommonUtil.getRealFileUrl(getPresenter().getSignFilePath()));

        // When neither old-part handling nor wash type is set (both are 0), the presenter is asked
        // to set up the initial choices.
        if (billInfo.mOldparts == 0 && billInfo.mCarwashtype == 0) {
            getPresenter().initChoiceData();
        }
    }

    /**
     * The name list keeps the order of data, so one selected position indexes both lists. Choosing
     * an item sets the label and the presenter's old-part choice. The popup is raised by 83 scaled
     * height units so it overlaps its anchor.
     */
    public void showOldPartsDialog(List<OldPart> data) {
        Observable.from(data)
                .map(oldPart -> oldPart.mName)
                .toList()
                .subscribe(strings -> {
                    SimplePopWindowUtils.getSimpleSelector(this, 514, strings, -1, position -> {
                        tvOldDeal.setText(strings.get(position));
                        getPresenter().setOldParts(data.get(position));
                    }).showAsDropDown(tvOldDeal, 0, AutoUtils.getPercentHeightSize(-83));
                });
    }

    /**
     * Uses the same selector pattern as showOldPartsDialog, this time for the wash type.
     */
    public void showWashConditionDialog(List<WashCondition> data) {
        Observable.from(data)
                .map(washCondition -> washCondition.mName)
                .toList()
                .subscribe(strings -> {
                    SimplePopWindowUtils.getSimpleSelector(this, 514, strings, -1, position -> {
                        tvWashRequire.setText(strings.get(position));
                        getPresenter().setCarWashType(data.get(position));
                    }).showAsDropDown(tvWashRequire, 0, AutoUtils.getPercentHeightSize(-83));
                });
    }

    /**
     * Passing null clears the customer: the empty panel shows and the presenter's customer is also
     * set to null, which the customer-only actions check.
     */
    public void showBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        llCustomerNone.setVisibility(billCustomerInfo == null ? View.VISIBLE : View.GONE);
        llCustomerHave.setVisibility(billCustomerInfo != null ? View.VISIBLE : View.GONE);
        getPresenter().setBillCustomerInfo(billCustomerInfo);
        if (billCustomerInfo != null) {
            tvMobile.setText(billCustomerInfo.mMobile);
            tvMobile.setVisibility(TextUtils.isEmpty(billCustomerInfo.mMobile) ? View.INVISIBLE : View.VISIBLE);
            // Shows the customer name when there is one; otherwise the WeChat nickname, but only
            // when an openId exists; otherwise an empty label. INVISIBLE rather than GONE keeps
            // the layout's place. The WeChat icon appears only with an openId.
            tvWechat.setText(TextUtils.isEmpty(billCustomerInfo.mCustName) ? (TextUtils.isEmpty(billCustomerInfo.mOpenId) ? "" : billCustomerInfo.mNickName) : billCustomerInfo.mCustName);
            tvWechat.setVisibility(TextUtils.isEmpty(billCustomerInfo.mNickName) && TextUtils.isEmpty(billCustomerInfo.mCustName) ? View.INVISIBLE : View.VISIBLE);
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(billCustomerInfo.mOpenId) ? null : getResources().getDrawable(R.drawable.ic_wechat_white), null, null, null);
        }
    }

    /**
     * Does nothing for a null or empty list. Choosing an order to cover loads its details through
     * the presenter by id; the new-order choice leaves the current order as it is.
     */
    public void showPendingOrderDialog(List<PendingOrder> data) {
        if (data == null || data.size() == 0) return;

        PendingOrderDialog.show(this, data).setOnPendingOrderListener(new PendingOrderDialog.OnPendingOrderListener() {
            @Override
            public void cover(String orderId) {
                getPresenter().getPendingOrderDetail(orderId);
            }

            @Override
            public void newOne() {
            }
        });
    }

    /**
     * Because the subscription is sticky, a PendingOrderEvent posted before this activity
     * registers is still delivered once it does. The event's content is not read; the customer and
     * bill are redrawn from the presenter on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPendingOrder(PendingOrderEvent event) {
        showBillCustomerInfo(getPresenter().getBillCustomerInfo());
        showPendingOrderDetail(getPresenter().getBillInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The signature screen returns the image path under "picturePath". The image is shown at
        // once and stored through ReceptionManager as the order's signature file.
        if (requestCode == REQUEST_CODE_SIGN && resultCode == RESULT_OK) {
            String picturePath = data.getStringExtra("picturePath");
            ivSign.setVisibility(View.VISIBLE);
            UiUtil.setImage(ivSign, picturePath);
            ReceptionManager.getInstance().setSignFile(new BillFileBean(2, picturePath, 1));
        }

        // The remark editor returns the full text under "contents". The cursor moves to the end,
        // the presenter is updated here as well as by the watcher, and the voice list is redrawn
        // from the presenter's list.
        if (requestCode == REQUEST_CODE_REMARK && resultCode == RESULT_OK) {
            String remarkContent = data.getStringExtra("contents");
            edtRemarkContent.setText(remarkContent);
            edtRemarkContent.setSelection(edtRemarkContent.getText().toString().length());
            getPresenter().setRemark(remarkContent);
            rvVoiceView.getAdapter().notifyDataSetChanged();
        }

        // A chosen customer replaces the current one, and then the presenter is asked for the
        // pending order list. A null extra leaves everything as it was.
        if (requestCode == REQUEST_CODE_CUSTOMER && resultCode == RESULT_OK) {
            BillCustomerInfo billCustomerInfo = (BillCustomerInfo)data.getSerializableExtra("customerInfo");
            if (billCustomerInfo != null) {
                showBillCustomerInfo(billCustomerInfo);
                getPresenter().getPendingOrderList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears every sticky event on the default bus, not only PendingOrderEvent, so a later
        // instance does not redraw from an old event. Playback is stopped so audio does not
        // outlive the screen.
        EventBus.getDefault().removeAllStickyEvents();
        MediaUtil.getInstance().stop();
        super.onDestroy();
    }

    /**
     * Applies an old-part handling and a wash type the same way the selectors do. After each one,
     * the ReceptionManager bill is serialised with Gson into its cached JSON so the cache matches
     * the current bill.
     */
    public void initChoiceData(OldPart oldPart, WashCondition washCondition) {
        tvOldDeal.setText(oldPart.mName);
        getPresenter().setOldParts(oldPart);
        ReceptionManager.getInstance().setCacheBillInfoJson(new Gson().toJson(ReceptionManager.getInstance().getBillInfo()));

        tvWashRequire.setText(washCondition.mName);
        getPresenter().setCarWashType(washCondition);
        ReceptionManager.getInstance().setCacheBillInfoJson(new Gson().toJson(ReceptionManager.getInstance().getBillInfo()));
    }
}
