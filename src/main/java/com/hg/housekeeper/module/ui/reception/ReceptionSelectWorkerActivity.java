/*
 * Lets the user assign workers to each product of a reception bill. The products arrive as a
 * serializable list in the launch bundle and are handed to the presenter. They are shown as a
 * multi-select list with no remote loading. Tapping a row's worker text, or the batch button for
 * all checked rows, stores the target positions in the presenter and opens the employee picker;
 * its result is written onto those positions and the list is redrawn. Confirm asks the presenter
 * to save, returns RESULT_OK and closes the screen.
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

@RequiresPresenter(ReceptionSelectWorkerPresenter.class)
public class ReceptionSelectWorkerActivity extends BaseListActivity<BillProduct, ReceptionSelectWorkerPresenter>
{
    /**
     * The single-row and batch launches of the employee picker share this code, so
     * onActivityResult handles both alike and relies on the positions stored in the presenter
     * before the launch.
     */
    private static final int REQUEST_CODE_WORKER = 0x001;

    private TextView                     tvAll;
    private TextView                     tvBatch;
    private MultiSelectAdapter<BillProduct> mMultiSelectAdapter;
    /**
     * buildBundle writes under this key and getExtra reads it back, so both must keep using it.
     */
    private static final String KEY_PRODUCT = "keyProduct";

    /**
     * Callers build the launch bundle here; getExtra later casts the same entry back to
     * ArrayList<BillProduct>.
     */
    public static Bundle buildBundle(ArrayList<BillProduct> products) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, products);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The presenter keeps this list object itself, and later edits its BillProduct entries in
        // place.
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                     .setTitle("请选择施工人员");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<BillProduct> dataList) {
        // The adapter is kept in a field so that the select-all and batch handlers in setListener
        // can reach its selection state.
        return mMultiSelectAdapter = new MultiSelectAdapter<BillProduct>(this, R.layout.item_reception_workerselect, dataList) {
            @Override
            protected void convert(ViewHolder holder, BillProduct data, int position) {
                TextView tvWorker = holder.getView(R.id.tvWorker);

                // Padding is added only when a worker is assigned; with an empty mConstruction the
                // text has no padding at all. The values are 40 on the left and 125 on the right,
                // in AutoUtils percent-width units.
                tvWorker.setPadding(TextUtils.isEmpty(data.mConstruction) ? 0 : AutoUtils.getPercentWidthSize(40), 0, TextUtils
                        .isEmpty(data.mConstruction) ? 0 : AutoUtils.getPercentWidthSize(125), 0);

                holder.setText(R.id.tvName, data.mProductName);
                holder.setText(R.id.tvNO, data.mShopCode);
                holder.setText(R.id.tvWorker, data.mConstruction);
                // The row's selected state mirrors the adapter's checked flag, so the row view
                // shows whether it is checked.
                holder.getConvertView()
                      .setSelected(isItemChecked(position));

                // Single-row path: a one-element position list makes onActivityResult update only
                // this product. The product's current construction IDs are passed along to the
                // picker.
                holder.setOnClickListener(R.id.tvWorker, view -> {
                    ArrayList<Integer> curPositions = new ArrayList<>();
                    curPositions.add(position);
                    getPresenter().setCurPosition(curPositions);

                    LaunchUtil.launchActivity(ReceptionSelectWorkerActivity.this, ReceptionEmployeeActivity.class,
                            ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.WORKER, data
                                    .getConstructionIds()), REQUEST_CODE_WORKER);
                });

                // Tapping anywhere else on the row toggles its check. The full redraw rebinds
                // every row, which also recomputes the batch button's enabled state in convert.
                holder.getConvertView()
                      .setOnClickListener(view -> {
                          setItemChecked(position, !isItemChecked(position));
                          getRecyclerView().getAdapter().notifyDataSetChanged();
                      });

                // Because the batch button's state is recalculated on every bind, each selection
                // change has to trigger notifyDataSetChanged.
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

    @Override
    protected void setListener() {
        // doOnNext flips tvAll's selected state before the subscriber reads it, so selectAll gets
        // the new value: the first tap checks every row and the second clears them.
        ClickView(tvAll).doOnNext(aVoid -> tvAll.setSelected(!tvAll.isSelected()))
                        .subscribe(aVoid -> {
                            mMultiSelectAdapter.selectAll(tvAll.isSelected());
                            getRecyclerView().getAdapter()
                                             .notifyDataSetChanged();
                        });

        ClickView(tvBatch).subscribe(aVoid -> {
            // Batch path: all checked positions are stored and null IDs are passed, so the picker
            // opens with no prior worker set. The employees it returns are applied to every
            // checked product.
            getPresenter().setCurPosition(mMultiSelectAdapter.getSelectPosition());
            LaunchUtil.launchActivity(ReceptionSelectWorkerActivity.this, ReceptionEmployeeActivity.class,
                    ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.WORKER, null), REQUEST_CODE_WORKER);
        });

        ClickView(R.id.tvSure).subscribe(aVoid -> {
            // save copies the edited products into ReceptionManager before the result is returned,
            // so the calling screen can read them from there.
            getPresenter().save();
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK picker results are applied; a cancel leaves the products unchanged. The
        // employees come back under the "worker" extra and go to the positions stored before the
        // launch.
        if (requestCode == REQUEST_CODE_WORKER && resultCode == RESULT_OK) {
            ArrayList<Employee> employees = (ArrayList<Employee>) data.getSerializableExtra("worker");
            getPresenter().setProductEmployee(getPresenter().getCurPosition(), employees);
            getRecyclerView().getAdapter()
                             .notifyDataSetChanged();
        }
    }
}
