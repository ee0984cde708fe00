/*
 * Lets the user search customers by keyword, shows recent keywords as tappable tags, and acts on a
 * tapped result according to how the screen was launched. getExtra reads the launch mode
 * (TypeMethod), the "isBack" flag and optional vehicle info, and pushes the mode flag and vehicle
 * info into the presenter, whose list request uses the keyword set by searchCustomer. A tapped row
 * takes one of three paths. In any mode other than NORMAL, the presenter fetches bill info and
 * calls back showCustomerCardDialog. If vehicle info was passed, a confirm dialog leads to
 * replaceCustomerCar and then replaceSuccess. Otherwise the customer is returned to the caller or
 * its detail screen is opened. resetTopBackground switches the top area between history mode and
 * results mode.
 */
package com.hg.housekeeper.module.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.onlynight.taglayout.library.TagLayout;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.data.model.CustomerInfo;
import com.hg.housekeeper.module.adapter.TagAdapter;
import com.hg.housekeeper.module.dialog.CoverRemindDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.dialog.SimpleListDialog;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 查询界面
 */
@RequiresPresenter(CustomerQueryListPresenter.class)
public class CustomerQueryActivity extends BaseListActivity<CustomerInfo, CustomerQueryListPresenter> {

    /**
     * Intent key for the vehicle model info from the first buildBundle; when that value is present
     * in NORMAL mode, tapping a customer offers to replace that customer's car instead of opening
     * details.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_JOIN = "keyJoin";
    /**
     * Read from the "isBack" extra; when true, a picked or newly created customer is handed back
     * to the caller through setResult instead of other screens being opened.
     */
    boolean isBack = false;

    /**
     * A non-null argument switches row taps into the replace-car flow, but only in NORMAL mode,
     * because the TypeMethod check runs first in the row click handler.
     */
    public static Bundle buildBundle(CarModelInfo backFromVin) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, backFromVin);
        return args;
    }

    /**
     * Stored under a separate key, so it can be combined with the vehicle bundle's key; getExtra
     * treats an absent value as NORMAL.
     */
    public static Bundle buildBundle(TypeMethod isJoinReception){
        Bundle args = new Bundle();
        args.putSerializable(KEY_JOIN, isJoinReception);
        return args;
    }

    private ImageView ivRetryError;
    private TextView tvRetryButton, tvRetryError;

    RelativeLayout rlSearch;
    TextView tvSearch;
    EditText edtKeyword;
    View historyLayout;
    View resultLayout;
    private TagLayout tagLayout;
    private TagAdapter mTagAdapter;
    /**
     * Any value other than NORMAL makes row taps fetch bill info and return it, rather than open
     * details or replace a car.
     */
    private TypeMethod mTypeMethod = TypeMethod.NORMAL;
    @Override
    public void getExtra() {
        isBack = getIntent().getBooleanExtra("isBack",false);
        CarModelInfo carModelInfo = (CarModelInfo) getIntent().getSerializableExtra(KEY_DATA);
        mTypeMethod = (TypeMethod) getIntent().getSerializableExtra(KEY_JOIN);
        if(mTypeMethod==null) mTypeMethod = TypeMethod.NORMAL;
        // Only SELECT_VIP turns on the presenter's customer-card flag, which is forwarded into
        // every list query.
        getPresenter().setCustomerCard(mTypeMethod==TypeMethod.SELECT_VIP);
        getPresenter().setVinInfo(carModelInfo);
        // Users without the customer module permission are turned away only when no vehicle info
        // was passed, so the replace-car flow stays reachable without that permission.
        if(!PermissionManager.getInstance().hasModulePermission(MenuEnum.CUSTOMER) && carModelInfo == null) {
            ToastUtil.showToast("该用户没有客户查询模块权限");
            finish();
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.customer_title_query)
                .setRightText(R.string.customer_right_add)
                .setOnRightClickListener(v -> {
                    // In return mode the create screen is started for a result with request code
                    // 10000, so the new customer can be relayed back; otherwise it is launched
                    // plainly.
                    if(isBack){
                        Intent intent = new Intent(CustomerQueryActivity.this, CustomerCreateActivity.class);
                        intent.putExtra("isBack", isBack);
                        startActivityForResult(intent, 10000);
                    }else {
                        LaunchUtil.launchActivity(CustomerQueryActivity.this, CustomerCreateActivity.class);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the created customer with the same keys a tapped row returns, renaming the create
        // screen's "CarNo" to "CarCode"; a missing ID becomes -1.
        if(requestCode == 10000 && resultCode == RESULT_OK && data != null){
            Intent intent = new Intent();
            intent.putExtra("ID", data.getIntExtra("ID", -1));
            intent.putExtra("CarCode", data.getStringExtra("CarNo"));
            intent.putExtra("Name", data.getStringExtra("Name"));
            intent.putExtra("Mobile", data.getStringExtra("Mobile"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_query;
    }

    @Override
    protected void initView() {
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        edtKeyword = (EditText) findViewById(R.id.edtCarCode);
        historyLayout = findViewById(R.id.historyLayout);
        resultLayout = findViewById(R.id.resultLayout);
        tagLayout = (TagLayout) findViewById(R.id.tagLayout);
    }

    @Override
    protected void initData() {
        // The adapter wraps the presenter's own mHistoryKeys list, so refilling that list in place
        // and calling refreshLocalHistory is all it takes to redraw the tags.
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
    }

    @Override
    protected void setListener() {
        // Returning false lets the key event continue to the EditText's normal handling.
        edtKeyword.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                searchCustomer(edtKeyword.getText().toString());
            }
            return false;
        });

        // Tapping the search bar switches to history mode, which also reloads the history, before
        // the keyboard is shown.
        ClickView(rlSearch)
                .doOnNext(aVoid -> resetTopBackground(true))
                .subscribe(aVoid -> KeyboardUtils.showSoftInput(this, edtKeyword));

        ClickView(tvSearch)
                .subscribe(aVoid -> searchCustomer(edtKeyword.getText().toString()));

        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onCanNotSelectMore(boolean i, int i1, List<Integer> list) {

            }

            @Override
            public void onSelected(boolean isSelected, int position, List<Integer> selectedPositions) {
                // The presenter takes the keyword from the tag and reloads the list; the field is
                // then filled from the presenter. Unlike searchCustomer, this path does not
                // rewrite the history table.
                getPresenter().searchInHistoryByIndex(position);
                edtKeyword.setText(getPresenter().getKeyword());
                resetTopBackground(false);
                KeyboardUtils.hideSoftInput(CustomerQueryActivity.this);
            }
        });

        //取消
        ClickView(R.id.cancelLayout)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this))
                .subscribe(aVoid -> resetTopBackground(false));

        //清空历史
        ClickView(R.id.ivClear)
                .subscribe(aVoid -> {
                    BaseDialog.DialogContent content = new BaseDialog.DialogContent("取消", "确定")
                            .setContent("是否清空搜索历史");

                    RemindDialog.show(CustomerQueryActivity.this, content)
                            .setOnDialogRightListener(() -> getPresenter().clearSearchHistory());
                });

        //点击输入框时显示搜索历史
        edtKeyword.setOnTouchListener((v, event) -> {
            // Returning false keeps the normal touch behaviour, such as focusing and cursor
            // placement.
            resetTopBackground(true);
            return false;
        });

        //帮助
        ClickView(R.id.tvHelp)
                .subscribe(aVoid-> HelpVideoActivity.start(this, MenuEnum.CUSTOMER));
    }

    /**
     * Input is trimmed first, so " ABC " searches for "ABC". Blank input only hides the keyboard
     * and leaves the current list and mode untouched. Other input is saved to history through
     * setKeyword and the list is reloaded.
     */
    private void searchCustomer(String orderCode) {
        orderCode = orderCode.trim();
        KeyboardUtils.hideSoftInput(this, edtKeyword);

        if (!TextUtils.isEmpty(orderCode)) {
            resetTopBackground(false);
            getPresenter().setKeyword(orderCode);
            requestRefreshData(true);
        }
    }

    /**
     * true selects history mode and false selects results mode; the flag drives the history
     * panel's visibility, the search text colour and the bar background. Only history mode reloads
     * history from the database and moves the cursor to the end of the text.
     */
    public void resetTopBackground(boolean showHistory) {
        if (showHistory) {
            getPresenter().showLocalHistory();
            edtKeyword.setSelection(edtKeyword.getText().length());
        }
        historyLayout.setVisibility(showHistory ? View.VISIBLE : View.GONE);
        tvSearch.setTextColor(getResources().getColor(showHistory ? R.color.Color_2D77EC : R.color.TextColor_393939));
        rlSearch.setBackgroundResource(showHistory ? R.drawable.bg_home_search_f1 : R.drawable.bg_home_search);
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        // The top padding is scaled by AutoUtils from 25 units; turning clipping off lets rows
        // scroll through the padded area instead of being cut at it.
        getRecyclerView().setPadding(0, AutoUtils.getPercentHeightSize(25), 0, 0);
        getRecyclerView().setClipToPadding(false);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CustomerInfo> data) {
        return new CommonAdapter<CustomerInfo>(this, R.layout.item_customer_info, data) {
            @Override
            protected void convert(ViewHolder holder, CustomerInfo customerInfo, int position) {

                holder.setText(R.id.tvCarNum, customerInfo.mCarCode);
                holder.setText(R.id.tvCustomerName, customerInfo.mName);
                holder.setText(R.id.tvStaffName, customerInfo.getFormatMobile());

                holder.getConvertView().setOnClickListener(view -> {
                    // The order of checks matters: a non-NORMAL mode wins over vehicle info, and
                    // vehicle info wins over return mode and the detail screen.
                    if(mTypeMethod != TypeMethod.NORMAL){
                        getPresenter().getBillCustomerInfo(customerInfo.mId);
                    }else if (getPresenter().getVinInfo() == null) {

                        if(isBack){
                            Intent intent = new Intent();
                            intent.putExtra("ID", customerInfo.mId);
                            intent.putExtra("CarCode", customerInfo.mCarCode);
                            intent.putExtra("Name", customerInfo.mName);
                            intent.putExtra("Mobile", customerInfo.mMobile);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else {
                            LaunchUtil.launchActivity(CustomerQueryActivity.this, CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(customerInfo.mId));
                        }
                    } else {
                        showIfCoverRemind(customerInfo);
                    }
                });
            }
        };
    }

    /**
     * Shows the customer's name, plate and mobile for confirmation. The left button closes the
     * whole screen. The right button shows a loading dialog and asks the presenter to replace this
     * customer's car; the presenter's success callback closes that dialog.
     */
    private void showIfCoverRemind(CustomerInfo customerInfo) {
        BaseDialog.DialogContent content = new BaseDialog.DialogContent("取消", "确定")
                .setContent("姓名:"+ customerInfo.mName + "\n车牌:" + customerInfo.mCarCode+ "\n手机:" + customerInfo.mMobile);
        CoverRemindDialog.show(CustomerQueryActivity.this, content)
                .setOnDialogLeftListener(() -> {
                    finish();
                })
                .setOnDialogRightListener(()->{
                    showLoadingDialog();
                    getPresenter().replaceCustomerCar(customerInfo.mId);
                });
    }

    @Override
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {
            @Override
            public int generateEmptyLayoutId() {
                return R.layout.loading_retry_base;
            }

            @Override
            public void onRetryClickListener() {
                requestRefreshData(true);
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                ivRetryError = (ImageView) emptyView.findViewById(R.id.ivRetryError);
                tvRetryError = (TextView) emptyView.findViewById(R.id.tvRetryError);
                tvRetryButton = (TextView) emptyView.findViewById(R.id.tvRetryButton);
                // The empty-state button launches the create screen without a result request.
                tvRetryButton.setOnClickListener(view -> LaunchUtil.launchActivity(CustomerQueryActivity.this, CustomerCreateActivity.class));
                tvRetryButton.setText("新增客户资料");

                ivRetryError.setImageResource(R.drawable.ic_query_empty);
                tvRetryError.setText("暂无客户资料");
            }
        };
    }

    /**
     * Called by the presenter once the replacement succeeds: it shows the server message, opens
     * the customer's detail screen, and closes this screen.
     */
    public void replaceSuccess(Response response, int customerID) {
        ToastUtil.showToast(response.msg);
        LaunchUtil.launchActivity(CustomerQueryActivity.this,CustomerShowInfoActivity.class,CustomerShowInfoActivity.buildBundle(customerID));
        finish();
    }

    /**
     * Called after the presenter has refilled mHistoryKeys in place.
     */
    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the bill info fetched for a tapped customer in non-NORMAL modes and always ends by
     * returning it under "customerInfo". With no cards, or in any mode but SHOW_CARD, it is
     * returned with mSelectPosition unchanged. With exactly one card, index 0 is chosen
     * automatically. With two or more, a list dialog lets the user pick one; for example, with
     * three cards, tapping the second sets mSelectPosition to 1.
     */
    public void showCustomerCardDialog(BillCustomerInfo billCustomerInfo) {
        List<BillCustomerInfo.CardListBean> cardListBean = billCustomerInfo.mCardList;
        if(cardListBean==null || cardListBean.size()==0 || mTypeMethod!=TypeMethod.SHOW_CARD){
            setResult(RESULT_OK, new Intent().putExtra("customerInfo", billCustomerInfo));
            finish();
        }else if(cardListBean.size()==1){
            billCustomerInfo.mSelectPosition = 0;
            setResult(RESULT_OK, new Intent().putExtra("customerInfo", billCustomerInfo));
            finish();
        }else{
            new SimpleListDialog<BillCustomerInfo.CardListBean>(this, cardListBean) {
                @Override
                protected RecyclerView.Adapter getAdapter(Context context, List<BillCustomerInfo.CardListBean> data) {
                    return new CommonAdapter<BillCustomerInfo.CardListBean>(context, R.layout.item_reception_bill_card, data) {
                        @Override
                        @SuppressWarnings("all")
                        protected void convert(ViewHolder holder, BillCustomerInfo.CardListBean cardListBean, int position) {
                            // The divider is hidden only on the last row; with three cards,
                            // dividers show under positions 0 and 1.
                            holder.setVisible(R.id.divider, ( position != mDatas.size()-1));
                            holder.setText(R.id.tvCardCode, cardListBean.mCode);
                            holder.setText(R.id.tvCardName, cardListBean.mCardName);

                            holder.getConvertView().setOnClickListener(v->{
                                billCustomerInfo.mSelectPosition = position;
                                // The dialog is dismissed before the activity finishes.
                                dismiss();
                                CustomerQueryActivity.this.setResult(RESULT_OK, new Intent().putExtra("customerInfo", billCustomerInfo));
                                CustomerQueryActivity.this.finish();
                            });
                        }
                    };
                }
            }.show();
        }
    }


    /**
     * Serializable so it can travel as an intent extra. SHOW_CARD adds card choice; SELECT_VIP
     * adds the customer-card flag to searches.
     */
    public enum TypeMethod implements Serializable{
        NORMAL,
        SHOW_CARD,
        SELECT,
        SELECT_VIP
    }
}
