/*
 * Shows a searchable stock list with running totals. Edits to the search box are copied into the
 * presenter's keyword as they happen. The search button and the Enter key only hide the hint and
 * start a refresh, so each request uses whatever text is in the box at that moment. The adapter
 * builds each row from one InventoryList.Inventory. The presenter passes the page summary to
 * showTotalView after each load. showError resets the totals when the first page fails.
 */
package com.hg.housekeeper.module.ui.inventory;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.InventoryList;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.widge.DeliverItemDecoration;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 商品列表
 */
@RequiresPresenter(InventoryPresenter.class)
public class InventoryActivity extends BaseListActivity<InventoryList.Inventory, InventoryPresenter> {


    /**
     * Prompt text that is hidden once a search is started, by either the search button or the
     * Enter key.
     */
    private TextView tvHint;
    private EditText edtSearch;
    private TextView tvSearch;
    private TextView tvTotalNum;
    private TextView tvTotalCost;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("库存管理");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inventory;
    }

    @Override
    protected void initView() {
        tvHint = (TextView) findViewById(R.id.tvHint);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvTotalNum = (TextView) findViewById(R.id.tvTotalNum);
        tvTotalCost = (TextView) findViewById(R.id.tvTotalCost);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Tapping anywhere in the search bar opens the soft keyboard on edtSearch, so the user
        // does not have to hit the small field itself.
        ClickView(R.id.rlSearch).subscribe(aVoid -> KeyboardUtils.showSoftInput(this, edtSearch));
        // The keyword is already in the presenter through the textChanges subscription below, so
        // this handler only has to close the keyboard, drop the hint and refresh.
        ClickView(tvSearch).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(this, edtSearch);
            tvHint.setVisibility(View.GONE);
            requestRefreshData(true);
        });
        ClickView(R.id.tvHelp).subscribe(aVoid -> HelpVideoActivity.start(this, MenuEnum.INVENTORY));
        // Enter acts like the search button. Returning false leaves the key event unconsumed, so
        // the EditText still handles it as usual.
        edtSearch.setOnKeyListener((v, keyCode, event) -> {
//           按键
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    KeyboardUtils.hideSoftInput(this);
                    tvHint.setVisibility(View.GONE);
                    requestRefreshData(true);
                    break;
            }
            return false;
        });
        // Every text change overwrites the presenter's keyword, and clearing the box sets it to an
        // empty string. A later refresh therefore queries with exactly what is typed.
        RxTextView.textChanges(edtSearch).subscribe(charSequence -> {
            getPresenter().setKeyword(charSequence.toString());
        });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<InventoryList.Inventory> dataList) {
        return new CommonAdapter<InventoryList.Inventory>(this, R.layout.item_inventory, dataList) {
            @Override
            protected void convert(ViewHolder holder, InventoryList.Inventory data, int position) {
                SpannableString string;
                // With no specification, the whole title is the name in the black style.
                if (TextUtils.isEmpty(data.mGuiGe)) {

                    StringBuffer buffer = new StringBuffer(data.mName);
                    string = new SpannableString(buffer.toString());

                    string.setSpan(new TextAppearanceSpan(InventoryActivity.this, R.style.inventory_text_style_black), 0, data.mName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    StringBuffer buffer = new StringBuffer(data.mName);
                    buffer.append("/");
                    buffer.append(data.mGuiGe);
                    string = new SpannableString(buffer.toString());

                    // 名称用黑色样式，"/规格"用灰色样式
                    string.setSpan(new TextAppearanceSpan(InventoryActivity.this, R.style.inventory_text_style_black), 0, data.mName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The gray span runs from the end of the name to the end of the text. For
                    // example, name "Cola" (4) and spec "500ml" (5) give black over 0..4 and gray
                    // over 4..10, which is "/500ml".
                    string.setSpan(new TextAppearanceSpan(InventoryActivity.this, R.style.inventory_text_style_gray), data.mName.length(), "/".length() + data.mGuiGe.length() + data.mName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                TextView viewById = holder.getView(R.id.tvName);
                viewById.setText(string, TextView.BufferType.SPANNABLE);
                holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(data.mPrice));

                // mHideCost is copied onto each row by the presenter from the page summary. When
                // it is set, the cost is masked as "***" instead of formatted.
                holder.setText(R.id.tvCost, "成本价￥" + (data.mHideCost ? "***" : NumberUtils.priceFormat(data.mShopCost)));
                holder.setText(R.id.tvInventory, NumberUtils.Format(data.mNumTotal));
                holder.setText(R.id.tvNO, "编码:" + data.mShopCode);
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        getRecyclerView().addItemDecoration(new DeliverItemDecoration());
    }

    @Override
    public void showError(Throwable e) {
        super.showError(e);
        // Only a failure on the first page zeroes the totals. A failure on a later page keeps the
        // totals shown from earlier pages.
        if (getPresenter().mPageId == 1) {
            tvTotalNum.setText("0");
            tvTotalCost.setText("￥0.00");
        }
    }

    /**
     * Cuts the total count at its first ".", so "12.0" becomes "12", and the presenter's default
     * "0.0" becomes "0". This changes the passed summary object itself.
     */
    public void showTotalView(InventoryList.Other shopSum) {
        if (shopSum.mNumTotal.indexOf(".") != -1) {
            shopSum.mNumTotal = shopSum.mNumTotal.substring(0, shopSum.mNumTotal.indexOf("."));
        }

        tvTotalNum.setText(shopSum.mNumTotal);
        // The total cost uses the same mask flag as the rows, so the masking stays the same in
        // both places.
        tvTotalCost.setText("￥" + (shopSum.mHideCost ? "***" : NumberUtils.priceFormat(shopSum.mCostTotal)));
    }
}
