/*
 * Lets the user assign a repair assortment to bill describes and bill products, one row at a time
 * or in a batch, and then hand the edited lists back. getExtra passes both intent lists to the
 * presenter. The presenter's local getListData shows them in a multi-select list, describes first
 * and products after. Tapping a row's worker label or the batch button sends the chosen items to
 * the presenter, which fetches the assortment tree and calls showAssortmentDialog with it; picking
 * a node writes its id and name into those items. The confirm button makes the presenter copy both
 * lists into ReceptionManager before returning RESULT_OK.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Project;
import com.hg.housekeeper.data.model.RepairAssortment;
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

@RequiresPresenter(ReceptionSelectAssortmentPresenter.class)
public class ReceptionSelectAssortmentActivity extends BaseListActivity<Project, ReceptionSelectAssortmentPresenter> {

    /**
     * Bundle keys shared by buildBundle and getExtra; both sides must use these same constants.
     */
    private static final String KEY_PRODUCT = "keyProduct";
    private static final String KEY_DESCRIBE = "keyDescribe";

    /**
     * Both lists are stored as Serializable, so their elements must be serializable; getExtra
     * reads them back with unchecked casts.
     */
    public static Bundle buildBundle(ArrayList<BillProduct> products, ArrayList<BillDescribe> describe) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, products);
        bundle.putSerializable(KEY_DESCRIBE, describe);
        return bundle;
    }

    private MultiSelectAdapter<Project> mMultiSelectAdapter;
    private TextView tvAll;
    private TextView tvBatch;

    @Override
    public void getExtra() {
        super.getExtra();
        // Hands both lists to the presenter, whose getListData builds the rows from them.
        getPresenter().setProducts((ArrayList<BillProduct>) getIntent().getSerializableExtra(KEY_PRODUCT));
        getPresenter().setDescribes((ArrayList<BillDescribe>) getIntent().getSerializableExtra(KEY_DESCRIBE));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild
                .config(SimpleTitleBar.class)
                .setTitle("请选择维修类型");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Project> dataList) {
        // Each row is a Project that is either a BillDescribe or a BillProduct; convert fills the
        // shared row layout differently for each type.
        mMultiSelectAdapter = new MultiSelectAdapter<Project>(this, R.layout.item_reception_workerselect, dataList) {
            @Override
            protected void convert(ViewHolder holder, Project data, int position) {
                // The shop-code column is shown only for products and hidden for describes.
                holder.setVisible(R.id.tvNO, data instanceof BillProduct);
                if (data instanceof BillProduct) {
                    BillProduct product = (BillProduct) data;
                    holder.setText(R.id.tvName, product.mProductName);
                    holder.setText(R.id.tvNO, product.mShopCode);
                    holder.setText(R.id.tvWorker, product.mAssortmentName);
                }
                if (data instanceof BillDescribe) {
                    BillDescribe describe = (BillDescribe) data;
                    holder.setText(R.id.tvName, describe.mContent);
                    holder.setText(R.id.tvWorker, describe.mAssortmentName);
                }
                // Arrays.asList wraps this single row in a one-element list, so the single-row
                // path and the batch path reach the same presenter method.
                holder.setOnClickListener(R.id.tvWorker, v -> getPresenter().showAssortmentDialog(Arrays.asList(data)));
                // The row highlight mirrors the adapter's checked state, which is kept by
                // position.
                holder.getConvertView().setSelected(isItemChecked(position));
                holder.getConvertView().setOnClickListener(v -> {
                    // Toggles the check and redraws the whole list, so highlights and the batch
                    // button state are recomputed.
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
                // Re-evaluated on every bind, so after each notifyDataSetChanged the batch button
                // is enabled only while at least one row is checked; it reads the field assigned
                // in initView.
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
        // doOnNext flips tvAll's selected state before the subscriber runs, so selectAll receives
        // the new state: one tap checks every row and the next tap unchecks them all.
        ClickView(tvAll)
                .doOnNext(aVoid -> tvAll.setSelected(!tvAll.isSelected()))
                .subscribe(aVoid -> {
                    mMultiSelectAdapter.selectAll(tvAll.isSelected());
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
        ClickView(R.id.tvSure).subscribe(aVoid -> {
            // save copies the edited lists into ReceptionManager before the result is set, so the
            // caller can read the updated data once this screen finishes.
            getPresenter().save();
            setResult(RESULT_OK);
            finish();
        });
        ClickView(tvBatch).subscribe(aVoid -> getPresenter().showAssortmentDialog(mMultiSelectAdapter.getSelectData()));
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    /**
     * Called by the presenter with the assortment list it fetched, and shows that list as an
     * expandable tree in a bottom dialog.
     */
    public void showAssortmentDialog(List<RepairAssortment> assortments) {
        new BottomListDialog<RepairAssortment>(this, assortments) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                // Fixes the dialog list's height to a value AutoUtils scales from 800, so a long
                // tree scrolls inside it.
                lp.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(lp);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAssortment> data) {
                // Parent nodes use the parent layout with an arrow; their children are inserted
                // into or removed from the flat list as the parent expands or collapses.
                TreeAdapter<RepairAssortment> adapter = new TreeAdapter<RepairAssortment>(context, data, R.layout.item_reception_classify_parent, R.layout.item_reception_classify_child) {
                    @Override
                    protected void convertParent(ViewHolder holder, RepairAssortment data, int position) {
                        super.convertParent(holder, data, position);
                        ImageView ivNarrow = holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, data.mText);
                        // The arrow only expands or collapses the node; picking the node is done
                        // by the row click set below.
                        ivNarrow.setOnClickListener(v -> {
                            // The expand flag and arrow rotation change before the empty-children
                            // check, so a parent with no children still flips its flag and arrow
                            // but adds or removes no rows.
                            if (data.isExpand()) {
                                data.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180f, 0f);
                                if (data.mChildren == null || data.mChildren.size() == 0) {
                                    return;
                                }
                                // Passes the row right after the parent and the child count; for
                                // example, a parent at position 2 with 3 children drops the rows
                                // at positions 3 to 5.
                                removeAll(getCurrentPosition(data) + 1, data.mChildren.size());
                            } else {
                                data.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0f, -180f);
                                if (data.mChildren == null || data.mChildren.size() == 0) {
                                    return;
                                }
                                // Inserts the children right after the parent's current position,
                                // which is looked up at click time because earlier expansions
                                // shift positions.
                                addChild(data.mChildren, getCurrentPosition(data) + 1);
                            }
                        });
                        // A parent can be picked just like a child: the assortment is written into
                        // the pending items, an adapter is notified to redraw, and the dialog
                        // closes.
                        holder.getConvertView().setOnClickListener(view -> {
                            getPresenter().setAssortment(data);
                            getRecyclerView().getAdapter().notifyDataSetChanged();
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAssortment data, int position) {
                        super.convertChild(holder, data, position);
                        holder.setText(R.id.tvName, data.mText);
                        holder.getConvertView().setOnClickListener(view -> {
                            getPresenter().setAssortment(data);
                            getRecyclerView().getAdapter().notifyDataSetChanged();
                            dismiss();
                        });
                    }
                };
                return adapter;
            }
        }.show();
    }
}
