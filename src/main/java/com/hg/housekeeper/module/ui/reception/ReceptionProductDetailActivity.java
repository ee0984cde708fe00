/*
 * Edits one bill product line and hands the edited product back to the screen that opened it. The
 * product arrives as a serializable extra and is stored in the presenter, which holds the values;
 * the activity reads them from the presenter and writes them back through it. Quantity, unit
 * price, discount and total price are recomputed when a field loses focus, and each field affects
 * the total or the discount. Workers and sellers are picked in another activity, while assortment
 * and account are picked in bottom tree dialogs. Save returns the product under the "data" extra
 * with RESULT_OK.
 */
package com.hg.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Employee;
import com.hg.housekeeper.data.model.RepairAccount;
import com.hg.housekeeper.data.model.RepairAssortment;
import com.hg.housekeeper.module.adapter.TreeAdapter;
import com.hg.housekeeper.module.dialog.BottomListDialog;
import com.hg.housekeeper.module.widge.ClearEditText;
import com.hg.housekeeper.utils.SoftKeyBoardListener;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionProductDetailPresenter.class)
public class ReceptionProductDetailActivity extends BaseActivity<ReceptionProductDetailPresenter> {

    /**
     * Extra key used both by buildBundle and by getExtra, so the two must stay the same.
     */
    private static final String KEY_PRODUCT = "keyProduct";
    /**
     * Request codes that let onActivityResult tell a worker pick from a seller pick; both launch
     * the same employee activity.
     */
    private static final int REQUEST_CODE_WORKER = 1;
    private static final int REQUEST_CODE_SELLER = 2;
    /**
     * Upper limit for a line total, used both as the total field's input filter and as the check
     * in the quantity, price and discount handlers.
     */
    private final int MAX_VALUE = 99999999;
    private ClearEditText edtNum, edtDiscount,edtTotalPrice;
    private EditText edtName;
    private TextView tvNO, tvWorker, tvSeller, tvType, tvAccount;
    private ClearEditText edtPrice;
    private RelativeLayout rlPrice, rlDiscount, rlSum;

    /**
     * Builds the launch extras for this screen; the caller passes the bundle to the launcher and
     * gets the edited product back in onActivityResult.
     */
    public static Bundle buildBundle(BillProduct product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PRODUCT, product);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The cast matches the type that buildBundle stores; a launch without this extra gives the
        // presenter a null product.
        getPresenter().setProduct((BillProduct) getIntent().getSerializableExtra(KEY_PRODUCT));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle(getPresenter().getOrderId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_product_detail;
    }

    @Override
    protected void initView() {
        tvNO = (TextView) findViewById(R.id.tvNO);
        edtName = (EditText) findViewById(R.id.edtName);
        edtNum = (ClearEditText) findViewById(R.id.edtNum);
        edtPrice = (ClearEditText) findViewById(R.id.edtPrice);
        edtTotalPrice = (ClearEditText) findViewById(R.id.edtTotalPrice);
        edtDiscount = (ClearEditText) findViewById(R.id.edtDiscount);
        tvWorker = (TextView) findViewById(R.id.tvWorker);
        tvSeller = (TextView) findViewById(R.id.tvSeller);
        tvType = (TextView) findViewById(R.id.tvType);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        rlPrice = (RelativeLayout) findViewById(R.id.rlPrice);
        rlDiscount = (RelativeLayout) findViewById(R.id.rlDiscount);
        rlSum = (RelativeLayout) findViewById(R.id.rlSum);
        // Quantity is locked when the product's state name equals this literal, so that state
        // can't have its amount changed.
        edtNum.setEnabled(!"已领料".equals(getPresenter().getProduct().getStateName()));
        edtPrice.setEnabled(getPresenter().canEditPrice());
        // A read-only price is also drawn in a grey colour so it looks disabled.
        edtPrice.setTextColor(getResources().getColor(getPresenter().canEditPrice() ?
                R.color.textColorPrimary : R.color.TextColor_676767));
    }

    @Override
    protected void initData() {
        // Whole-number products get a plain numeric keyboard; decimal products add the decimal
        // flag.
        edtNum.setInputType(getPresenter().canDecimal() ?
                InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER);
        // Range filters per field: quantity 0 to 10000, price 0 to 100000, discount 0 to 10, total
        // 0 to MAX_VALUE. showProduct later replaces the discount filter with one whose lower
        // bound is the product's lowest discount.
        edtNum.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 10000)});
        edtPrice.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 100000)});
        edtDiscount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 10)});
        edtTotalPrice.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, MAX_VALUE)});
        // Package products hide the discount, price and total rows, so only quantity and the
        // pickers can be edited for them.
        rlDiscount.setVisibility(getPresenter().isPackageProduct() ? View.GONE : View.VISIBLE);
        rlPrice.setVisibility(getPresenter().isPackageProduct() ? View.GONE : View.VISIBLE);
        rlSum.setVisibility(getPresenter().isPackageProduct() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setListener() {
        // Runs the quantity check; an empty field falls back to the presenter's current quantity,
        // so clearing the field restores the old value.
        edtNum.setOnFocusChange(() -> {
            String str = edtNum.getText().toString();
            if (TextUtils.isEmpty(str)) {
                str = Double.toString(getPresenter().getProductNum());
            }
            double productNum = Double.parseDouble(str);
            double price = getPresenter().getPrice();
            double mDiscount = getPresenter().getDiscount();
            // Discount is on a 0 to 10 scale, so 0.1 turns it into a factor: quantity 2, price 50,
            // discount 8 gives 2 × 50 × 8 × 0.1 = 80.
            double totalPrice = productNum * price * mDiscount * 0.1;
            // A total above the cap is rejected and the field is reset to the stored quantity; the
            // presenter is not changed.
            if (totalPrice > MAX_VALUE) {
                ToastUtil.showToast("总价超出金额限制");
                edtNum.setText(NumberUtils.priceFormat(getPresenter().getProductNum()));
            } else {
                getPresenter().setProductNum(productNum);
                // Rewrites the field from the presenter's value, so the text shows the stored
                // value in priceFormat style.
                edtNum.setText(NumberUtils.priceFormat(getPresenter().getProductNum()));
                edtTotalPrice.setText(getPresenter().getTotalPrice());
            }
        });
        // Same flow as quantity but for unit price: the empty field falls back to the stored
        // price, the cap is checked, then the price and total are refreshed.
        edtPrice.setOnFocusChange(() -> {
            String str = edtPrice.getText().toString();
            if (TextUtils.isEmpty(str)) {
                str = Double.toString(getPresenter().getPrice());
            }
            double productNum = getPresenter().getProductNum();
            double price = Double.parseDouble(str);
            double mDiscount = getPresenter().getDiscount();
            double totalPrice = productNum * price * mDiscount * 0.1;
            if (totalPrice > MAX_VALUE) {
                ToastUtil.showToast("总价超出金额限制");
                edtPrice.setText(NumberUtils.priceFormat(getPresenter().getPrice()));
            } else {
                getPresenter().setPrice(price);
                edtPrice.setText(NumberUtils.priceFormat(getPresenter().getPrice()));
                edtTotalPrice.setText(getPresenter().getTotalPrice());
            }
        });
        // Editing the total works backwards to a discount instead of changing quantity or price.
        edtTotalPrice.setOnFocusChange(()->{
            String str = edtTotalPrice.getText().toString();
            if (TextUtils.isEmpty(str)){
                str = getPresenter().getTotalPrice();
            }
            double totalPrice = Double.parseDouble(str);
            double price = getPresenter().getPrice();
            double productNum = getPresenter().getProductNum();
            // Derives the discount on the 0 to 10 scale: total 80, price 50, quantity 2 gives 80 /
            // 50 / 2 / 0.1 = 8.
            double d = totalPrice / price / productNum / 0.1;
            // 0 / 0 gives NaN when total and price or quantity are zero, so it becomes 0 and then
            // has to pass the lowest-discount check; a non-zero total with a zero divisor gives
            // Infinity, which fails the "greater than 10" test.
            if (Double.isNaN(d)){
                d = 0;
            }
            // A derived discount outside lowest discount to 10 is rejected and the total is put
            // back to the presenter's stored total.
            if (d < getPresenter().getProduct().mLowestDiscount || d > 10) {
                ToastUtil.showToast("折扣不能小于" + getPresenter().getProduct().mLowestDiscount + "和大于" + 10);
                edtTotalPrice.setText(getPresenter().getTotalPrice());
            } else {
                // The stored discount changes, then the total is read back from the presenter, so
                // the shown total is the presenter's result, not the typed text.
                getPresenter().setDiscount(d);
                edtDiscount.setText(NumberUtils.priceFormat(d));
                edtTotalPrice.setText(getPresenter().getTotalPrice());
            }
        });
        // Discount edit: an empty field falls back to the stored discount, the cap is checked on
        // the new total, then discount and total are refreshed.
        edtDiscount.setOnFocusChange(() -> {
            String str = edtDiscount.getText().toString();
            if (TextUtils.isEmpty(str)) {
                str = Double.toString(getPresenter().getDiscount());
            }
            double productNum = getPresenter().getProductNum();
            double price = getPresenter().getPrice();
            double discount = Double.parseDouble(str);
            double totalPrice = productNum * price * discount * 0.1;
            if (totalPrice > MAX_VALUE) {
                ToastUtil.showToast("总价超出金额限制");
                edtDiscount.setText(NumberUtils.priceFormat(getPresenter().getDiscount()));
            } else {
                getPresenter().setDiscount(Double.parseDouble(str));
                edtDiscount.setText(NumberUtils.priceFormat(getPresenter().getDiscount()));
                edtTotalPrice.setText(getPresenter().getTotalPrice());
            }
        });
        // textChanges emits the current text as soon as it is subscribed; skip(1) drops that first
        // value, so only later edits reach setProductName.
        RxTextView.textChanges(edtName).skip(1).subscribe(charSequence -> getPresenter().setProductName(charSequence.toString()));
        // Opens the employee picker in worker mode with the product's current construction ids;
        // the result comes back with REQUEST_CODE_WORKER.
        ClickView(tvWorker).subscribe(aVoid -> LaunchUtil.launchActivity(this, ReceptionEmployeeActivity.class,
                ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.WORKER, getPresenter().getConstructionIds()), REQUEST_CODE_WORKER));
        // Same picker in seller mode with the current seller ids, told apart by
        // REQUEST_CODE_SELLER.
        ClickView(tvSeller).subscribe(aVoid ->
                LaunchUtil.launchActivity(this, ReceptionEmployeeActivity.class,
                        ReceptionEmployeeActivity.buildBundle(ReceptionEmployeePresenter.EmployeeType.SELLER, getPresenter().getSellerIds()), REQUEST_CODE_SELLER));
        // Assortment and account choices go through the presenter; they return to the
        // showAssortmentDialog and showAccountDialog methods below.
        ClickView(tvType).subscribe(aVoid -> getPresenter().showAssortment());
        ClickView(tvAccount).subscribe(aVoid -> getPresenter().showAccount());
        // Cancel sets no result, so the caller gets the default cancelled result.
        ClickView(R.id.tvCancel).subscribe(aVoid -> finish());
        // Save checks the stored product, not the text in the fields, so any field still holding
        // focus has not been applied yet.
        ClickView(R.id.tvSave).subscribe(aVoid -> {
            // Rejects a discount below the product's lowest allowed discount, then a zero
            // quantity; only when both pass is the product returned.
            if (getPresenter().getProduct().mDiscount < getPresenter().getProduct().mLowestDiscount) {
                ToastUtil.showToast("最低折扣不能小于" + getPresenter().getProduct().mLowestDiscount);
            } else if (getPresenter().getProduct().mNum == 0) {
                ToastUtil.showToast("商品不能为0");
            } else {
                setResult(Activity.RESULT_OK, new Intent().putExtra("data", getPresenter().getProduct()));
                finish();
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
            }

            // TextView is not focusable by default, so it is made focusable before it takes focus;
            // pulling focus here makes the edited field lose focus when the keyboard closes, which
            // triggers its focus-change handler.
            @Override
            public void keyBoardHide(int height) {
                tvNO.setFocusable(true);
                tvNO.setFocusableInTouchMode(true);
                tvNO.requestFocus();
            }
        });
        // Tapping empty space in the content view closes the soft keyboard, which in turn moves
        // focus through the listener above.
        ClickView(getBaseContentView()).subscribe(aVoid->{
            KeyboardUtils.hideSoftInput(this);
        });
    }

    /**
     * Fills every field from a product; quantity is shown as an integer for whole-number products,
     * so 3.0 shows as "3" and 2.5 would show as "2".
     */
    public void showProduct(BillProduct product) {
        edtName.setText(product.mProductName);
        // Puts the cursor at the end of the name, or at 0 when the name is null or empty.
        edtName.setSelection(TextUtils.isEmpty(product.mProductName) ? 0 : product.mProductName.length());
        // Swaps the discount filter for one with the product's lowest discount as its lower bound
        // and its own message.
        edtDiscount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(product.mLowestDiscount, 10, "折扣不能小于" + product.mLowestDiscount + "大于10")});
        tvNO.setText("编码:" + product.mShopCode);
        edtNum.setText(getPresenter().canDecimal() ? NumberUtils.priceFormat(product.mNum) : Integer.toString((int) product.mNum));
        edtPrice.setText(NumberUtils.priceFormat(product.mPrice));
        edtTotalPrice.setText(NumberUtils.priceFormat(product.mSum));
        edtDiscount.setText(NumberUtils.priceFormat(product.mDiscount));
        tvWorker.setText(product.mConstruction);
        tvSeller.setText(product.mSaleName);
        tvType.setText(product.mAssortmentName);
        tvAccount.setText(product.mAccountName);
    }

    /**
     * Both pickers return their list under the "worker" key; the presenter updates the product and
     * the label is read back from the product field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WORKER && resultCode == Activity.RESULT_OK) {
            ArrayList<Employee> list = (ArrayList<Employee>) data.getSerializableExtra("worker");
            getPresenter().setConstruction(list);
            tvWorker.setText(getPresenter().getProduct().mConstruction);
        }
        if (requestCode == REQUEST_CODE_SELLER && resultCode == Activity.RESULT_OK) {
            ArrayList<Employee> list = (ArrayList<Employee>) data.getSerializableExtra("worker");
            getPresenter().setSeller(list);
            tvSeller.setText(getPresenter().getProduct().mSaleName);
        }
    }

    /**
     * Shows assortments as an expandable tree in a bottom dialog; picking any parent or child row
     * sets the label and presenter assortment and closes the dialog.
     */
    public void showAssortmentDialog(List<RepairAssortment> repairAssortments) {
        new BottomListDialog<RepairAssortment>(this, repairAssortments) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                // Fixes the list height at AutoUtils' scaled 800 units, so a long tree scrolls
                // inside the dialog.
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAssortment> data) {
                return new TreeAdapter<RepairAssortment>(context, data, R.layout.item_reception_classify_parent,
                        R.layout.item_reception_classify_child) {
                    @Override
                    protected void convertParent(ViewHolder holder, RepairAssortment data, int position) {
                        super.convertParent(holder, data, position);
                        ImageView ivNarrow = holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, data.mText);
                        // The arrow only expands or collapses; a tap elsewhere on the row selects
                        // the parent itself.
                        ivNarrow.setOnClickListener(v -> {
                            if (data.isExpand()) {
                                data.setExpand(false);
                                // The flag and icon change before the empty-children check, so a
                                // leaf parent still flips its arrow with no rows added or removed.
                                rotationExpandIcon(ivNarrow, -180, 0);
                                if (null == data.mChildren || data.mChildren.size() == 0)
                                    return;
                                // Collapse removes as many rows as the node has direct children,
                                // starting just after the parent's current position.
                                removeAll(getCurrentPosition(data) + 1, data.mChildren.size());
                            } else {
                                data.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (null == data.mChildren || data.mChildren.size() == 0)
                                    return;
                                // Expand inserts the direct children right after the parent's
                                // current adapter position.
                                addChild(data.mChildren, getCurrentPosition(data) + 1);
                            }
                        });
                        holder.getConvertView().setOnClickListener(v -> {
                            tvType.setText(data.mText);
                            getPresenter().setAssortment(data);
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAssortment data, int position) {
                        super.convertChild(holder, data, position);
                        holder.setText(R.id.tvName, data.mText);
                        holder.getConvertView().setOnClickListener(v -> {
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
     * Same tree dialog as the assortment one, but a chosen row sets the account label and
     * presenter account.
     */
    public void showAccountDialog(List<RepairAccount> repairAccounts) {
        new BottomListDialog<RepairAccount>(this, repairAccounts) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<RepairAccount> data) {
                return new TreeAdapter<RepairAccount>(context, data, R.layout.item_reception_classify_parent,
                        R.layout.item_reception_classify_child) {
                    @Override
                    protected void convertParent(ViewHolder holder, RepairAccount data, int position) {
                        super.convertParent(holder, data, position);
                        ImageView ivNarrow = holder.getView(R.id.ivNarrow);
                        holder.setText(R.id.tvName, data.mText);
                        ivNarrow.setOnClickListener(v -> {
                            if (data.isExpand()) {
                                data.setExpand(false);
                                rotationExpandIcon(ivNarrow, -180, 0);
                                if (null == data.mChildren || data.mChildren.size() == 0)
                                    return;
                                // Collapse removes the parent's direct children from the position
                                // after it; the count is mChildren.size().
                                removeAll(getCurrentPosition(data) + 1, data.mChildren.size());
                            } else {
                                data.setExpand(true);
                                rotationExpandIcon(ivNarrow, 0, -180);
                                if (null == data.mChildren || data.mChildren.size() == 0)
                                    return;
                                addChild(data.mChildren, getCurrentPosition(data) + 1);
                            }
                        });
                        // Choosing a parent row commits that account and closes the dialog.
                        holder.getConvertView().setOnClickListener(v -> {
                            tvAccount.setText(data.mText);
                            getPresenter().setAccount(data);
                            dismiss();
                        });
                    }

                    @Override
                    protected void convertChild(ViewHolder holder, RepairAccount data, int position) {
                        super.convertChild(holder, data, position);
                        holder.setText(R.id.tvName, data.mText);
                        holder.getConvertView().setOnClickListener(v -> {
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
