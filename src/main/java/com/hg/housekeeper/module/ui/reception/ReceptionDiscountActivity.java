/*
 * Lets the user change per-product discounts on a list of BillProduct items passed in the intent.
 * Each row steps its discount up or down by one, or opens DiscountActivity for a typed value; the
 * batch button opens DiscountActivity for every checked row. onActivityResult applies the returned
 * discount by request code: 1 applies it to the checked rows through the presenter, 2 to the
 * single row remembered in mSelectPosition. Each change recomputes mBeforeDiscount and mSum from
 * price, quantity and discount. Confirming has the presenter copy the products into
 * ReceptionManager and returns RESULT_OK.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.module.adapter.MultiSelectAdapter;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionDiscountPresenter.class)
public class ReceptionDiscountActivity extends BaseListActivity<BillProduct, ReceptionDiscountPresenter> {

    private static final String KEY_PRODUCT = "keyProduct";
    private TextView tvAll;
    private TextView tvBatch;

    public static Bundle buildBundle(ArrayList<BillProduct> products) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, products);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The presenter's getListData builds the list from these products.
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("请修改折扣");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    /**
     * Lets the select-all, batch and result handlers reach the checked rows. It is replaced each
     * time getListAdapter builds a new adapter.
     */
    private MultiSelectAdapter<BillProduct> mMultiSelectAdapter;

    @Override
    public RecyclerView.Adapter getListAdapter(List<BillProduct> dataList) {
        return mMultiSelectAdapter = new MultiSelectAdapter<BillProduct>(this, R.layout.item_reception_discount, dataList) {
            @Override
            protected void convert(ViewHolder holder, final BillProduct data, int position) {
                holder.setText(R.id.tvName, data.mProductName);
                holder.setText(R.id.tvNO, data.mShopCode);
                // The row's selected look mirrors the adapter's check state. Tapping the row
                // toggles it and redraws the whole list, which also refreshes the batch button.
                holder.getConvertView().setSelected(isItemChecked(position));
                holder.getConvertView().setOnClickListener(v -> {
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });

                final TextView tvDiscount = holder.getView(R.id.tvDiscount);
                tvDiscount.setText(NumberUtils.priceFormat(data.mDiscount));
                holder.setOnClickListener(R.id.ivAdd, v -> {
                    // Parses the shown text and adds one. A result above 10 is ignored, so 10 is
                    // the ceiling.
                    double num = NumberUtils.priceFormatToDouble(tvDiscount.getText().toString()) + 1;
                    if (num > 10) return;
                    data.mDiscount = num;
                    data.mBeforeDiscount = data.mPrice * data.mNum;
                    // The discount counts in tenths: price 200, quantity 2 and discount 8 give
                    // mSum 200 * 0.1 * 8 * 2 = 320, against mBeforeDiscount 400.
                    data.mSum = data.mPrice * 0.1 * data.mDiscount * data.mNum;
                    tvDiscount.setText(NumberUtils.priceFormat(num));
                });
                holder.setOnClickListener(R.id.ivReduce, v -> {
                    double num = NumberUtils.priceFormatToDouble(tvDiscount.getText().toString()) - 1;
                    // Stepping down stops at the product's own mLowestDiscount.
                    if (num < data.mLowestDiscount) return;
                    data.mDiscount = num;
                    data.mBeforeDiscount = data.mPrice * data.mNum;
                    data.mSum = data.mPrice * 0.1 * data.mDiscount * data.mNum;
                    tvDiscount.setText(NumberUtils.priceFormat(num));
                });
                tvDiscount.setOnClickListener(v -> {
                    // Remembers the row so the request-code-2 result can be applied to it.
                    mSelectPosition = position;
                    DiscountActivity.show(ReceptionDiscountActivity.this, data.mDiscount, data.mLowestDiscount, 2);
                });

                // Runs on every bind, so the batch button is enabled only while the adapter
                // reports at least one checked row.
                tvBatch.setEnabled(getSelectData().size() > 0);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_worker_select;
    }

    @Override
    protected void initView() {
        tvAll = (TextView) findViewById(R.id.tvAll);
        tvBatch = (TextView) findViewById(R.id.tvBatch);
    }

    @Override
    protected void initData() {

    }

    /**
     * Index of the row whose discount text was tapped; only the request-code-2 branch reads it.
     */
    private int mSelectPosition;

    @Override
    protected void setListener() {
        ClickView(tvAll)
                .doOnNext(aVoid -> tvAll.setSelected(!tvAll.isSelected()))
                .subscribe(aVoid -> {
                    mMultiSelectAdapter.selectAll(tvAll.isSelected());
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });

        ClickView(R.id.tvSure)
                .subscribe(aVoid -> {
                    // save copies the edited products into ReceptionManager before the screen
                    // closes with RESULT_OK.
                    getPresenter().save();
                    setResult(RESULT_OK);
                    finish();
                });

        ClickView(tvBatch)
                .subscribe(aVoid -> {
                    // Batch editing starts at 10, and its floor is the highest mLowestDiscount
                    // among all products, so the chosen value is allowed for each one.
                    DiscountActivity.show(ReceptionDiscountActivity.this, 10, getPresenter().getMaxLowestDiscount(), 1);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A missing extra yields 0.
            double discount = data.getDoubleExtra("discount", 0);
            if (requestCode == 1) {
                getPresenter().setDiscount(mMultiSelectAdapter.getSelectData(), discount);
                getRecyclerView().getAdapter().notifyDataSetChanged();
            }
            if (requestCode == 2) {
                // Applies the same tenths recomputation as the row buttons, to the row remembered
                // in mSelectPosition.
                BillProduct billProduct = getPresenter().mDataList.get(mSelectPosition);
                billProduct.mDiscount = discount;
                billProduct.mBeforeDiscount = billProduct.mPrice * billProduct.mNum;
                billProduct.mSum = billProduct.mPrice * 0.1 * billProduct.mDiscount * billProduct.mNum;
                getRecyclerView().getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // No paging or pull-to-refresh; the list comes only from the passed products.
        return EnumLoadMethod.NONE;
    }
}
