/*
 * Lets the user assign sellers to bill products, per row or for all checked rows, and return the
 * edited list. Products from the intent go to the presenter and are shown in a multi-select list.
 * Tapping a row's seller label or the batch button stores the target positions in the presenter
 * and opens ReceptionEmployeeActivity for a result. onActivityResult reads the picked employees
 * and has the presenter write them onto those positions. The confirm button saves the list into
 * ReceptionManager and returns RESULT_OK.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Employee;
import com.hg.housekeeper.module.adapter.MultiSelectAdapter;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionSelectSellerPresenter.class)
public class ReceptionSelectSellerActivity extends BaseListActivity<BillProduct, ReceptionSelectSellerPresenter> {

    /**
     * Request code matched in onActivityResult to recognise the employee picker's reply.
     */
    private static final int REQUEST_CODE_WORKER = 1;

    private static final String KEY_PRODUCT = "keyProduct";

    /**
     * Products are stored as a Serializable ArrayList under KEY_PRODUCT, and getExtra reads them
     * back with an unchecked cast.
     */
    public static Bundle buildBundle(ArrayList<BillProduct> products) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, products);
        return bundle;
    }

    private MultiSelectAdapter<BillProduct> mMultiSelectAdapter;
    private TextView tvAll;
    private TextView tvBatch;

    @Override
    public void getExtra() {
        super.getExtra();
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild
                .config(SimpleTitleBar.class)
                .setTitle("请选择销售人员");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<BillProduct> dataList) {
        mMultiSelectAdapter = new MultiSelectAdapter<BillProduct>(this, R.layout.item_reception_workerselect, dataList) {
            @Override
            protected void convert(ViewHolder holder, BillProduct data, int position) {
                TextView tvWorker = holder.getView(R.id.tvWorker);
                // The seller label gets horizontal padding of 40 on the left and 125 on the right,
                // scaled by AutoUtils, only when a seller name is set; an empty label gets zero
                // padding.
                tvWorker.setPadding(TextUtils.isEmpty(data.mSaleName) ? 0 : AutoUtils.getPercentWidthSize(40),
                        0,
                        TextUtils.isEmpty(data.mSaleName) ? 0 : AutoUtils.getPercentWidthSize(125),
                        0);
                holder.setText(R.id.tvName, data.mProductName);
                holder.setText(R.id.tvNO, data.mShopCode);
                holder.getConvertView().setSelected(isItemChecked(position));
                holder.setText(R.id.tvWorker, data.mSaleName);
                // Stores this row's position as a one-element list so onActivityResult can apply
                // the reply to it, and passes the row's current seller ids to the picker.
                holder.setOnClickListener(R.id.tvWorker, v -> {
                    ArrayList<Integer> positions = new ArrayList<>();
                    positions.add(position);
                    getPresenter().setCurPosition(positions);
                    LaunchUtil.launchActivity(ReceptionSelectSellerActivity.this,
                            ReceptionEmployeeActivity.class,
                            ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.SELLER, data.getSellerIds()),
                            REQUEST_CODE_WORKER);
                });
                holder.getConvertView().setOnClickListener(view -> {
                    // Toggling a check redraws the whole list, so highlights and the batch button
                    // update.
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
                // Enabled only while at least one row is checked, and recomputed on each bind.
                tvBatch.setEnabled(getSelectData().size() > 0);
            }
        };
        return mMultiSelectAdapter;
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

    @Override
    protected void setListener() {
        // tvAll's selected state flips before the subscriber runs, so selectAll gets the new
        // value: the first tap checks all rows and the next tap unchecks them.
        ClickView(tvAll).doOnNext(aVoid -> tvAll.setSelected(!tvAll.isSelected())).subscribe(aVoid -> {
            mMultiSelectAdapter.selectAll(tvAll.isSelected());
            getRecyclerView().getAdapter().notifyDataSetChanged();
        });
        ClickView(tvBatch).subscribe(aVoid -> {
            // Records every checked position for the reply; the picker is opened with null in
            // place of seller ids.
            getPresenter().setCurPosition(mMultiSelectAdapter.getSelectPosition());
            LaunchUtil.launchActivity(ReceptionSelectSellerActivity.this,
                    ReceptionEmployeeActivity.class,
                    ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.SELLER, null),
                    REQUEST_CODE_WORKER);
        });
        ClickView(R.id.tvSure).subscribe(aVoid -> {
            getPresenter().save();
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and other request codes; on success the employee list under
        // "worker" is applied to the positions stored before launch.
        if (requestCode == REQUEST_CODE_WORKER && resultCode == RESULT_OK) {
            ArrayList<Employee> employees = (ArrayList<Employee>) data.getSerializableExtra("worker");
            getPresenter().setProductEmployee(getPresenter().getCurPosition(), employees);
            // Redraws so the new seller names and paddings show.
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }
}
