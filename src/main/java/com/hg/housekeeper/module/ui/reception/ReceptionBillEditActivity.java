/*
 * Drives the screen for editing one reception bill. It shows the presenter's project list in a
 * RecyclerView whose item delegates pick a layout per entry: service descriptions, products as
 * read-only rows or as editable rows depending on isEditMode, and a null entry rendered as the
 * signature row. Every change, whether a quantity edit, a delete or a result returned from a
 * detail or selection screen, writes into the presenter's data and is followed by a list redraw
 * and a bottom-price refresh. Header rows are tagged in initialViewHolder, and the item decoration
 * reads those tags during layout to add spacing. Results of saving, totals and customer details
 * are drawn through the public methods at the bottom.
 */
package com.hg.housekeeper.module.ui.reception;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.event.PendingOrderEvent;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.Project;
import com.hg.housekeeper.module.adapter.ReceptionBillAdapter;
import com.hg.housekeeper.module.dialog.EnterNotificationDialog;
import com.hg.housekeeper.module.dialog.OverNotificationDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.dialog.SimplePopWindowUtils;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.module.ui.customer.CustomerPayRecordActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.hg.housekeeper.utils.CommonUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subjects.ReplaySubject;

/**
 * Nucleus creates a ReceptionBillEditPresenter for this activity, and getPresenter() returns it;
 * the whole class depends on it for its data.
 */
@RequiresPresenter(ReceptionBillEditPresenter.class)
public class ReceptionBillEditActivity extends BaseActivity<ReceptionBillEditPresenter> {


    /**
     * Values stored as itemView tags by the delegates and initialViewHolder; the item decoration
     * adds top spacing only for rows tagged HAS_STICKY_VIEW (2), and NONE_STICKY_VIEW (3) marks
     * rows without a header.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = FIRST_STICKY_VIEW + 1;
    public static final int NONE_STICKY_VIEW = HAS_STICKY_VIEW + 1;
    protected RecyclerView rvBill;
    protected View ivBill;
    protected View ivBill2;
    protected View ivEdit;
    protected TextView tvReceivables;
    protected TextView tvDiscounts;
    protected TextView tvPrice;
    protected TextView tvMobile;
    protected TextView tvWechat;
    protected TextView tvCarCode;
    protected TextView tvCard;
    protected TextView tvExpectTime;
    protected TextView tvTimeChooser;
    protected FloatingActionButton fab;
    protected TextView tvSave;
    protected TextView tvAccount;
    /**
     * Request codes for screens started for a result; onActivityResult uses them to decide whether
     * to replace a product, reload products, replace a description or store a signature.
     */
    private final int REQUEST_CODE_PRODUCT = 1;
    private final int REQUEST_CODE_SET = 2;
    private final int REQUEST_CODE_DESCRIBE = 3;
    private final int REQUEST_CODE_SIGN = 4;
    /**
     * Chooses between the read-only and the editable product layouts and toggles the description
     * delete icon; changeEditMode copies it from ivEdit's selected state and then redraws every
     * row.
     */
    protected boolean isEditMode = false;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        // The title is the order id, and the left button goes back to the bill list and closes
        // this screen, the same way onBackPressed does.
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle(getPresenter().getOrderId())
                .setOnLeftClickListener(v -> {
                    LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionBillActivity.class);
                    finish();
                })
                .setRightImage(R.drawable.ic_reception_menu)
                .setOnRightClickListener(v -> SimplePopWindowUtils.getReceptionRightMenu(this, new SimplePopWindowUtils.OnReceptionMenuClickListener() {
                    @Override
                    public void pendingOrder() {
                        //待单
                        LaunchUtil.launchActivityWithFlag(ReceptionBillEditActivity.this, ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                        LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionPendingOrderActivity.class);

                    }

                    @Override
                    public void settledOrder() {
                        //已结算
                        LaunchUtil.launchActivityWithFlag(ReceptionBillEditActivity.this, ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                        LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionSettledActivity.class);
                    }

                    @Override
                    public void consumeRecord() {
                        //消费记录
                        LaunchUtil.launchActivity(ReceptionBillEditActivity.this, CustomerPayRecordActivity.class, CustomerPayRecordActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID, getPresenter().getBillCustomerInfo().mFrameNumber));
                    }

                    @Override
                    public void customerDetail() {
                        //客户资料
                        LaunchUtil.launchActivity(ReceptionBillEditActivity.this, CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(getPresenter().getBillCustomerInfo().mCustomerID));
                    }

                    @Override
                    public void home() {
                        //返回主页
                        LaunchUtil.launchActivityWithFlag(ReceptionBillEditActivity.this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                        ReceptionBillEditActivity.this.finish();
                    }
                }).showAsDropDown(v, -AutoUtils.getPercentWidthSize(380), 0));
    }

    /**
     * As a sticky, main-thread EventBus subscriber, this also receives the last PendingOrderEvent
     * posted before subscription, and it only redraws the list and the totals.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPendingOrder(PendingOrderEvent event) {
        refreshBillInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The presenter reloads its current products before the list and the totals are redrawn
        // from them.
        getPresenter().refreshCurProduct();
        refreshBillInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the customer header each time the screen comes to the foreground;
        // showCustomerBillInfo does nothing while the info is null.
        showCustomerBillInfo(getPresenter().getBillCustomerInfo());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_bill_edit;
    }

    @Override
    protected void initView() {
        rvBill = (RecyclerView) findViewById(R.id.rvBill);
        ivBill = findViewById(R.id.ivBill);
        ivBill2 = findViewById(R.id.ivBill2);
        ivEdit = findViewById(R.id.ivEdit);
        tvReceivables = (TextView) findViewById(R.id.tvReceivables);
        tvDiscounts = (TextView) findViewById(R.id.tvDiscounts);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tvCarCode = (TextView) findViewById(R.id.tvCarCode);
        tvCard = (TextView) findViewById(R.id.tvCard);
        tvExpectTime = (TextView) findViewById(R.id.tvExpectTime);
        tvTimeChooser = (TextView) findViewById(R.id.tvTimeChooser);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvAccount = (TextView) findViewById(R.id.tvAccount);

        //记账入口权限判断
        tvAccount.setVisibility(PermissionManager.getInstance().hasModulePermission(MenuEnum.ACCOUNT) ? View.VISIBLE : View.GONE);

        // This screen reuses a shared layout: it strips the card icon, hides the scan and search
        // icons and shows the bill menu bar.
        tvCard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        findViewById(R.id.ivScan2).setVisibility(View.GONE);
        findViewById(R.id.ivSearch).setVisibility(View.GONE);
        findViewById(R.id.llBillMenu).setVisibility(View.VISIBLE);

        // Item animation durations in milliseconds, kept short because mode toggles and deletes
        // call notifyDataSetChanged on the whole list.
        rvBill.getItemAnimator().setAddDuration(100);
        rvBill.getItemAnimator().setRemoveDuration(100);
        rvBill.getItemAnimator().setMoveDuration(200);
        rvBill.getItemAnimator().setChangeDuration(100);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置滑动类型
        layoutManager.setSmoothScrollbarEnabled(true);
        //设置是否自动测量
        layoutManager.setAutoMeasureEnabled(true);
        //绑定布局管理器
        rvBill.setLayoutManager(layoutManager);
        //设置RecyclerView是否监听列表宽高变化
        rvBill.setHasFixedSize(true);
        //设置RecyclerView 是否启用嵌套滑动
        rvBill.setNestedScrollingEnabled(false);
        // Row spacing is decided from the tags the delegates set while binding, so a row's header
        // state must be tagged in convert before layout asks for its offsets.
        rvBill.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount();

                // The tag is a boxed Integer, so it is compared with equals; a row with no tag
                // gets no extra top space.
                if (Integer.valueOf(HAS_STICKY_VIEW).equals(view.getTag())) {
                    outRect.top = AutoUtils.getPercentHeightSize(30);
                }
                // Only the last adapter position gets 200 scaled height units of empty space below
                // it.
                if (position == count - 1) {
                    outRect.bottom = AutoUtils.getPercentHeightSize(200);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A stored time of 0 counts as unset and shows an empty time. Any other value is formatted
        // as month-day hour:minute, for example 03-15 14:30.
        String expectedTime = getPresenter().getMakeSpanTime() != 0 ? TimeUtils.millis2String(getPresenter().getMakeSpanTime(), "MM-dd HH:mm") : "";
        String str = "预计交车  " + expectedTime;
        // Only the time part of the label is drawn in the dark text color.
        tvExpectTime.setText(StringFormatUtil.fillColor(this, str, expectedTime, R.color.TextColor_333));

        // The adapter picks a delegate per entry from the delegates' isForViewType checks.
        // Products match one of two delegates depending on isEditMode, so flipping the mode and
        // calling notifyDataSetChanged swaps every product row between its read-only and editable
        // layout.
        rvBill.setAdapter(new ReceptionBillAdapter<>(this, getPresenter().getProjects())
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_edit_describe;
                    }

                    @Override
                    public boolean isForViewType(Project item, int position) {
                        return item instanceof BillDescribe;
                    }

                    @Override
                    public void convert(ViewHolder holder, Project project, int position) {
                        // Shows or hides the group header above this row and tags the row for the
                        // item decoration.
                        ReceptionBillEditActivity.this.initialViewHolder(holder, project, position);
                        BillDescribe data = ((BillDescribe) project);
                        holder.setText(R.id.tvContent, data.mContent);
                        // The delete icon appears only in edit mode.
                        holder.setVisible(R.id.ivDelete, isEditMode);
                        // The type line ends in a newline, so when both values exist the account
                        // line sits under it; when a value is empty its line is left out.
                        String typeStr = TextUtils.isEmpty(data.mAssortmentName) ? new String() : "类型:" + data.mAssortmentName + "\n";
                        String accountStr = TextUtils.isEmpty(data.mAccountName) ? new String() : "帐类:" + data.mAccountName;
                        holder.setText(R.id.tvDetail, typeStr + accountStr);
                        // Removes the description from the presenter's list and redraws the rows;
                        // unlike the product delete, this path does not call
                        // refreshBottomAllPrice.
                        holder.setOnClickListener(R.id.ivDelete, v -> {
                            getPresenter().remove(project);
                            ReceptionBillEditActivity.this.rvBill.getAdapter().notifyDataSetChanged();
                        });
                        holder.getConvertView().setOnClickListener(v -> {
                            //描述详情页面
                            LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionDescribeDetailActivity.class, ReceptionDescribeDetailActivity.buildBundle(data), REQUEST_CODE_DESCRIBE);
                        });
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_shop;
                    }

                    @Override
                    public boolean isForViewType(Project item, int position) {
                        if (item instanceof BillProduct) {
                            BillProduct data = (BillProduct) item;
                            // The read-only product row is used outside edit mode, and only for
                            // commodity types 1, 2 and 3.
                            return !isEditMode && (data.mCommodityType == 1 || data.mCommodityType == 2 || data.mCommodityType == 3);
                        }
                        return false;
                    }

                    @Override
                    public void convert(ViewHolder holder, Project project, int position) {
                        ReceptionBillEditActivity.this.initialViewHolder(holder, project, position);
                        BillProduct data = ((BillProduct) project);
                        TextView tvOldPriceAfterDiscount = ((TextView) holder.getView(R.id.tvOriginalPrice));
                        // Flag 16 is Paint's strike-through flag, and the struck price is hidden
                        // when mDiscount is 10, the no-discount value in the sum formula. The text
                        // set here is overwritten two lines below with mBeforeDiscount.
                        tvOldPriceAfterDiscount.setText("￥" + NumberUtils.priceFormat(data.mPrice));
                        tvOldPriceAfterDiscount.getPaint().setFlags(16);
                        tvOldPriceAfterDiscount.setVisibility(data.mDiscount == 10 ? View.GONE : View.VISIBLE);
                        holder.setText(R.id.tvName, data.mProductName);
                        holder.setText(R.id.tvOriginalPrice, "￥" + NumberUtils.priceFormat(data.mBeforeDiscount));
                        holder.setText(R.id.tvPrice, "￥" + NumberUtils.priceFormat(data.mSum));
                        holder.setText(R.id.tvNO, data.mShopCode);
                        // Package products allow fractional quantities only for type 2, and other
                        // products for every type except 3. For example, a non-package type 3
                        // product with mNum 2.0 shows ×2, while a type 1 product shows the
                        // price-formatted quantity.
                        boolean canDecimal;
                        if (data.isPackageProduct()) {
                            canDecimal = data.mCommodityType == 2;
                        } else {
                            canDecimal = data.mCommodityType != 3;
                        }
                        holder.setText(R.id.tvNum, "×" + (canDecimal ? NumberUtils.priceFormat(data.mNum) : String.valueOf((int) data.mNum)));
                        holder.setText(R.id.tvStateName, data.getStateName());
                        // Each non-empty field adds one labelled line; the account line comes last
                        // and has no trailing newline.
                        String constructionStr = TextUtils.isEmpty(data.mConstruction) ? new String() : "施工人员:" + data.mConstruction + "\n";
                        String saleStr = TextUtils.isEmpty(data.mSaleName) ? new String() : "销售人员:" + data.mSaleName + "\n";
                        String typeStr = TextUtils.isEmpty(data.mAssortmentName) ? new String() : "类型:" + data.mAssortmentName + "\n";
                        String accountStr = TextUtils.isEmpty(data.mAccountName) ? new String() : "帐类:" + data.mAccountName;
                        holder.setText(R.id.tvDescribe, constructionStr + saleStr + typeStr + accountStr);
                        holder.getConvertView().setOnClickListener(v -> {
                            // A tap does nothing when the user lacks the operate permission for
                            // this commodity type: FW for type 1, KC for type 2 and FJ for type 3.
                            if ((data.mCommodityType == 1 && !getPresenter().canOperateFW())
                                    || (data.mCommodityType == 2 && !getPresenter().canOperateKC())
                                    || (data.mCommodityType == 3 && !getPresenter().canOperateFJ())) {
                                return;
                            }
                            //商品详情页面
                            LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionProductDetailActivity.class, ReceptionProductDetailActivity.buildBundle(data), REQUEST_CODE_PRODUCT);
                        });
                        // The name and code of package products are drawn in red, and those of
                        // other products in grey.
                        holder.setTextColorRes(R.id.tvName, data.isPackageProduct() ? R.color.TextColor_FF0000 : R.color.TextColor_676767);
                        holder.setTextColorRes(R.id.tvNO, data.isPackageProduct() ? R.color.TextColor_FF0000 : R.color.TextColor_676767);
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_shop_edit;
                    }

                    @Override
                    public boolean isForViewType(Project item, int position) {
                        if (item instanceof BillProduct) {
                            BillProduct data = (BillProduct) item;
                            // The editable product row matches the same commodity types as the
                            // read-only one, but only in edit mode.
                            return isEditMode && (data.mCommodityType == 1 || data.mCommodityType == 2 || data.mCommodityType == 3);
                        }
                        return false;
                    }

                    @Override
                    public void convert(ViewHolder holder, Project project, int position) {
                        ReceptionBillEditActivity.this.initialViewHolder(holder, project, position);
                        BillProduct data = ((BillProduct) project);

                        // A product in the picked-materials state is locked: the quantity field is
                        // disabled, and the add, reduce and delete buttons only show a toast.
                        final boolean isPicking = "已领料".equals(data.getStateName());

                        holder.setText(R.id.tvName, data.mProductName);
                        holder.setText(R.id.tvNO, data.mShopCode);

                        boolean canDecimal;
                        if (data.isPackageProduct()) {
                            canDecimal = data.mCommodityType == 2;
                        } else {
                            canDecimal = data.mCommodityType != 3;
                        }
                        EditText edtNum = ((EditText) holder.getView(R.id.edtNum));
                        // Recycled rows reuse the EditText, so the text subscription stored on it
                        // for the previous item is cancelled first. Otherwise typing here would
                        // also rewrite the old item's quantity and price.
                        Object oldNumSub = edtNum.getTag(R.id.edtNum);
                        if (oldNumSub instanceof Subscription) {
                            ((Subscription) oldNumSub).unsubscribe();
                        }
                        edtNum.setEnabled(!isPicking);
                        // Fractional input is allowed only when canDecimal is true; the filter
                        // limits typed values to the range 0 to 10000.
                        edtNum.setInputType(canDecimal ? (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) : InputType.TYPE_CLASS_NUMBER);
                        edtNum.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0.0, 10000.0)});
                        // Text is set after the old subscription is cancelled and before the new
                        // one exists, so filling the field does not write into any item.
                        edtNum.setText(canDecimal ? NumberUtils.priceFormat(data.mNum) : String.valueOf((int) (data.mNum)));
                        edtNum.setSelection(edtNum.getText().toString().length());
                        // Adds 1 to the number in the field, for example 2.5 becomes 3.5, or 3
                        // becomes 4 when decimals are off. Unparsable text or an overflow to
                        // infinity falls back to the stored mNum. Setting the text fires the
                        // watcher below, which updates the item and the totals.
                        holder.setOnClickListener(R.id.ivAdd, v -> {
                            if (isPicking) {
                                ToastUtil.showToast("此配件为已领料状态，不允许修改，如需操作可在电脑上进行退料操作。");
                                return;
                            }
                            double num;
                            try {
                                num = Double.parseDouble(edtNum.getText().toString()) + 1;
                                if (num > Double.MAX_VALUE) {
                                    num = data.mNum;
                                }
                            } catch (Exception e) {
                                num = data.mNum;
                            }
                            edtNum.setText(canDecimal ? NumberUtils.priceFormat(num) : Integer.toString((int) num));
                            edtNum.setSelection(edtNum.getText().toString().length());
                        });

                        // Subtracts 1 from the field. A result below zero, such as 0.5 becoming
                        // -0.5, or unparsable text puts back the stored mNum instead, so the
                        // quantity never goes negative through this button.
                        holder.setOnClickListener(R.id.ivReduce, v -> {
                            if (isPicking) {
                                ToastUtil.showToast("此配件为已领料状态，不允许修改，如需操作可在电脑上进行退料操作。");
                                return;
                            }
                            double num;
                            try {
                                num = Double.parseDouble(edtNum.getText().toString()) - 1;
                                if (num < 0) {
                                    num = data.mNum;
                                }
                            } catch (Exception e) {
                                num = data.mNum;
                            }
                            edtNum.setText(canDecimal ? NumberUtils.priceFormat(num) : Integer.toString((int) num));
                            edtNum.setSelection(edtNum.getText().toString().length());
                        });

                        // RxBinding emits the field's current text on subscription and then on
                        // every edit. Each non-empty value becomes mNum, and the prices are
                        // recomputed with mDiscount read as tenths. For example, price 100,
                        // discount 8 and quantity 2 give mBeforeDiscount 200 and mSum 100×8×0.1×2
                        // = 160, and then the bottom totals refresh. Empty text leaves the last
                        // quantity in place.
                        Subscription numSub = RxTextView.textChanges(edtNum).subscribe(charSequence -> {
                            String num = charSequence.toString();
                            if (!TextUtils.isEmpty(num)) {
                                data.mNum = Double.parseDouble(num);
                                data.mBeforeDiscount = data.mPrice * data.mNum;
                                data.mSum = data.mPrice * data.mDiscount * 0.1 * data.mNum;
                                getPresenter().refreshBottomAllPrice();
                            }
                        });
                        // The subscription is kept on the view so the next bind of this row can
                        // cancel it.
                        edtNum.setTag(R.id.edtNum, numSub);

                        holder.setOnClickListener(R.id.ivDelete, v -> {
                            if (isPicking) {
                                ToastUtil.showToast("此配件为已领料状态，不允许修改，如需操作可在电脑上进行退料操作。");
                                return;
                            }
                            // A product delete does the full refresh, redrawing the list and
                            // recomputing the bottom totals.
                            getPresenter().remove(project);
                            refreshBillInfo();
                        });
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<Project>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_bill_sign;
                    }

                    @Override
                    public boolean isForViewType(Project item, int position) {
                        // The presenter's list holds a null entry that stands for the signature
                        // row.
                        return item == null;
                    }

                    @Override
                    public void convert(ViewHolder holder, Project project, int position) {
                        // Always tagged as having a header, so the decoration gives it top
                        // spacing.
                        holder.itemView.setTag(HAS_STICKY_VIEW);
                        // The row is hidden while no signature path is stored.
                        holder.itemView.setVisibility(TextUtils.isEmpty(getPresenter().getSignFilePath()) ? View.GONE : View.VISIBLE);
                        ImageView ivSign = (ImageView) holder.getView(R.id.ivSign);
                        // A path that exists on the device is loaded directly; otherwise it is
                        // resolved to a remote URL through getRealFileUrl.
                        UiUtil.setImage(ivSign, FileUtils.isFileExists(getPresenter().getSignFilePath())
                                ? getPresenter().getSignFilePath()
                                : CommonUtil.getRealFileUrl(getPresenter().getSignFilePath()));
                    }
                }));
        refreshBillInfo();
    }

    /**
     * A header is shown on the first row and wherever this row's title differs from the previous
     * entry's. The title is the product's kind name, the description's title, or empty for other
     * entries. For example, kinds A, A and then a description titled B give headers on rows 0 and
     * 2 only.
     */
    protected void initialViewHolder(ViewHolder holder, BaseInfo data, int position) {
        String title = "";
        if (data instanceof BillProduct) {
            title = ((BillProduct) data).getKindName();
        }
        if (data instanceof BillDescribe) {
            title = ((BillDescribe) data).title;
        }
        if (position == 0) {
            holder.setVisible(R.id.layoutStickyHeaderView, true);
            holder.setText(R.id.tvTitle, title);
            holder.itemView.setTag(HAS_STICKY_VIEW);
        } else {

            // The adapter position is used as an index into the presenter's list, so the adapter
            // must show that list in the same order.
            BaseInfo lastData = getPresenter().getProjects().get(position - 1);
            String lastTitle = "";
            if (lastData instanceof BillProduct) {
                lastTitle = ((BillProduct) lastData).getKindName();
            }
            if (lastData instanceof BillDescribe) {
                lastTitle = ((BillDescribe) lastData).title;
            }
            if (!TextUtils.equals(title, lastTitle)) {
                holder.setVisible(R.id.layoutStickyHeaderView, true);
                holder.setText(R.id.tvTitle, title);
                holder.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                holder.setVisible(R.id.layoutStickyHeaderView, false);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }
        }
    }

    @Override
    protected void setListener() {
        // Every tap toggles the menu button and leaves edit mode. Only a tap that leaves the
        // button selected builds and shows the popup, and dismissing the popup deselects it again.
        ClickView(ivBill)
                .doOnNext(v -> {
                    ivBill.setSelected(!ivBill.isSelected());
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .filter(aVoid -> ivBill.isSelected())
                .subscribe(aVoid -> {
                    View view = LayoutInflater.from(this).inflate(R.layout.ppw_reception_bill_menu, null);
                    final CustomPopWindow pw = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(view)
                            .size(AutoUtils.getPercentWidthSize(471), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.ppw_anim_style)//设置显示的动画
                            .setOnDismissListener(() -> ivBill.setSelected(false))
                            .create();
                    // This listener is replaced further down by one that starts the sign screen
                    // for a result with REQUEST_CODE_SIGN.
                    view.findViewById(R.id.tvSign).setOnClickListener(v -> {
                        pw.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSignActivity.class);
                    });
                    view.findViewById(R.id.tvEnter).setOnClickListener(v -> {
                        pw.dismiss();
                        // The dialog's choices are passed to saveBillInfo with action 0. The over
                        // option below uses action 2 and always passes false for the third flag.
                        EnterNotificationDialog.show(this)
                                .setOnEnterNotificationListener((isNotificationSelected, isShowActivityPage) ->
                                        getPresenter()
                                                .saveBillInfo(isNotificationSelected, 0, isShowActivityPage));
                    });
                    view.findViewById(R.id.tvOver).setOnClickListener(v -> {
                        pw.dismiss();
                        OverNotificationDialog.show(this)
                                .setOnOverNotificationListener(isNotificationSelected -> getPresenter()
                                        .saveBillInfo(isNotificationSelected, 2, false));
                    });
                    view.findViewById(R.id.tvNotify).setOnClickListener(v -> {
                        pw.dismiss();
                        BaseDialog.DialogContent content = new BaseDialog.DialogContent()
                                .setContent("是否通知施工人员施工");
                        // The construction reminder is sent only after the user confirms with the
                        // dialog's right button.
                        RemindDialog.show(this, content).setOnDialogRightListener(() -> {
                            getPresenter().sendConstructionRemind();
                        });
                    });

                    view.findViewById(R.id.tvConstruction).setOnClickListener(v -> {
                        pw.dismiss();
                        // Printing waits for showSaveInfoDialog: it runs right away when nothing
                        // changed, or after a successful save when the user chooses to save.
                        // Choosing cancel never prints.
                        showSaveInfoDialog().subscribe(r -> {
                            LaunchUtil.launchActivity(this, ReceptionPrintConstructionActivity.class, ReceptionPrintConstructionActivity.buildBundle(getPresenter().getBillInfo().mOrderid));
                        });
                    });

                    view.findViewById(R.id.tvBill).setOnClickListener(v -> {
                        pw.dismiss();
                        showSaveInfoDialog().subscribe(r -> {
                            LaunchUtil.launchActivity(this, ReceptionPrintBillActivity.class, ReceptionPrintBillActivity.buildBundle(getPresenter().getBillInfo().mOrderid));
                        });
                    });
                    view.findViewById(R.id.tvSign).setOnClickListener(v -> {
                        pw.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSignActivity.class, null, REQUEST_CODE_SIGN);
                    });
                    // The popup drops down under the button, shifted 380 scaled width units to the
                    // left.
                    pw.showAsDropDown(ivBill, AutoUtils.getPercentWidthSize(-380), 0);
                });

        // A second menu with the same toggle-and-filter flow, shown at a fixed size of 471 by 770
        // scaled units.
        ClickView(ivBill2)
                .doOnNext(v -> {
                    ivBill2.setSelected(!ivBill2.isSelected());
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .filter(aVoid -> ivBill2.isSelected())
                .subscribe(aVoid -> {
                    View view = LayoutInflater.from(this).inflate(R.layout.ppw_reception_bill_menu2, null);

                    final CustomPopWindow pw = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(view)
                            .size(AutoUtils.getPercentWidthSize(471), AutoUtils.getPercentHeightSize(770))
                            .setAnimationStyle(R.style.ppw_anim_style)//设置显示的动画
                            .setOnDismissListener(() -> ivBill2.setSelected(false))
                            .create();

                    view.findViewById(R.id.tvWorker).setOnClickListener(v -> {
                        pw.dismiss();
                        // Each selection screen gets fresh ArrayList copies of the presenter's
                        // product or description lists and is opened with REQUEST_CODE_SET. An OK
                        // result makes the presenter reload its current products.
                        LaunchUtil.launchActivity(this, ReceptionSelectWorkerActivity.class, ReceptionSelectWorkerActivity.buildBundle(new ArrayList<>(getPresenter().getBillProducts())), REQUEST_CODE_SET);
                    });

                    view.findViewById(R.id.tvSeller).setOnClickListener(v -> {
                        pw.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSelectSellerActivity.class, ReceptionSelectWorkerActivity.buildBundle(new ArrayList<>(getPresenter().getBillProducts())), REQUEST_CODE_SET);
                    });

                    view.findViewById(R.id.tvAssortment).setOnClickListener(v -> {
                        pw.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSelectAssortmentActivity.class, ReceptionSelectAssortmentActivity.buildBundle(new ArrayList<>(getPresenter().getBillProducts()), new ArrayList<>(getPresenter().getBillDescribes())), REQUEST_CODE_SET);
                    });

                    view.findViewById(R.id.tvAccount).setOnClickListener(v -> {
                        pw.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionSelectAccountActivity.class, ReceptionSelectAccountActivity.buildBundle(new ArrayList<>(getPresenter().getBillProducts()), new ArrayList<>(getPresenter().getBillDescribes())), REQUEST_CODE_SET);
                    });

                    view.findViewById(R.id.tvDiscount).setOnClickListener(v -> {
                        pw.dismiss();
                        LaunchUtil.launchActivity(this, ReceptionDiscountActivity.class, ReceptionDiscountActivity.buildBundle(new ArrayList<>(getPresenter().getBillProducts())), REQUEST_CODE_SET);
                    });

                    pw.showAsDropDown(ivBill2, AutoUtils.getPercentWidthSize(-330), 0);
                });

        // Only toggles ivEdit; changeEditMode then copies that state into isEditMode and redraws
        // the rows.
        ClickView(ivEdit)
                .doOnNext(v -> ivEdit.setSelected(!ivEdit.isSelected()))
                .subscribe(aVoid -> changeEditMode());

        // A plain save passes false, 0 and false, so saveBillResult starts a new bill and leaves
        // this screen if its own call carries these values.
        ClickView(tvSave).subscribe(aVoid -> getPresenter().saveBillInfo(false, 0, false));

        // Accounting first checks whether the order is locked; an error is shown and stops the
        // flow. Otherwise it goes through the save prompt before opening the account screen for
        // this order id.
        ClickView(tvAccount).subscribe(aVoid -> getPresenter()
                .judgeOrderIsLocking(getPresenter().getOrderId())
                .subscribe(response -> {
                            showSaveInfoDialog().subscribe(r -> {
                                LaunchUtil.launchActivity(this, ReceptionAccountActivity.class, ReceptionAccountActivity.buildBundle(getPresenter().getOrderId()));
                            });
                        },
                        throwable -> {
                            showError(throwable);
                        }));

        // Taps are ignored until customer info is loaded.
        ClickView(R.id.ivCar)
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, ReceptionActivity.class, ReceptionActivity.buildBundle(false)));

        // Leaves edit mode before opening the picker; the chosen time updates both the label and
        // the presenter's stored time.
        ClickView(tvExpectTime)
                .doOnNext(aVoid -> {
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .subscribe(aVoid -> {
                            TimePickerDialogBuild.create(this)
                                    .setOnTimeSelectListener(time -> {
                                        String expectedTime = TimeUtils.millis2String(time, "MM-dd HH:mm");
                                        String str = "预计交车  " + expectedTime;
                                        tvExpectTime.setText(StringFormatUtil.fillColor(this, str, expectedTime, R.color.TextColor_333));
                                        getPresenter().setMakeSpanTime(time);
                                    })
                                    .buildDetailDatePicker().show();
                        }
                );

        // Offers the preset delivery times from ReceptionExpectedTime.sTimeNames. The tapped
        // position is turned into a time by getExpectedTime, which is stored, shown and then
        // closes the popup.
        ClickView(tvTimeChooser)
                .doOnNext(aVoid -> {
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .subscribe(aVoid -> {
                    View view = LayoutInflater.from(this).inflate(R.layout.ppw_simple, null);

                    final CustomPopWindow pw = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(view)
                            .size(AutoUtils.getPercentWidthSize(300), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.ppw_anim_style)//设置显示的动画
                            .create();

                    RecyclerView rv = (RecyclerView) view.findViewById(R.id.rvSelector);
                    rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    rv.setAdapter(new CommonAdapter<String>(this, R.layout.ppw_simple_item, ReceptionExpectedTime.sTimeNames) {
                        @Override
                        protected void convert(ViewHolder holder, String item, int position) {
                            TextView tv = holder.getView(R.id.tvTitle);
                            tv.setText(item);
                            tv.setOnClickListener(v -> {
                                long makeSpanTime = ReceptionExpectedTime.getExpectedTime(position);
                                getPresenter().setMakeSpanTime(makeSpanTime);
                                String expectedTime = TimeUtils.millis2String(makeSpanTime, "MM-dd HH:mm");
                                String str = "预计交车  " + expectedTime;
                                tvExpectTime.setText(StringFormatUtil.fillColor(ReceptionBillEditActivity.this, str, expectedTime, R.color.TextColor_333));
                                pw.dismiss();
                            });
                            // Dividers separate the entries; the last entry has none.
                            holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                        }
                    });

                    pw.showAsDropDown(tvTimeChooser, AutoUtils.getPercentWidthSize(-100), 0);
                });

        ClickView(tvWechat)
                .doOnNext(aVoid -> {
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(aVoid -> {
                    // Chat opens only when the customer has a bound nickname, and it is seeded
                    // with the customer's name, id, car number, avatar and openId.
                    if (TextUtils.isEmpty(getPresenter().getBillCustomerInfo().mNickName)) {
                        ToastUtil.showToast("暂未绑定微信");
                    } else {
                        Conversation conversation = new Conversation();
                        conversation.mUserName = getPresenter().getBillCustomerInfo().mCustName;
                        conversation.mUserNickName = getPresenter().getBillCustomerInfo().mNickName;
                        conversation.mCustomerId = getPresenter().getBillCustomerInfo().mCustomerID;
                        conversation.mUserCarNO = getPresenter().getBillCustomerInfo().mCarCode;
                        conversation.mUserAvatar = getPresenter().getBillCustomerInfo().mHeadImgUrl;
                        conversation.mOpenId = getPresenter().getBillCustomerInfo().mOpenId;
                        LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ChatActivity.class
                                , ChatActivity.buildBundle(0, conversation));
                    }
                });

        ClickView(tvMobile)
                .doOnNext(aVoid -> {
                    ivEdit.setSelected(false);
                    changeEditMode();
                })
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .compose(new RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
                .subscribe(granted -> {
                    if (granted) {//用户同意,弹出拨号确认
                        DialogUtil.showCallPhoneDialog(this, getPresenter().getBillCustomerInfo().mMobile);
                    } else {
                        DialogUtil.showPermissionDialog(this, "电话");
                    }
                });

        // The floating button does the same as back: it opens the bill list and finishes this
        // screen.
        ClickView(fab).subscribe(aVoid -> {
            LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionBillActivity.class);
            finish();
        });
    }

    /**
     * A ReplaySubject is used so that a value emitted before the caller subscribes, as in the
     * unchanged case, is still delivered. Unchanged content emits a synthetic Response(1, "") at
     * once. Changed content emits only after the user chooses save and the save succeeds. Cancel
     * or a failed save emits nothing, and the subject never completes.
     */
    private ReplaySubject<Response> showSaveInfoDialog() {
        ReplaySubject<Response> subject = ReplaySubject.create();
        if (ReceptionManager.getInstance().isModifyContent()) {
            BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("取消", "保存").setContent("是否保存当前数据");
            // The save is bound to the activity's DESTROY event, so its result is dropped once the
            // screen is destroyed.
            RemindDialog.show(ReceptionBillEditActivity.this, dialogContent).setOnDialogRightListener(() -> getPresenter().saveBillInfo()
                    .compose(this.<Response>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(result -> {
                        subject.onNext(result);
                    }, throwable -> showError(throwable)));

        } else {
            subject.onNext(new Response(1, ""));
        }
        return subject;
    }

    /**
     * Callers that want to leave edit mode deselect ivEdit first and then call this, so the flag
     * always follows the button.
     */
    private void changeEditMode() {
        this.isEditMode = ivEdit.isSelected();
        rvBill.getAdapter().notifyDataSetChanged();
    }

    /**
     * 刷新清单
     */
    public void refreshBillInfo() {
        if (rvBill != null) {
            rvBill.getAdapter().notifyDataSetChanged();
        }
        getPresenter().refreshBottomAllPrice();
    }

    /**
     * Always shows the server message. Only when isSendOut and isShowXX are false and action is
     * not 2 does it reset ReceptionManager to a new bill, return to ReceptionActivity with
     * CLEAR_TOP, show the pending orders and close this screen; in every other case the screen
     * stays open.
     */
    public void saveBillResult(boolean isSendOut, int action, boolean isShowXX,  Response result) {
        ToastUtil.showToast(result.msg);
        if (!isSendOut && !isShowXX && action != 2) {
            // 新建一张单
            ReceptionManager.getInstance().newInstance();
            LaunchUtil.launchActivityWithFlag(this, ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
            LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionPendingOrderActivity.class);
            finish();
        }
    }

    /**
     * Shows receivables, discount and total, each formatted with priceFormat behind a ￥ sign.
     */
    public void showTotalPrice(double receivables, double discounts, double totalPrice) {
        tvReceivables.setText("应收:￥" + NumberUtils.priceFormat(receivables));
        tvDiscounts.setText("优惠:￥" + NumberUtils.priceFormat(discounts));
        tvPrice.setText("合计:￥" + NumberUtils.priceFormat(totalPrice));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is handled only on RESULT_OK, and returned objects are read from the
        // "data" extra and skipped when null.
        if (requestCode == REQUEST_CODE_PRODUCT && resultCode == RESULT_OK) {
            BillProduct product = (BillProduct) data.getSerializableExtra("data");
            if (product != null) {
                getPresenter().replaceProduct(product);
            }
        }
        if (requestCode == REQUEST_CODE_SET && resultCode == RESULT_OK) {
            getPresenter().refreshCurProduct();
        }
        if (requestCode == REQUEST_CODE_DESCRIBE && resultCode == RESULT_OK) {
            BillDescribe describe = (BillDescribe) data.getSerializableExtra("data");
            if (describe != null) {
                getPresenter().replaceBillDescribe(describe);
            }
        }
        // The returned signature path is written onto the bill and saved at once; success shows a
        // toast and an error goes to showError.
        if (requestCode == REQUEST_CODE_SIGN && resultCode == RESULT_OK) {
            String filePathStr = data.getStringExtra("picturePath");
            getPresenter().getBillInfo().mPrintSignature = filePathStr;
            getPresenter().saveBillInfo().subscribe(result -> ToastUtil.showToast("上传成功"), throwable -> showError(throwable));
        }
        // Runs for every result, whatever the code or outcome, so the list and the totals are
        // always redrawn after returning.
        refreshBillInfo();
    }

    /**
     * Does nothing for null info. The card label falls back to "暂无会员卡" when the presenter has no
     * current card.
     */
    public void showCustomerBillInfo(BillCustomerInfo customerInfo) {
        if (customerInfo != null) {
            tvMobile.setText(customerInfo.mMobile);
            tvCarCode.setText(customerInfo.mCarCode);
            tvCard.setText(getPresenter().getCurCard() == null
                    ? "暂无会员卡"
                    : getPresenter().getCurCard().mCardName);
            tvMobile.setText(customerInfo.mMobile);
            tvMobile.setVisibility(TextUtils.isEmpty(customerInfo.mMobile) ? View.INVISIBLE : View.VISIBLE);

            // The label shows the customer name when present, otherwise the nickname when an
            // openId exists, otherwise nothing. It is invisible when both the name and the
            // nickname are empty, and the WeChat icon appears only when an openId is set.
            tvWechat.setText(TextUtils.isEmpty(customerInfo.mCustName)
                    ? TextUtils.isEmpty(customerInfo.mOpenId) ? "" : customerInfo.mNickName
                    : customerInfo.mCustName);
            tvWechat.setVisibility(TextUtils.isEmpty(customerInfo.mNickName)
                    && TextUtils.isEmpty(customerInfo.mCustName)
                    ? View.INVISIBLE : View.VISIBLE);
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(customerInfo.mOpenId)
                    ? null : getResources().getDrawable(R.drawable.ic_wechat_white), null, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        LaunchUtil.launchActivity(ReceptionBillEditActivity.this, ReceptionBillActivity.class);
        finish();
    }
}
