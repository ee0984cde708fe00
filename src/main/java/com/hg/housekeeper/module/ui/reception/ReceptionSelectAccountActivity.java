/*
 * Lets the user assign an account to each product and description line of a reception bill. The
 * two lists arrive through buildBundle, and the presenter turns them into one local list: products
 * first, then descriptions. Rows can be multi-selected. Tapping a row's worker cell targets just
 * that row, while the batch button targets all selected rows. Either way, the presenter stores the
 * targets, fetches the account list and calls back showAccountDialog, whose tree picker writes the
 * chosen account into the targets. Confirming copies the lists to ReceptionManager and finishes
 * with RESULT_OK.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Project;
import com.hg.housekeeper.data.model.RepairAccount;
import com.hg.housekeeper.module.adapter.MultiSelectAdapter;
import com.hg.housekeeper.module.adapter.TreeAdapter;
import com.hg.housekeeper.module.dialog.BottomListDialog;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionSelectAccountPresenter.class)
public class ReceptionSelectAccountActivity extends BaseListActivity<Project, ReceptionSelectAccountPresenter> {

    /**
     * The extra keys are shared by buildBundle and getExtra, so a caller must build its intent
     * with buildBundle.
     */
    private static final String KEY_PRODUCT = "keyProduct";
    private static final String KEY_DESCRIBE = "keyDescribe";
    private TextView tvAll, tvBatch;
    private MultiSelectAdapter<Project> mMultiSelectAdapter;

    public static Bundle buildBundle(ArrayList<BillProduct> products, ArrayList<BillDescribe> billDescribes) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, products);
        bundle.putSerializable(KEY_DESCRIBE, billDescribes);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The unchecked casts rely on buildBundle having stored ArrayLists of the matching element
        // type. These lists replace the presenter's default empty lists.
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
        getPresenter().setDescribes((ArrayList<BillDescribe>) getIntent().getSerializableExtra(KEY_DESCRIBE));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("请选择帐类");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Project> dataList) {
        // The adapter is kept in a field so that select-all and the batch button can reach its
        // selection.
        return mMultiSelectAdapter = new MultiSelectAdapter<Project>(this, R.layout.item_reception_workerselect, dataList) {
            @Override
            protected void convert(ViewHolder holder, Project data, int position) {

                // Only products have a shop code, so tvNO is shown for them alone. Descriptions
                // reuse tvName and tvWorker for content and account.
                holder.setVisible(R.id.tvNO, data instanceof BillProduct);
                if (data instanceof BillProduct) {
                    BillProduct product = (BillProduct) data;
                    holder.setText(R.id.tvName, product.mProductName);
                    holder.setText(R.id.tvNO, product.mShopCode);
                    holder.setText(R.id.tvWorker, product.mAccountName);
                }

                if (data instanceof BillDescribe) {
                    BillDescribe describe = (BillDescribe) data;
                    holder.setText(R.id.tvName, describe.mContent);
                    holder.setText(R.id.tvWorker, describe.mAccountName);
                }
                // The row's selected state mirrors its checked state, so the selection is drawn by
                // the row background.
                holder.getConvertView().setSelected(isItemChecked(position));
                holder.setOnClickListener(R.id.tvWorker, view -> {
                    // Wrapping the single row in a one-element list lets it share the batch
                    // assignment path.
                    getPresenter().showAccountDialog(Arrays.asList(data));
                });

                holder.getConvertView().setOnClickListener(view -> {
                    // Toggles this position and redraws the whole list, which also re-runs the
                    // batch-button check below.
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
                // Recomputed on every bind, so the batch button is enabled exactly when at least
                // one row is checked after the last refresh.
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
        // doOnNext flips tvAll's selected state before subscribe reads it, so selectAll receives
        // the new state: the first tap checks every row and the next clears them.
        ClickView(tvAll).doOnNext(aVoid -> tvAll.setSelected(!tvAll.isSelected()))
                .subscribe(aVoid -> {
                    mMultiSelectAdapter.selectAll(tvAll.isSelected());
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
        ClickView(R.id.tvSure).subscribe(aVoid -> {
            // Saving happens before setResult and finish, so the caller finds ReceptionManager
            // already updated when it receives RESULT_OK.
            getPresenter().save();
            setResult(RESULT_OK);
            finish();
        });
        ClickView(tvBatch).subscribe(aVoid -> {
            // Passes every checked row. If none are checked, the presenter is given an empty list
            // and the chosen account changes nothing.
            getPresenter().showAccountDialog(mMultiSelectAdapter.getSelectData());
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // There is no remote paging: the list comes from the presenter's in-memory lists.
        return EnumLoadMethod.NONE;
    }

    /**
     * Called by the presenter with the fetched accounts; each call builds and shows a new bottom
     * dialog.
     */
    public void showAccountDialog(List<RepairAccount> repairAccounts) {

        new BottomListDialog<RepairAccount>(this, repairAccounts) {

            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Fixes the list height at 800 design units, scaled to the screen by AutoUtils.
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAccount> data) {
                return new TreeAdapter<RepairAccount>(context, data, R.layout.item_reception_classify_parent, R.layout.item_reception_classify_child) {
                    @Override
                    protected void convertParent(ViewHolder holder, RepairAccount data, int position) {
                        super.convertParent(holder, data, position);
                        ImageView ivNarrow = holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, data.mText);
                        // Expanding inserts the children right after the parent's current
                        // position, and collapsing removes the same count from there. Example: a
                        // parent at position 2 with 3 children occupies positions 3 to 5 once
                        // expanded. A parent without children only flips its flag and rotates the
                        // arrow.
                        ivNarrow.setOnClickListener(view -> {
                            // 先打开就是-180，关闭就是0
                            if (data.isExpand()) {
                                data.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180, 0);
                                if (data.mChildren == null || data.mChildren.size() == 0) {
                                } else {
                                    removeAll(getCurrentPosition(data) + 1, data.mChildren.size());
                                }
                            } else {
                                data.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (data.mChildren == null || data.mChildren.size() == 0) {
                                } else {
                                    addChild(data.mChildren, getCurrentPosition(data) + 1);
                                }
                            }

                        });
                        // Tapping a parent row selects the parent account itself, not one of its
                        // children. The choice is written into the target rows, the list is
                        // redrawn and the dialog closes.
                        holder.getConvertView().setOnClickListener(view -> {
                            getPresenter().setAccount(data);
                            getRecyclerView().getAdapter().notifyDataSetChanged();
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAccount data, int position) {
                        super.convertChild(holder, data, position);
                        holder.setText(R.id.tvName, data.mText);
                        // Selecting a child works the same way as selecting a parent.
                        holder.getConvertView().setOnClickListener(view -> {
                            getPresenter().setAccount(data);
                            getRecyclerView().getAdapter().notifyDataSetChanged();
                            dismiss();
                        });
                    }
                };
            }
        }.show();


    }


}
