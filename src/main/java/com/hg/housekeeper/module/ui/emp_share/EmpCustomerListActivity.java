/*
 * Shows a paged, searchable list of customers that can be sorted by four measures and filtered by
 * customer group, and lets the user open a customer or call them. The activity turns clicks and
 * text input into presenter state (keyword, sort type, sort order, query type) and then asks the
 * base list to refresh. The presenter sends that state with each page request. Rows are drawn by
 * the presenter's current sort type, so the value column matches the active sort. The group tabs
 * at the bottom appear only when the caller passes isGuDong as true.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.EMCustomer;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(EmpCustomerListPresenter.class)
public class EmpCustomerListActivity extends BaseListActivity<EMCustomer, EmpCustomerListPresenter> {
    /**
     * Intent extra keys; buildBundle and getExtra must use the same keys, or the values never
     * reach this screen.
     */
    private static final String KEY_QUERY_TYPE = "queryType";
    private static final String KEY_IS_GUDONG = "isGuDong";
    private static final String KEY_GD_COUNT = "gdCount";
    private static final String KEY_COMMON_COUNT = "commonCount";

    private EditText edtSearch;
    private TextView tvTotalAmount;
    private TextView tvSinglePrice;
    private TextView tvTotalTimes;
    private TextView tvRecent;
    private LinearLayout llBottom;
    /**
     * Whether the bottom group tabs are shown, read from the intent.
     */
    private boolean isGuDong;
    private TextView tvGudong;
    private TextView tvCommon;
    /**
     * Counts shown in brackets after the two tab labels, used as the strings passed in with no
     * formatting.
     */
    private String guDongCount;
    private String commonCount;

    /**
     * Packs the launch arguments for this screen; customerCount is stored as the common-group
     * count.
     */
    public static Bundle buildBundle(QueryType queryType, String guDongCount, String customerCount, boolean isGuDong) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_QUERY_TYPE, queryType);
        bundle.putBoolean(KEY_IS_GUDONG, isGuDong);
        bundle.putString(KEY_GD_COUNT, guDongCount);
        bundle.putString(KEY_COMMON_COUNT, customerCount);
        return bundle;
    }

    @Override
    public void getExtra() {
        // The query type goes straight to the presenter, which puts its value in every page
        // request; isGuDong falls back to false when absent, which hides the tabs.
        QueryType queryType = (QueryType) getIntent().getSerializableExtra(KEY_QUERY_TYPE);
        getPresenter().setQueryType(queryType);
        isGuDong = getIntent().getBooleanExtra(KEY_IS_GUDONG, false);
        guDongCount = getIntent().getStringExtra(KEY_GD_COUNT);
        commonCount = getIntent().getStringExtra(KEY_COMMON_COUNT);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle(R.string.emp_title_my_customer);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<EMCustomer> dataList) {
        // Each row shows name, phone and plate, then a label and value picked by the current sort
        // type, so re-binding after a sort change swaps that column.
        return new CommonAdapter<EMCustomer>(this, R.layout.item_empshare_customer, dataList) {
            @Override
            protected void convert(ViewHolder holder, EMCustomer data, int position) {
                holder.setText(R.id.tvName, data.mName);
                holder.setText(R.id.tvPhone, data.mMobile);
                holder.setText(R.id.tvCarCode, data.mCarCode);
                switch (getPresenter().getSortType()) {
                    case BEFORE_SHOP:
                        holder.setText(R.id.tvLabel, getString(R.string.emp_before_shop));
                        // The last visit date is shown as received, with no formatting.
                        holder.setText(R.id.tvPrice, data.LastComeDate);
                        break;
                    case SINGLE_PRICE:
                        holder.setText(R.id.tvLabel, getString(R.string.emp_single_price));
                        // An empty average cost shows "0.00"; any other value goes through
                        // NumberUtils.priceFormat.
                        holder.setText(R.id.tvPrice, TextUtils.isEmpty(data.mAvgCost) ? "0.00"
                                : NumberUtils.priceFormat(data.mAvgCost));
                        break;
                    case TO_SHOP:
                        holder.setText(R.id.tvLabel, getString(R.string.emp_to_shop));
                        // An empty visit count shows 0, and the value is padded with one space on
                        // each side.
                        holder.setText(R.id.tvPrice, " " + (TextUtils.isEmpty(data.mComeStoreCount) ? 0
                                : data.mComeStoreCount) + " ");
                        break;
                    case TOTAL_AMOUNT:
                        holder.setText(R.id.tvLabel, getString(R.string.emp_total_amount));
                        holder.setText(R.id.tvPrice, TextUtils.isEmpty(data.mTotalCost) ? "0.00"
                                : NumberUtils.priceFormat(data.mTotalCost));

                        break;
                }
                // Tapping the row opens the customer's detail screen for that customer's id.
                holder.getConvertView().setOnClickListener(v -> LaunchUtil.launchActivity(EmpCustomerListActivity.this,
                        CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(data.mID)));

                // Tapping the phone asks for CALL_PHONE at runtime, and the answer is handled on
                // the main thread because it opens a dialog: a call prompt if granted, otherwise a
                // permission dialog.
                holder.getView(R.id.tvPhone).setOnClickListener(v -> new RxPermissions(EmpCustomerListActivity.this).request(Manifest.permission.CALL_PHONE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showCallPhoneDialog(EmpCustomerListActivity.this, data.mMobile);
                    } else {
                        DialogUtil.showPermissionDialog(EmpCustomerListActivity.this, "电话");
                    }
                }));
            }
        };
    }

    @Override
    protected void initListGroup() {
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a gap below every item so rows are spaced apart.
                outRect.bottom = AutoUtils.getPercentHeightSize(25);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp_customerlist;
    }

    @Override
    protected void initView() {
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvSinglePrice = (TextView) findViewById(R.id.tvSinglePrice);
        tvTotalTimes = (TextView) findViewById(R.id.tvTotalTimes);
        tvRecent = (TextView) findViewById(R.id.tvRecent);
        tvGudong = (TextView) findViewById(R.id.tvGudong);
        tvCommon = (TextView) findViewById(R.id.tvCommon);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
    }

    @Override
    protected void initData() {
        // Highlights the tab that matches the incoming query type; with ALL, neither tab is
        // selected.
        tvCommon.setSelected(getPresenter().getQueryType() == EmpCustomerListActivity.QueryType.COMMON);
        tvGudong.setSelected(getPresenter().getQueryType() == EmpCustomerListActivity.QueryType.GUDONG);
        tvGudong.setText(new StringBuilder().append("股东客户").append("(").append(guDongCount).append(")"));
        tvCommon.setText(new StringBuilder().append("普通客户").append("(").append(commonCount).append(")"));
        llBottom.setVisibility(isGuDong ? View.VISIBLE : View.GONE);
        // Initial sort: the presenter's default order is ASCENDING, so this call flips it to
        // DESCENDING, shows the down arrow on the total-amount button and loads the first page.
        setSort(SortType.TOTAL_AMOUNT, tvTotalAmount);
    }

    @Override
    protected void setListener() {
        // Enter hides the keyboard and reloads with the typed keyword; returning false lets the
        // EditText handle the key as well.
        edtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftInput(EmpCustomerListActivity.this);
                getPresenter().setKeyword(edtSearch.getText().toString());
                // 显示刷新
                showLoadingPage();
                requestRefreshData(true);
            }
            return false;
        });

        // Tapping the search area shows the keyboard for the search field.
        ClickView(R.id.rlSearch).subscribe(aVoid -> KeyboardUtils.showSoftInput(this, edtSearch));
        // Every text change also reloads with the new keyword; RxTextView.textChanges emits the
        // current text on subscription, so this fires once as soon as listeners are set.
        RxTextView.textChanges(edtSearch).subscribe(charSequence -> {
            getPresenter().setKeyword(charSequence.toString());
            // 显示刷新
            showLoadingPage();
            requestRefreshData(true);
        });

        // Each sort button passes its own type to setSort, so clicking the button that is already
        // active reverses the order.
        ClickView(tvTotalAmount).subscribe(aVoid -> setSort(SortType.TOTAL_AMOUNT, tvTotalAmount));
        ClickView(tvRecent).subscribe(aVoid -> setSort(SortType.BEFORE_SHOP, tvRecent));
        ClickView(tvTotalTimes).subscribe(aVoid -> setSort(SortType.TO_SHOP, tvTotalTimes));
        ClickView(tvSinglePrice).subscribe(aVoid -> setSort(SortType.SINGLE_PRICE, tvSinglePrice));

        // Tab selection changes before the presenter's query type is set and the list refreshes.
        ClickView(R.id.rlGudong)
                .doOnNext(aVoid -> tvGudong.setSelected(true))
                .doOnNext(aVoid -> tvCommon.setSelected(false))
                .subscribe(aVoid -> {
                    showLoadingPage();
                    getPresenter().setQueryType(QueryType.GUDONG);
                    requestRefreshData(true);
                });

        ClickView(R.id.rlCommon)
                .doOnNext(aVoid -> tvGudong.setSelected(false))
                .doOnNext(aVoid -> tvCommon.setSelected(true))
                .subscribe(aVoid -> {
                    showLoadingPage();
                    getPresenter().setQueryType(QueryType.COMMON);
                    requestRefreshData(true);
                });
    }

    /**
     * Flips the order first, then forces DESCENDING if the sort type changed, so a new column
     * always starts descending and repeated taps on one column alternate. Example: total amount
     * descending, tap total amount, giving ascending; then tap recent, the flip gives descending,
     * the type differs, so it stays descending. setButtonStyle runs after the order is final
     * because it picks the arrow from it.
     */
    public void setSort(SortType sortType, TextView tvSortView) {
        showLoadingPage();
        getPresenter().setSortOrder(getPresenter().getSortOrder() == SortOrder.DESCENDING ? SortOrder.ASCENDING
                : SortOrder.DESCENDING);
        if (getPresenter().getSortType() != sortType) {
            getPresenter().setSortOrder(SortOrder.DESCENDING);
        }
        getPresenter().setSortType(sortType);
        setButtonStyle(tvSortView);
        requestRefreshData(true);
    }

    /**
     * Clears selection and arrows from all four sort buttons, then marks only the chosen one, with
     * an up arrow for ascending and a down arrow otherwise.
     */
    private void setButtonStyle(TextView selectView) {
        tvTotalAmount.setSelected(false);
        tvRecent.setSelected(false);
        tvTotalTimes.setSelected(false);
        tvSinglePrice.setSelected(false);
        tvTotalAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvRecent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTotalTimes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvSinglePrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(getPresenter().getSortOrder() == SortOrder.ASCENDING ?
                R.drawable.ic_sort_up : R.drawable.ic_sort_down), null);
        selectView.setSelected(true);
    }

    /**
     * In each enum here, value is the string the presenter sends to the data layer for that
     * parameter.
     */
    public enum SortOrder implements Serializable {
        NONE("-1"),
        ASCENDING("0"),
        DESCENDING("1");

        String value;

        SortOrder(String value) {
            this.value = value;
        }
    }

    public enum SortType implements Serializable {
        TOTAL_AMOUNT("0"),
        BEFORE_SHOP("1"),
        TO_SHOP("2"),
        SINGLE_PRICE("3");
        String value;

        SortType(String value) {
            this.value = value;
        }
    }

    public enum QueryType implements Serializable {
        ALL("0"),
        GUDONG("1"),
        COMMON("2");

        String value;

        QueryType(String value) {
            this.value = value;
        }
    }
}
