/*
 * Edits one BillDescribe received in the intent, covering its free text, its assortment and its
 * account, and returns the edited object to the caller. The presenter holds the object, and the
 * activity shows it through showDetail and forwards each later text change to setContent. Tapping
 * the type or account label makes the presenter load a list and hand it back to
 * showAssortmentDialog or showAccountDialog, which opens a bottom tree list. A pick updates both
 * the label and the presenter's object. Save returns the object under "data" with RESULT_OK, while
 * Cancel only finishes.
 */
package com.hg.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.RepairAccount;
import com.hg.housekeeper.data.model.RepairAssortment;
import com.hg.housekeeper.module.adapter.TreeAdapter;
import com.hg.housekeeper.module.dialog.BottomListDialog;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionDescribeDetailPresenter.class)
public class ReceptionDescribeDetailActivity
    extends BaseActivity<ReceptionDescribeDetailPresenter> {

    /**
     * Extra key that carries the BillDescribe as a Serializable.
     */
    private static final String KEY_DESCRIBE = "keyDescribe";

    private EditText edtContent;
    private TextView tvType, tvAccount;

    public static Bundle buildBundle(BillDescribe billDescribe) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DESCRIBE, billDescribe);
        return bundle;
    }

    @Override public void getExtra() {
        super.getExtra();
        // The object passed here must be non-null, because showDetail and every presenter setter
        // write into it or read it.
        getPresenter().setBillDescribe((BillDescribe) getIntent().getSerializableExtra(KEY_DESCRIBE));
    }

    @Override protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        // Does not call super, and titles the screen with the current order id from
        // ReceptionManager instead of a fixed string.
        titleBarBuild.config(SimpleTitleBar.class).setTitle(getPresenter().getOrderId());
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_reception_describe_detail;
    }

    @Override protected void initView() {
        edtContent = (EditText) findViewById(R.id.edtContent);
        tvType = (TextView) findViewById(R.id.tvType);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
    }

    @Override protected void initData() {
    }

    @Override protected void setListener() {
        // textChanges emits the current text as soon as it is subscribed; skip(1) drops that first
        // value, so only later changes reach setContent. The subscription ends on DESTROY.
        RxTextView.textChanges(edtContent).skip(1)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(charSequence -> getPresenter().setContent(charSequence.toString()));
        // Each tap starts the request again, and the dialog opens when the response is delivered.
        ClickView(tvType).subscribe(aVoid -> getPresenter().showAssortment());
        ClickView(tvAccount).subscribe(aVoid -> getPresenter().showAccount());
        // Cancel sets no result, so the caller gets Activity.RESULT_CANCELED and no data.
        ClickView(R.id.tvCancel).subscribe(aVoid -> finish());
        // Edits were written into the presenter's object as they happened, so saving only returns
        // that object.
        ClickView(R.id.tvSave).subscribe(aVoid -> {
            setResult(Activity.RESULT_OK,
                new Intent().putExtra("data", getPresenter().getBillDescribe()));
            finish();
        });
    }

    public void showDetail(BillDescribe billDescribe) {
        edtContent.setText(billDescribe.mContent);
        // Puts the cursor after the existing text, or at 0 when the content is null or empty, so
        // typing continues at the end.
        edtContent.setSelection(TextUtils.isEmpty(billDescribe.mContent) ? 0 : billDescribe.mContent.length());
        tvType.setText(billDescribe.mAssortmentName);
        tvAccount.setText(billDescribe.mAccountName);
    }

    /**
     * Tree list of assortments: tapping any parent or child row picks it, while the arrow only
     * expands or collapses.
     */
    public void showAssortmentDialog(List<RepairAssortment> repairAssortments) {
        new BottomListDialog<RepairAssortment>(this, repairAssortments) {
            @Override protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                // The list height is fixed by scaling a design height of 800 through AutoUtils, so
                // a long list scrolls inside the sheet.
                params.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(params);
            }

            @Override protected RecyclerView.Adapter getAdapter(Context context,
                                                                List<RepairAssortment> data) {
                return new TreeAdapter<RepairAssortment>(context, data,
                    R.layout.item_reception_classify_parent,
                    R.layout.item_reception_classify_child) {
                    @Override protected void convertParent(ViewHolder holder, RepairAssortment data,
                                                           int position) {
                        super.convertParent(holder, data, position);
                        ImageView ivNarrow = (ImageView) holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, data.mText);
                        // Children are inserted or removed just below the parent's current
                        // position; for example, a parent at 2 with 3 children fills positions 3
                        // to 5 when expanded. A parent with null or empty children only rotates
                        // the arrow.
                        ivNarrow.setOnClickListener(view -> {
                            if (data.isExpand()) {
                                data.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180, 0);
                                if (data.mChildren != null && data.mChildren.size() != 0) {
                                    removeAll(getCurrentPosition(data) + 1, data.mChildren.size());
                                }
                            } else {
                                data.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (data.mChildren != null && data.mChildren.size() != 0) {
                                    addChild(data.mChildren, getCurrentPosition(data) + 1);
                                }
                            }
                        });
                        // The label is set directly and the presenter's object is updated, so the
                        // screen and the saved result match; the dialog then closes.
                        holder.getConvertView().setOnClickListener(view -> {
                            tvType.setText(data.mText);
                            getPresenter().setAssortment(data);
                            dismiss();
                        });
                    }

                    @Override protected void convertChild(ViewHolder holder, RepairAssortment data, int position) {
                        super.convertChild(holder, data, position);
                        holder.setText(R.id.tvName, data.mText);
                        holder.getConvertView().setOnClickListener(view -> {
                            tvType.setText(data.mText);
                            getPresenter().setAssortment(data);
                            dismiss();
                        });
                    }
                };
            }
        }.show();
    }

    /**
     * The same tree dialog as for assortments, except that a pick writes the account label and the
     * presenter's account fields.
     */
    public void showAccountDialog(List<RepairAccount> repairAccounts) {
        new BottomListDialog<RepairAccount>(this, repairAccounts) {
            @Override protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(params);
            }

            @Override protected RecyclerView.Adapter getAdapter(Context context,
                                                                List<RepairAccount> data) {
                return new TreeAdapter<RepairAccount>(context, data,
                    R.layout.item_reception_classify_parent,
                    R.layout.item_reception_classify_child) {
                    @Override protected void convertParent(ViewHolder holder, RepairAccount data,
                                                           int position) {
                        super.convertParent(holder, data, position);
                        ImageView ivNarrow = (ImageView) holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, data.mText);
                        ivNarrow.setOnClickListener(view -> {
                            if (data.isExpand()) {
                                data.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180, 0);
                                if (data.mChildren != null && data.mChildren.size() != 0) {
                                    removeAll(getCurrentPosition(data) + 1, data.mChildren.size());
                                }
                            } else {
                                data.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (data.mChildren != null && data.mChildren.size() != 0) {
                                    addChild(data.mChildren, getCurrentPosition(data) + 1);
                                }
                            }
                        });
                        // Parent accounts can be picked too, in the same way as child rows.
                        holder.getConvertView().setOnClickListener(view -> {
                            tvAccount.setText(data.mText);
                            getPresenter().setAccount(data);
                            dismiss();
                        });
                    }

                    @Override protected void convertChild(ViewHolder holder, RepairAccount data, int position) {
                        super.convertChild(holder, data, position);
                        holder.setText(R.id.tvName, data.mText);
                        holder.getConvertView().setOnClickListener(view -> {
                            tvAccount.setText(data.mText);
                            getPresenter().setAccount(data);
                            dismiss();
                        });
                    }
                };
            }
        }.show();
    }
}
