/*
 * Shows a saved reception bill as a read-only preview by reusing the edit screen from
 * ReceptionBillEditActivity and hiding its editing controls. The bill list is drawn by one adapter
 * with four row delegates, chosen per item: description rows, product rows in view or edit form,
 * and a null item that becomes the signature row. Every resume redraws the bottom totals and
 * payment breakdown from the presenter's bill info. A print icon opens a popup that starts one of
 * three print screens for the current order id.
 */
package com.hg.housekeeper.module.ui.reception;

import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.AmountDetail;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Project;
import com.hg.housekeeper.module.adapter.ReceptionBillAdapter;
import com.hg.housekeeper.utils.CommonUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.UiUtil;

/**
 * Most fields it touches, such as tvSave, rvBill, fab and isEditMode, are inherited from the edit
 * screen, so this class only changes what they show.
 */
public class ReceptionBillPreviewActivity extends ReceptionBillEditActivity {
    private ImageView ivPrint;
    private TextView tvPayMethod;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(getPresenter().getOrderId()+"预览");
    }

    @Override
    protected void initView() {
        // The superclass must bind its views first, because every line below changes the
        // visibility of views it has found.
        super.initView();
        ivPrint = findViewById(R.id.ivPrint);
        tvPayMethod = findViewById(R.id.tvPayMethod);
        tvPayMethod.setVisibility(View.VISIBLE);
        tvSave.setVisibility(View.GONE);
        tvAccount.setVisibility(View.GONE);
        ivPrint.setVisibility(View.VISIBLE);
        // The expected-delivery time stays visible but cannot be tapped, so the preview cannot
        // change it.
        tvExpectTime.setEnabled(false);
        fab.setVisibility(View.GONE);
        tvTimeChooser.setVisibility(View.GONE);
        findViewById(R.id.llBillMenu).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so totals changed on a screen opened from here are
        // shown on return; mAmountDetail must be non-null here.
        showBottomDetail(getPresenter().getBillInfo().mAmountDetail);
    }

    /**
     * Fills the four bottom labels from the server-side amount detail, each money value formatted
     * by NumberUtils.priceFormat.
     */
    private void showBottomDetail(AmountDetail amountDetail) {
        tvPayMethod.setText("其中:"+amountDetail.mPaymentDetails);
        tvReceivables.setText("应收:"+"￥" + NumberUtils.priceFormat(amountDetail.mReceivable));
        tvDiscounts.setText("优惠:"+"￥" + NumberUtils.priceFormat(amountDetail.mDiscount));
        tvPrice.setText("合计:"+"￥" + NumberUtils.priceFormat(amountDetail.mTotalAmount));
    }

    @Override
    protected void initData() {
        // A make-span time of 0 means none is set, so only the bare label is shown; otherwise the
        // "MM-dd HH:mm" part is drawn in its own color.
        if (getPresenter().getMakeSpanTime() != 0) {
            String dateTime = TimeUtils.millis2String(getPresenter().getMakeSpanTime(), "MM-dd HH:mm");
            String makeTime = "预计交车" + "  " + dateTime;
            tvExpectTime.setText(StringFormatUtil.fillColor(this, makeTime, dateTime, R.color.TextColor_333));
        } else {
            tvExpectTime.setText("预计交车");
        }
        // Each item goes to the delegate whose isForViewType accepts it, so the four checks below
        // split items by class, by edit mode and by null.
        ReceptionBillAdapter adapter = new ReceptionBillAdapter<Project>(this, getPresenter().getProjects());
        adapter.addItemViewDelegate(new ItemViewDelegate<Project>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_bill_edit_describe;
            }

            @Override
            public boolean isForViewType(Project item, int position) {
                return item instanceof BillDescribe;
            }

            @Override
            public void convert(ViewHolder holder, Project data, int position) {
                initialViewHolder(holder, data, position);
                BillDescribe describe = (BillDescribe) data;
                holder.setText(R.id.tvContent, describe.mContent);
                // In the preview the delete icon shows only when the inherited isEditMode flag is
                // set.
                holder.setVisible(R.id.ivDelete, isEditMode);
                String typeText = TextUtils.isEmpty(describe.mAssortmentName) ?
                        new String() : "类型:" + describe.mAssortmentName + "\n";
                String accountText = TextUtils.isEmpty(describe.mAccountName) ?
                        new String() : "帐类:" + describe.mAccountName;
                holder.setText(R.id.tvDetail, typeText + accountText);
                holder.setOnClickListener(R.id.ivDelete, v -> {
                    // The item is removed from the presenter's list and the whole adapter is
                    // redrawn, since row positions after it shift.
                    getPresenter().remove(data);
                    rvBill.getAdapter().notifyDataSetChanged();
                });
            }
        }).addItemViewDelegate(new ItemViewDelegate<Project>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_bill_shop;
            }

            @Override
            public boolean isForViewType(Project item, int position) {
                if (item instanceof BillProduct) {
                    BillProduct shop = (BillProduct) item;
                    // Only commodity types 1, 2 and 3 get a product row; a BillProduct of any
                    // other type matches neither this nor the edit delegate.
                    return !isEditMode &&
                            (shop.mCommodityType == 1 ||
                                    shop.mCommodityType == 2 ||
                                    shop.mCommodityType == 3);
                }
                return false;
            }

            @Override
            public void convert(ViewHolder holder, Project data, int position) {
                initialViewHolder(holder, data, position);
                BillProduct shop = (BillProduct) data;
                TextView tvOriginalPrice = holder.getView(R.id.tvOriginalPrice);
                tvOriginalPrice.setText("￥" + NumberUtils.priceFormat(shop.mPrice));
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // A discount of 10 means full price, so the struck-through original price is
                // hidden.
                tvOriginalPrice.setVisibility(shop.mDiscount == 10 ? View.GONE : View.VISIBLE);
                holder.setText(R.id.tvName, shop.mProductName);
                holder.setText(R.id.tvOriginalPrice, "￥" + NumberUtils.priceFormat(shop.mBeforeDiscount));
                holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(shop.mSum));
                holder.setText(R.id.tvNO, shop.mShopCode);
                boolean acceptDecimal;
                // Package products allow a decimal quantity only for type 2; other products allow
                // decimals for types 1 and 2 but not type 3.
                if (shop.isPackageProduct()) {
                    acceptDecimal = shop.mCommodityType == 2;
                } else {
                    acceptDecimal = shop.mCommodityType != 3;
                }
                // Integer quantities are cut by the int cast, not rounded: a type 3 item with mNum
                // 2.5 shows "×2".
                String numText = "×" +
                        (acceptDecimal ?
                                NumberUtils.priceFormat(shop.mNum) :
                                (int) shop.mNum);
                holder.setText(R.id.tvNum, numText);
                holder.setText(R.id.tvStateName, shop.getStateName());
                String constructionText = TextUtils.isEmpty(shop.mConstruction) ?
                        new String() : "施工人员:" + shop.mConstruction + "\n";
                String saleText = TextUtils.isEmpty(shop.mSaleName) ?
                        new String() : "销售人员:" + shop.mSaleName + "\n";
                String typeText = TextUtils.isEmpty(shop.mAssortmentName) ?
                        new String() : "类型:" + shop.mAssortmentName + "\n";
                String accountText = TextUtils.isEmpty(shop.mAccountName) ?
                        new String() : "帐类:" + shop.mAccountName;
                holder.setText(R.id.tvDescribe, constructionText + saleText + typeText + accountText);
                // Package products are marked by drawing their name and code in red instead of
                // grey.
                holder.setTextColorRes(R.id.tvName, shop.isPackageProduct() ? R.color.TextColor_FF0000 : R.color.TextColor_676767);
                holder.setTextColorRes(R.id.tvNO, shop.isPackageProduct() ? R.color.TextColor_FF0000 : R.color.TextColor_676767);
            }
        }).addItemViewDelegate(new ItemViewDelegate<Project>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_bill_shop_edit;
            }

            @Override
            public boolean isForViewType(Project item, int position) {
                if (item instanceof BillProduct) {
                    BillProduct shop = (BillProduct) item;
                    // Same type rule as the view-only delegate, but picked when isEditMode is
                    // true, so the two product layouts never match the same item.
                    return isEditMode && (shop.mCommodityType == 1 ||
                            shop.mCommodityType == 2 ||
                            shop.mCommodityType == 3);
                }
                return false;
            }

            @Override
            public void convert(ViewHolder holder, Project data, int position) {
                initialViewHolder(holder, data, position);
                BillProduct shop = (BillProduct) data;
                holder.setText(R.id.tvName, shop.mProductName);
                holder.setText(R.id.tvNO, shop.mShopCode);
                boolean acceptDecimal;
                if (shop.isPackageProduct()) {
                    acceptDecimal = shop.mCommodityType == 2;
                } else {
                    acceptDecimal = shop.mCommodityType != 3;
                }
                EditText edtNum = (EditText) holder.getView(R.id.edtNum);
                // The keyboard follows the same decimal rule as the view row, so integer-only
                // items get no decimal point key.
                edtNum.setInputType(acceptDecimal ?
                        (InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER) :
                        (InputType.TYPE_NUMBER_VARIATION_NORMAL | InputType.TYPE_CLASS_NUMBER));
                // Typed quantities are held between 0 and 999999999 by the filter.
                edtNum.setFilters(new InputFilter[]{
                        new InputFilterMinMaxDouble(0, 999999999)});
                edtNum.setText(acceptDecimal ?
                        NumberUtils.priceFormat(shop.mNum) : String.valueOf((int) shop.mNum));
                // Puts the cursor after the last character so editing starts at the end of the
                // number.
                edtNum.setSelection(edtNum.getText().toString().length());
            }
        }).addItemViewDelegate(new ItemViewDelegate<Project>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_bill_sign;
            }

            @Override
            public boolean isForViewType(Project item, int position) {
                // A null entry in the project list stands for the signature row, not for a missing
                // item.
                return item == null;
            }

            @Override
            public void convert(ViewHolder holder, Project project, int position) {
                holder.itemView.setTag(2);
                holder.itemView.setVisibility(
                        TextUtils.isEmpty(getPresenter().getSignFilePath()) ? View.GONE : View.VISIBLE);
                ImageView ivSign = holder.getView(R.id.ivSign);
                // A path that exists on the device is loaded directly; any other path is treated
                // as a server path and turned into a full URL.
                UiUtil.setImage(ivSign, FileUtils.isFileExists(getPresenter().getSignFilePath()) ?
                        getPresenter().getSignFilePath() : CommonUtil.getRealFileUrl(getPresenter().getSignFilePath()));
            }
        });
        rvBill.setAdapter(adapter);
        // Runs after the adapter is attached, so the refreshed bill data has a list to draw into.
        refreshBillInfo();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Taps on the car area are dropped while the presenter has no customer info, so the
        // preview screen opens only with data to show.
        ClickView(R.id.ivCar)
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(aVoid -> {
                    LaunchUtil.launchActivity(
                            ReceptionBillPreviewActivity.this,
                            ReceptionPreviewActivity.class);
                });
        ClickView(ivPrint).subscribe(aVoid -> {
            View view = LayoutInflater.from(this).inflate(R.layout.ppw_preview, null);
            // The popup is 471 units wide in the layout's scaled units and wraps its height.
            CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(view).size(AutoUtils.getPercentWidthSize(471), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.ppw_anim_style)
                    .create();
            view.findViewById(R.id.tvConstruction).setOnClickListener(view1 -> {
                LaunchUtil.launchActivity(this,
                        ReceptionPrintConstructionActivity.class, ReceptionPrintConstructionActivity.buildBundle(getPresenter().getBillInfo().mOrderid));
                // Each option dismisses the popup after starting its screen, so it is gone when
                // the user returns.
                customPopWindow.dismiss();
            });
            view.findViewById(R.id.tvBill).setOnClickListener(view1 -> {
                LaunchUtil.launchActivity(this,
                        ReceptionPrintBillActivity.class, ReceptionPrintBillActivity.buildBundle(getPresenter().getBillInfo().mOrderid));
                customPopWindow.dismiss();
            });
            view.findViewById(R.id.tvAccount).setOnClickListener(view1 -> {
                LaunchUtil.launchActivity(this,
                        ReceptionPrintAccountActivity.class, ReceptionPrintAccountActivity.buildBundle(getPresenter().getBillInfo().mOrderid));
                customPopWindow.dismiss();
            });
            // The negative x offset moves the popup left of the print icon.
            customPopWindow.showAsDropDown(ivPrint, AutoUtils.getPercentWidthSize(-330), 0);
        });
    }

    /**
     * Left empty, so total-price updates sent to this screen change nothing here; the bottom
     * totals come from showBottomDetail.
     */
    @Override
    public void showTotalPrice(double receivables, double discounts, double totalPrice) {

    }

    @Override
    public void onBackPressed() {
        // Closes at once without running the superclass back-press handling.
        finish();
    }

}
