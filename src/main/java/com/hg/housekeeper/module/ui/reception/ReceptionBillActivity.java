/*
 * Runs the reception billing screen. It shows the chosen customer's header (car code, WeChat name,
 * mobile, member card) and a list of billable items, or the customer's packages in package mode,
 * with a running selected count and total. All list data, selection and filter state live in
 * ReceptionBillPresenter. The activity pushes each user choice (kind, type, keyword, card,
 * expected delivery time, customer) into the presenter and then calls requestRefreshData, and the
 * presenter answers through the AbstractListView callbacks, refreshNotifyDataChange and
 * refreshProductTotalPrice. Customer data arrives from the intent extras, a CustomerQueryActivity
 * result or a sticky PendingOrderEvent, and each path ends in showBillCustomerData, which also
 * reloads the list. The back key, the title bar's left button and the car icon each reopen
 * ReceptionActivity and finish, and finish always returns the current customer as the result.
 */
package com.hg.housekeeper.module.ui.reception;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.event.PendingOrderEvent;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.PendingOrder;
import com.hg.housekeeper.module.dialog.BottomListDialog;
import com.hg.housekeeper.module.dialog.PendingOrderDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.dialog.SimplePopWindowUtils;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.module.ui.customer.CustomerPayRecordActivity;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.module.ui.identify.RecognizeActivity;
import com.hg.housekeeper.module.widge.SimpleDividerItemDecoration;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.adapter.LoadMoreRecycleAdapter;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.head.CommonRefreshLayout;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;
import rx.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Billing screen whose view methods are driven by ReceptionBillPresenter; the presenter owns
 * mDataList, the selection, the request type (1 items, 2 packages), kind, type, keyword, current
 * card and delivery time.
 */
@RequiresPresenter(ReceptionBillPresenter.class)
public class ReceptionBillActivity extends BaseActivity<ReceptionBillPresenter> implements AbstractListView<BillProduct> {
    /**
     * Extra keys shared by buildBundle and getExtra; a caller that builds the Intent by hand must
     * use the same keys or the customer is silently ignored.
     */
    private static final String KEY_CUSTOMER = "keyCustomer";
    private static final String KEY_IS_SHOW = "keyIsShow";


    /**
     * Request codes that onActivityResult uses to tell a customer pick from a classify pick;
     * several launch sites reuse REQUEST_CODE_CUSTOMER.
     */
    private final int REQUEST_CODE_CUSTOMER = 1;
    private final int REQUEST_CODE_CLASSIFY = 2;
    private TextView tvBillType;
    private CommonRefreshLayout refreshLayout;
    private RecyclerView rvData;
    /**
     * Created in initData and wrapped around the presenter's list. requestRefreshData checks it
     * for null, but refreshNotifyDataChange, showLoadMoreState, showListItems and showLoadingEmpty
     * assume initData has already run.
     */
    private LoadMoreRecycleAdapter mLoadMoreRecycleAdapter;
    private TextView tvAlreadySelected;
    private TextView tvPrice;
    private NestedScrollView sv;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private EditText edtShopSearch;
    private TextView tvWechat;
    private TextView tvMobile;
    private TextView tvExpectTime;
    private TextView tvTimeChooser;
    private TextView tvCard;
    private View layoutNoneCustomer;
    private View layoutHaveCustomer;
    private TextView tvCarCode;

    /**
     * Builds the launch extras for this screen; showPendingOrderList only takes effect when
     * customerInfo is non-null, as getExtra shows.
     */
    public static Bundle buildBundle(BillCustomerInfo customerInfo, boolean showPendingOrderList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CUSTOMER, customerInfo);
        bundle.putBoolean(KEY_IS_SHOW, showPendingOrderList);
        return bundle;
    }


    /**
     * Seeds the presenter before initData runs its first load. A null customer leaves the
     * presenter untouched and skips the pending-order request even when the flag is true.
     */
    @Override
    public void getExtra() {
        super.getExtra();
        BillCustomerInfo customerInfo = (BillCustomerInfo) getIntent().getSerializableExtra(KEY_CUSTOMER);
        boolean showPendingOrderList = getIntent().getBooleanExtra(KEY_IS_SHOW, false);
        if (customerInfo != null) {
            getPresenter().setBillCustomerInfo(customerInfo);
            if (showPendingOrderList) {
                getPresenter().requestPendingOrderList();
            }
        }
    }

    /**
     * Runs each time the screen returns to the foreground, including after
     * ReceptionBillEditActivity or a customer pick. It redraws the header and totals, and through
     * showBillCustomerData it also reloads the list with the loading page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showBillCustomerData(getPresenter().getBillCustomerInfo());
        refreshProductTotalPrice();
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        // The title is the order id the presenter holds in getBillInfo(), so the presenter must
        // have a bill before the title bar is built.
        titleBarBuild.config(ImageTitleBar.class).
                setRightImage(R.drawable.ic_reception_menu)
                .setTitle(getPresenter().getBillInfo().mOrderid)
                .setOnLeftClickListener(view -> {
                    // The left button does not just pop this screen: it starts ReceptionActivity
                    // with a false flag and then finishes, the same path as onBackPressed and the
                    // car icon.
                    LaunchUtil.launchActivity(this, ReceptionActivity.class, ReceptionActivity.buildBundle(false));
                    finish();
                })
                .setOnRightClickListener(v ->
                        SimplePopWindowUtils.getReceptionRightMenu(this, new SimplePopWindowUtils.OnReceptionMenuClickListener() {
                            @Override
                            public void pendingOrder() {
                                // CLEAR_TOP is requested for ReceptionActivity first, and the
                                // pending-order list is then started on top of it.
                                LaunchUtil.launchActivityWithFlag(ReceptionBillActivity.this, ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                                LaunchUtil.launchActivity(ReceptionBillActivity.this, ReceptionPendingOrderActivity.class);
                            }

                            @Override
                            public void settledOrder() {
                                LaunchUtil.launchActivityWithFlag(ReceptionBillActivity.this, ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                                LaunchUtil.launchActivity(ReceptionBillActivity.this, ReceptionSettledActivity.class);
                            }

                            @Override
                            public void consumeRecord() {
                                // These menu actions read customer fields, so they first ask for a
                                // customer when none has been chosen.
                                if (!hasBillCustomerInfo()) {
                                    return;
                                }
                                // The record screen is keyed by both the customer id and the frame
                                // number of the bill's customer.
                                LaunchUtil.launchActivity(ReceptionBillActivity.this, CustomerPayRecordActivity.class,
                                        CustomerPayRecordActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID, getPresenter().getBillCustomerInfo().mFrameNumber));
                            }

                            @Override
                            public void customerDetail() {
                                if (!hasBillCustomerInfo()) {
                                    return;
                                }
                                LaunchUtil.launchActivity(ReceptionBillActivity.this, CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID));
                            }

                            @Override
                            public void home() {
                                // Leaves for the main screen; finish still posts the current
                                // customer as the result.
                                LaunchUtil.launchActivityWithFlag(ReceptionBillActivity.this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                                finish();
                            }
                        }).showAsDropDown(v, -AutoUtils.getPercentWidthSize(380), 0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_bill;
    }


    @Override
    protected void initView() {
        tvAlreadySelected = (TextView) findViewById(R.id.tvAlreadySelected);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.refreshLayout);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        sv = (NestedScrollView) findViewById(R.id.sv);
        tvBillType = (TextView) findViewById(R.id.tvBillType);
        edtShopSearch = (EditText) findViewById(R.id.edtShopSearch);
        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvExpectTime = (TextView) findViewById(R.id.tvExpectTime);
        tvTimeChooser = (TextView) findViewById(R.id.tvTimeChooser);
        tvCard = (TextView) findViewById(R.id.tvCard);
        layoutNoneCustomer = findViewById(R.id.layoutNoneCustomer);
        layoutHaveCustomer = findViewById(R.id.layoutHaveCustomer);
        tvCarCode = (TextView) findViewById(R.id.tvCarCode);
        // A pull gesture reloads with requestRefreshData(false), because the pull header already
        // shows progress and the full loading page would cover it.
        refreshLayout.setEnabled(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestRefreshData(false);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvData.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling.
        // Load-more is therefore detected from the scroll view's position in setListener, not from
        // the RecyclerView.
        rvData.setHasFixedSize(true);
        rvData.setNestedScrollingEnabled(false);
        rvData.setLayoutManager(layoutManager);
        rvData.addItemDecoration(new SimpleDividerItemDecoration(this, AutoUtils.getPercentHeightSize(1)));

        // The loading, empty and retry pages cover rlDataContainer; a retry tap reloads from the
        // first page with the loading page shown.
        mLoadingAndRetryManager = new LoadingAndRetryManager(findViewById(R.id.rlDataContainer), new SimpleLoadingAndRetryListener() {

            @Override
            public void onRetryClickListener() {
                requestRefreshData(true);
            }
        });

    }

    @Override
    protected void initData() {
        // A stored time of 0 means no delivery time is set yet, so only the label is shown.
        // Otherwise the millis are formatted as month-day hour:minute.
        String time = getPresenter().getMakeSpanTime() == 0 ? "" : TimeUtils.millis2String(getPresenter().getMakeSpanTime(), "MM-dd HH:mm");
        String s = "预计交车" + "  " + time;
        // fillColor recolors only the time part of the label, here with TextColor_333.
        tvExpectTime.setText(StringFormatUtil.fillColor(this, s, time, R.color.TextColor_333));
        // The adapter is built over the presenter's mDataList, and the true flag enables the
        // load-more footer. The first load is then started with the loading page.
        rvData.setAdapter(mLoadMoreRecycleAdapter = new LoadMoreRecycleAdapter(getListAdapter(((ReceptionBillPresenter) getPresenter()).mDataList), true));
        requestRefreshData(true);
    }

    @Override
    protected void setListener() {
        //编辑订单
        ClickView(tvAlreadySelected)
                .filter(o -> {
                    boolean b = true;
                    if (((ReceptionBillPresenter) getPresenter()).getSelectSize() == 0) {
                        b = false;
                        ToastUtil.showToast("请选择项目！");
                    }
                    return b;
                }).filter(o -> hasBillCustomerInfo())
                .subscribe(o -> LaunchUtil.launchActivity(ReceptionBillActivity.this, ReceptionBillEditActivity.class));
        //保存订单
        ClickView(R.id.tvSave)
                .subscribe(o -> getPresenter().saveBillInfo());
        //滚动监听
        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //1项目页面，2套餐页面
                if (getPresenter().getRequestType() == 1) {
                    // The bottom is reached when the top offset plus the viewport height covers
                    // the whole scroll range. For example, with a range of 2000, a height of 800
                    // and scrollY 1200, 1200 + 800 >= 2000 triggers the next page.
                    if (scrollY + sv.getHeight() >= sv.computeVerticalScrollRange()) {
                        runOnUiThread(() -> {
                            mLoadMoreRecycleAdapter.resetLoading(true);
                            // Any pull refresh still in progress is closed before the next page is
                            // requested with requestListData(false).
                            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                                refreshLayout.refreshComplete();
                            }
                            getPresenter().requestListData(false);
                        });
                    }
                }
            }
        });
        //打开识别相机
        ClickView(R.id.ivScan)
                .filter(o -> getPresenter().canEditCustomer())
                .filter(o -> {
                    boolean b = true;
                    if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
                        b = false;
                        ToastUtil.showToast("请联系客户经理开通此功能");
                    }
                    return b;
                }).compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE)).subscribe(aBoolean -> {
            if (aBoolean) {
                LaunchUtil.launchActivity(this, RecognizeActivity.class);
            } else {
                DialogUtil.showPermissionDialog(this, "相机或存储");
            }
        });
        //打开识别相机2
        ClickView(R.id.ivScan2)
                .filter(o -> getPresenter().canEditCustomer())
                .filter(o -> {
                    boolean b = true;
                    if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
                        b = false;
                        ToastUtil.showToast("请联系客户经理开通此功能");
                    }
                    return b;
                }).compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE)).subscribe(aBoolean -> {
            if (aBoolean) {
                LaunchUtil.launchActivity(this, RecognizeActivity.class);
            } else {
                DialogUtil.showPermissionDialog(this, "相机或存储");
            }
        });
        //搜索客户
        ClickView(R.id.tvSearch)
                .filter(o -> getPresenter().canEditCustomer())
                .subscribe(o -> LaunchUtil.launchActivity(ReceptionBillActivity.this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER));
        //选择类型
        tvBillType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row of the bottom sheet is an entry of the presenter's mTypes, and its
                // position is the value later passed to setKind.
                new BottomListDialog<String>(ReceptionBillActivity.this, Arrays.asList(getPresenter().mTypes)) {
                    @Override
                    protected void initRecyclerView(RecyclerView recyclerView) {
                        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                // A 1-unit bottom offset per row leaves a thin gap that acts as a
                                // divider.
                                outRect.bottom = AutoUtils.getPercentHeightSize(1);
                            }
                        });
                    }

                    @Override
                    protected RecyclerView.Adapter getAdapter(Context context, List<String> datas) {
                        return new CommonAdapter<String>(context, R.layout.item_bill_type, datas) {
                            @Override
                            protected void convert(ViewHolder holder, String s, int position) {
                                // The classify shortcut appears only on rows 1 and 2, the only
                                // kinds that open ReceptionClassifyActivity.
                                holder.setVisible(R.id.tvClassify, position == 1 || position == 2);
                                holder.setText(R.id.tvTypeName, s);
                                holder.setOnClickListener(R.id.tvSelect, view -> {
                                    // Rows 0 to 3 switch to item mode with kind equal to the row
                                    // and type reset to 0. Row 4 opens the description screen and
                                    // leaves mode and label unchanged. Row 5 switches to package
                                    // mode only when a customer exists; otherwise the customer
                                    // prompt appears and nothing changes. The sheet is dismissed
                                    // in every case.
                                    switch (position) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                            getPresenter().setRequestType(1);
                                            getPresenter().setKind(position);
                                            getPresenter().setType(0);
                                            requestRefreshData(true);
                                            tvBillType.setText(s);
                                            break;
                                        case 4:
                                            LaunchUtil.launchActivity(ReceptionBillActivity.this, ReceptionDescribeActivity.class);
                                            ActivityAnimation.AnimIn(ReceptionBillActivity.this);
                                            break;
                                        case 5:
                                            if (hasBillCustomerInfo()) {
                                                getPresenter().setRequestType(2);
                                                getPresenter().setKind(position);
                                                getPresenter().setType(0);
                                                requestRefreshData(true);
                                                tvBillType.setText(s);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    dismiss();
                                });
                                holder.setOnClickListener(R.id.tvClassify, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Sends the row position as the starting kind; the chosen
                                        // kind and type come back under REQUEST_CODE_CLASSIFY.
                                        LaunchUtil.launchActivity(ReceptionBillActivity.this, ReceptionClassifyActivity.class, ReceptionClassifyActivity.buildBundle(position), REQUEST_CODE_CLASSIFY);
                                        dismiss();
                                    }
                                });
                            }
                        };
                    }
                }.show();
            }
        });
        //搜索项目按钮
        ClickView(R.id.tvSearchProject)
                .subscribe(o -> {
                    // The search button and the Enter key both apply the typed text immediately
                    // and hide the keyboard, without waiting for the debounced watcher below.
                    getPresenter().setKeyword(edtShopSearch.getText().toString());
                    KeyboardUtils.hideSoftInput(ReceptionBillActivity.this);
                    requestRefreshData(true);
                });
        //键盘回车
        edtShopSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press, which sends both a down and an
                // up event, reloads once. Returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    getPresenter().setKeyword(edtShopSearch.getText().toString());
                    KeyboardUtils.hideSoftInput(ReceptionBillActivity.this);
                    requestRefreshData(true);
                }
                return false;
            }
        });
        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // first value so opening the screen does not reload twice. debounce waits for 600 ms of
        // quiet, so typing three characters quickly causes a single reload. debounce delivers on a
        // background scheduler, hence observeOn before touching views.
        RxTextView.textChanges(edtShopSearch)
                .skip(1)
                .debounce(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getPresenter().setKeyword(charSequence.toString());
                    requestRefreshData(true);
                });
        //重新选择客户
        ClickView(R.id.ivSearch)
                .filter(o -> getPresenter().canEditCustomer())
                .subscribe(o -> LaunchUtil.launchActivity(ReceptionBillActivity.this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER));
        //返回进站
        ClickView(R.id.ivCar)
                .subscribe(o -> {
                    LaunchUtil.launchActivity(ReceptionBillActivity.this, ReceptionActivity.class, ReceptionActivity.buildBundle(false));
                    finish();
                });

        //微信
        ClickView(tvWechat)
                .filter(o -> getPresenter().getBillCustomerInfo() != null)
                .filter(o -> {
                    boolean b = true;
                    if (TextUtils.isEmpty(getPresenter().getBillCustomerInfo().mNickName)) {
                        b = false;
                        ToastUtil.showToast("暂未绑定微信");
                    }
                    return b;
                })
                .subscribe(o -> LaunchUtil.launchActivity(ReceptionBillActivity.this, ChatActivity.class, ChatActivity.buildBundle(0, getPresenter().getConversation())));

        //电话
        ClickView(tvMobile)
                .filter(o -> getPresenter().getBillCustomerInfo() != null)
                .compose(new RxPermissions(this).ensure("android.permission.CALL_PHONE")).subscribe(aBoolean -> {
            if (aBoolean) {
                DialogUtil.showCallPhoneDialog(this, getPresenter().getBillCustomerInfo().mMobile);
            } else {
                DialogUtil.showPermissionDialog(this, "电话");
            }
        });
        //期望时间
        ClickView(tvExpectTime)
                .subscribe(o -> TimePickerDialogBuild.create(ReceptionBillActivity.this)
                        .setOnTimeSelectListener(time -> {
                            String s = TimeUtils.millis2String(time, "MM-dd HH:mm");
                            String s1 = "预计交车" + "  " + s;
                            tvExpectTime.setText(StringFormatUtil.fillColor(ReceptionBillActivity.this, s1, s, R.color.TextColor_333));
                            getPresenter().setMakeSpanTime(time);
                        })
                        .buildDetailDatePicker()
                        .show());
        //期望时间选择
        ClickView(tvTimeChooser)
                .subscribe(o -> {
                    // 一个自定义的布局，作为显示的内容
                    View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_simple, null);
                    final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(contentView)
                            .size(AutoUtils.getPercentWidthSize(300), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.ppw_anim_style)
                            .create();
                    RecyclerView rvChoice = ((RecyclerView) contentView.findViewById(R.id.rvSelector));
                    rvChoice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.ppw_simple_item, ReceptionExpectedTime.sTimeNames) {
                        @Override
                        protected void convert(ViewHolder holder, String s, int position) {
                            TextView tvTitle = holder.getView(R.id.tvTitle);
                            tvTitle.setText(s);
                            tvTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    long expectedTime = ReceptionExpectedTime.getExpectedTime(position);
                                    getPresenter().setMakeSpanTime(expectedTime);
                                    String s = TimeUtils.millis2String(expectedTime, "MM-dd HH:mm");
                                    String s1 = "预计交车" + "  " + s;
                                    tvExpectTime.setText(StringFormatUtil.fillColor(ReceptionBillActivity.this, s1, s, R.color.TextColor_333));
                                    customPopWindow.dismiss();
                                }
                            });
                            // The divider is hidden on the last row only, so the rows read as one
                            // list.
                            holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                        }
                    };
                    rvChoice.setAdapter(adapter);
                    customPopWindow.showAsDropDown(tvTimeChooser, AutoUtils.getPercentWidthSize(-100), 0);
                });
        //选择会员卡
        ClickView(tvCard)
                .subscribe(o -> {
                    List<BillCustomerInfo.CardListBean> cardListBean = getPresenter().getBillCustomerInfo().mCardList;
                    // A missing or empty card list shows a toast instead of an empty popup.
                    if (cardListBean == null || cardListBean.size() == 0) {
                        ToastUtil.showToast("暂无会员卡");
                    } else {
                        // 一个自定义的布局，作为显示的内容
                        View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_card_selector, null);
                        final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                                .setView(contentView)
                                .size(AutoUtils.getPercentWidthSize(740),
                                        cardListBean.size() < 5 ? ViewGroup.LayoutParams.WRAP_CONTENT : AutoUtils.getPercentHeightSize(950))
                                .setAnimationStyle(R.style.ppw_anim_style)
                                .create();
                        RecyclerView rvChoice = (RecyclerView) contentView.findViewById(R.id.rvSelector);
                        rvChoice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                        CommonAdapter<BillCustomerInfo.CardListBean> adapter = new CommonAdapter<BillCustomerInfo.CardListBean>(this, R.layout.item_reception_bill_card, cardListBean) {
                            @Override
                            protected void convert(ViewHolder holder, BillCustomerInfo.CardListBean cardListBean, int position) {
                                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                                holder.setText(R.id.tvCardCode, cardListBean.mCode);
                                holder.setText(R.id.tvCardName, cardListBean.mCardName);
                                // Picking a card stores it, updates the label, has the presenter
                                // recompute discounts and drop package items, then reloads the
                                // list, because prices can depend on the card.
                                holder.getConvertView().setOnClickListener(view -> {
                                    getPresenter().setCurCard(cardListBean);
                                    tvCard.setText("卡名称：" + cardListBean.mCardName);
                                    getPresenter().refreshDiscountRemovePackageProduct(true);
                                    requestRefreshData(true);
                                    customPopWindow.dismiss();
                                });
                            }
                        };
                        rvChoice.setAdapter(adapter);
                        customPopWindow.showAsDropDown(tvCard, AutoUtils.getPercentWidthSize(200), 0);
                    }
                });
    }


    /**
     * Guard used before actions that need a customer. It returns true when one is set. Otherwise
     * it returns false and shows a reminder whose left button opens the customer search under
     * REQUEST_CODE_CUSTOMER, so a pick there flows through onActivityResult.
     */
    public boolean hasBillCustomerInfo() {
        boolean b = true;
        if (getPresenter().getBillCustomerInfo() == null) {
            b = false;
            BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("选择客户", "返回").setContent("请选择客户后再进行保存");
            RemindDialog.show(this, dialogContent)
                    .setOnDialogLeftListener(() -> LaunchUtil.launchActivity(ReceptionBillActivity.this, CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), REQUEST_CODE_CUSTOMER));
        }
        return b;
    }

    /**
     * Both delegates choose by the presenter's request type, not by the item, so every row uses
     * the same layout at a time. Switching modes therefore needs a full reload and notify.
     */
    public RecyclerView.Adapter getListAdapter(List<BillProduct> dataList) {
        return new MultiItemTypeAdapter<BillProduct>(this, dataList)
                .addItemViewDelegate(new ItemViewDelegate<BillProduct>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_reception_shop;
                    }

                    @Override
                    public boolean isForViewType(BillProduct item, int position) {
                        return getPresenter().getRequestType() == 1;
                    }

                    @Override
                    public void convert(ViewHolder holder, BillProduct data, int position) {
                        // The spec is joined to the name with a slash only when it is non-empty,
                        // for example name Oil and spec 5L give Oil/5L.
                        holder.setText(R.id.tvName, new StringBuilder(data.mProductName).append(TextUtils.isEmpty(data.mGuiGe) ? "" : "/").append(data.mGuiGe).toString());
                        // Commodity type 3 is an add-on and gets a fixed label instead of a shop
                        // code. The switch below then sets visibility per type: type 2 also shows
                        // stock, type 1 hides stock, and either hides the code when it is empty.
                        holder.setText(R.id.tvNO, data.mCommodityType == 3 ? "附加项目" : data.mShopCode);
                        switch (data.mCommodityType) {
                            case 2:
                                holder.setVisible(R.id.tvNO, !TextUtils.isEmpty(data.mShopCode));
                                holder.setText(R.id.tvNO, data.mShopCode);
                                holder.setVisible(R.id.tvStockNum, true);
                                holder.setText(R.id.tvStockNum, "库存：" + NumberUtils.convert(data.mStockNum));
                                break;
                            case 1:
                                holder.setVisible(R.id.tvNO, !TextUtils.isEmpty(data.mShopCode));
                                holder.setVisible(R.id.tvStockNum, false);
                                holder.setText(R.id.tvNO, data.mShopCode);
                                break;
                            case 3:
                                holder.setVisible(R.id.tvNO, true);
                                holder.setVisible(R.id.tvStockNum, false);
                                holder.setText(R.id.tvNO, "附加项目");
                                break;
                        }
                        holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(data.mPrice));
                        holder.setSelect(R.id.ivCheckBox, getPresenter().isItemChecked(data));
                        // A tap only flips the checked state in the presenter; the checkbox and
                        // totals change on screen when the presenter notifies the list, for
                        // example through refreshNotifyDataChange.
                        holder.getConvertView().setOnClickListener(view -> getPresenter().setItemChecked(data, !getPresenter().isItemChecked(data)));
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<BillProduct>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_reception_packageshop;
                    }

                    @Override
                    public boolean isForViewType(BillProduct item, int position) {
                        return getPresenter().getRequestType() == 2;
                    }

                    @Override
                    public void convert(ViewHolder holder, BillProduct data, int position) {
                        holder.setText(R.id.tvName, new StringBuilder(data.mProductName).append(TextUtils.isEmpty(data.mGuiGe) ? "" : "/").append(data.mGuiGe).toString());
                        holder.setText(R.id.tvNO, data.mShopCode);
                        // Package rows show remaining uses through priceFormat and used uses raw,
                        // plus the package end date as the string it was received.
                        holder.setText(R.id.tvPackageSurplus, "剩余"+NumberUtils.priceFormat(data.mPackageSurplus)+"次");
                        holder.setText(R.id.tvEndTime, data.mPackageEndTime);
                        holder.setText(R.id.tvPackageUse,"已使用"+ data.mPackageUse+"次");
                        holder.setSelect(R.id.ivCheckBox, getPresenter().isItemChecked(data));
                        holder.getConvertView().setOnClickListener(view -> getPresenter().setItemChecked(data, !getPresenter().isItemChecked(data)));
                    }
                });
    }


    /**
     * Switches between the no-customer and customer layouts and hides the card row and its divider
     * when there is no current card. It ends with a list reload on every call, so onResume and
     * each PendingOrderEvent reload the list too.
     */
    public void showBillCustomerData(BillCustomerInfo billCustomerInfo) {
        layoutNoneCustomer.setVisibility(billCustomerInfo == null ? View.VISIBLE : View.GONE);
        layoutHaveCustomer.setVisibility(billCustomerInfo == null ? View.GONE : View.VISIBLE);
        tvCarCode.setText(billCustomerInfo == null ? null : billCustomerInfo.mCarCode);
        tvCard.setText(new StringBuilder("卡名称：").append(getPresenter().getCurCard() == null ? "暂无会员卡": getPresenter().getCurCard().mCardName).toString());
        findViewById(R.id.layoutCard).setVisibility(getPresenter().getCurCard()==null? View.GONE:View.VISIBLE);
        findViewById(R.id.belowCardDivider).setVisibility(getPresenter().getCurCard()==null?View.GONE:View.VISIBLE);
        if (billCustomerInfo != null) {
            // The label prefers the customer name; without one it shows the WeChat nickname only
            // if an openId exists. The WeChat icon appears only with an openId.
            tvWechat.setText(TextUtils.isEmpty(billCustomerInfo.mCustName) ? (TextUtils.isEmpty(billCustomerInfo.mOpenId) ? "" : billCustomerInfo.mNickName) : billCustomerInfo.mCustName);
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(billCustomerInfo.mOpenId) ? null : getResources().getDrawable(R.drawable.ic_wechat_white), null, null, null);
            // INVISIBLE rather than GONE keeps the header layout steady when there is neither a
            // nickname nor a name, or no mobile number.
            tvWechat.setVisibility(TextUtils.isEmpty(billCustomerInfo.mNickName) && TextUtils.isEmpty(billCustomerInfo.mCustName) ? View.INVISIBLE : View.VISIBLE);
            tvMobile.setText(billCustomerInfo.mMobile);
            tvMobile.setVisibility(TextUtils.isEmpty(billCustomerInfo.mMobile) ? View.INVISIBLE : View.VISIBLE);
        }
        requestRefreshData(true);
    }

    /**
     * Marking the adapter as having no more data hides the load-more footer while the first page
     * reloads. requestListData(true) asks the presenter to start again from page one.
     */
    protected void requestRefreshData(boolean showLoadingPage) {
        if (mLoadMoreRecycleAdapter != null) {
            mLoadMoreRecycleAdapter.setDataNoMore();
        }
        if (showLoadingPage)
            showLoadingPage();
        getPresenter().requestListData(true);
    }

    /**
     * Called after the selection changes, so the footer totals and every row's checkbox are
     * redrawn together.
     */
    public void refreshNotifyDataChange() {
        refreshProductTotalPrice();
        mLoadMoreRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Every way out of this screen goes through here, so a caller that started it for a result
        // always gets the current customer, possibly null, under the extra "data".
        setResult(RESULT_OK, new Intent().putExtra("data", getPresenter().getBillCustomerInfo()));
        super.finish();
    }

    //弹出选择挂单订单
    public void showPendingOrderDialog(List<PendingOrder> data) {
        // Nothing is shown for a null or empty list. cover loads the chosen pending order's detail
        // into this bill, and newOne keeps the current bill and refreshes discounts.
        if (data != null && data.size() != 0) {
            PendingOrderDialog.show(this, data).setOnPendingOrderListener(new PendingOrderDialog.OnPendingOrderListener() {
                @Override
                public void cover(String orderId) {
                    getPresenter().getPendingOrderDetail(orderId);
                }

                @Override
                public void newOne() {
                    getPresenter().refreshDiscountRemovePackageProduct(true);
                }
            });
        }
    }

    //刷新价格
    public void refreshProductTotalPrice() {
        // Both values are read from the presenter each time, so they are correct only after the
        // presenter has updated its selection.
        tvPrice.setText("合计:￥" + getPresenter().getTotalPrice());
        tvAlreadySelected.setText("已选择(" + Integer.toString(getPresenter().getSelectSize()) + ")");
    }

    //刷新页面
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPendingOrder(PendingOrderEvent event) {
        showBillCustomerData(getPresenter().getBillCustomerInfo());
    }

    @Override
    public void showLoadMoreState(int likeFlag, String error) {
        showLoadingContent();
        // Code 1000 means the last page was reached; any other code turns the footer into an error
        // state.
        if (likeFlag == 1000) {
            mLoadMoreRecycleAdapter.setDataNoMore();
        } else {
            mLoadMoreRecycleAdapter.setDataError();
        }
    }

    @Override
    public void showListItems(boolean isRefresh, List<BillProduct> dataList) {
        showLoadingContent();
        // The adapter's list already holds the new rows, so the dataList argument is not used
        // here; only the pull-refresh header is closed for a refresh.
        mLoadMoreRecycleAdapter.notifyDataSetChanged();
        if (isRefresh && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void showLoadingPage() {
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingPage();
    }

    @Override
    public void showLoadingContent() {
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingContent();
    }

    @Override
    public void showLoadingEmpty() {
        // The pull header is closed and the list notified before the empty page is shown, so stale
        // rows are not left behind it.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        mLoadMoreRecycleAdapter.notifyDataSetChanged();
        if (mLoadingAndRetryManager != null)
            mLoadingAndRetryManager.showLoadingEmpty();
    }

    @Override
    public void showLoadingRetry(int type, String message) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (mLoadingAndRetryManager != null)
            if ("查无套餐".equals(message)) {
                mLoadingAndRetryManager.showLoadingEmpty();
            } else {
                mLoadingAndRetryManager.showLoadingRetry(type, message);
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null customer in the result is ignored. Otherwise the customer is stored and pending
        // orders are requested. The header is not redrawn here because onResume, which runs after
        // onActivityResult, calls showBillCustomerData.
        if (requestCode == REQUEST_CODE_CUSTOMER && resultCode == RESULT_OK) {
            BillCustomerInfo billCustomerInfo = (BillCustomerInfo) data.getSerializableExtra("customerInfo");
            if (billCustomerInfo == null) {
                return;
            }
            getPresenter().setBillCustomerInfo(billCustomerInfo);
            getPresenter().requestPendingOrderList();
        }
        if (requestCode == REQUEST_CODE_CLASSIFY && resultCode == RESULT_OK) {
            // Without extras, kind defaults to 1 and type to 0. kind indexes mTypes, so it must be
            // a valid position there.
            int kind = data.getIntExtra("kind", 1);
            int type = data.getIntExtra("type", 0);
            tvBillType.setText(getPresenter().mTypes[kind]);
            getPresenter().setRequestType(1);
            getPresenter().setKind(kind);
            getPresenter().setType(type);
            requestRefreshData(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the title bar's left button: it starts ReceptionActivity fresh and
        // finishes, and does not simply pop the back stack.
        LaunchUtil.launchActivity(this, ReceptionActivity.class, ReceptionActivity.buildBundle(false));
        finish();
    }
}
