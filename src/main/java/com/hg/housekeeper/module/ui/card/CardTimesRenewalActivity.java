/*
 * Renews a count-based card: it gathers a customer, card, package and prices into the presenter's
 * shared card pay params, checks them on confirm, and then asks the presenter to launch the
 * account. The customer id and card come through the intent built by buildBundle, and a nonzero id
 * starts a customer lookup in the presenter. showBillCustomerInfo fills the card code and card ids
 * from the customer's card list. Text watchers copy the price and discount fields into the params
 * as the user types, so the confirm check always reads the current field values.
 */
package com.hg.housekeeper.module.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CustomerCard;
import com.hg.housekeeper.module.dialog.SimpleListDialog;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CardBasePresenter.class)
public class CardTimesRenewalActivity extends CardBaseActivity<CardBasePresenter> {

    private EditText edtPackagePrice;

    private EditText edtYHAmount;
    private CustomerCard mCustomerCard;
    /**
     * Lowest package price the user may enter, set by showPackagePrice; it stays 0 until then, or
     * when the price text is not a number.
     */
    private double mMaxPackagePrice;

    /**
     * The keys "customerId" and "customerCard" must match the ones getExtra reads.
     */
    public static Bundle buildBundle(int customerId, CustomerCard customerCard) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putSerializable("customerCard", customerCard);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing extra gives 0, which means no customer, so no lookup is started.
        int customerId = getIntent().getIntExtra("customerId", 0);
        mCustomerCard = (CustomerCard) getIntent().getSerializableExtra("customerCard");
        if (customerId != 0)
            getPresenter().getBillCustomerInfoById(customerId);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("计次卡续费");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardtimes_renewal;
    }

    @Override
    protected void initView() {
        super.initView();
        edtPackagePrice = (EditText) findViewById(R.id.edtPackagePrice);
        edtYHAmount = (EditText) findViewById(R.id.edtYHAmount);

        // The filters keep typed values between 0 and 9999999.99; setFilters replaces any filters
        // the layout already set.
        edtYHAmount.setFilters(new InputFilter[] {new InputFilterMinMaxDouble(0, 9999999.99)});
        edtPackagePrice.setFilters(new InputFilter[] {new InputFilterMinMaxDouble(0, 9999999.99)});
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, so type 2 and action "jici" are the values left in the shared
        // params even if the base sets them too.
        getPresenter().getCardPayParams().setType(2);
        getPresenter().getCardPayParams().setActionType("jici");
    }

    @Override
    protected void setListener() {
        super.setListener();
        //查找客户
        ClickView(R.id.tvSearch).subscribe(aVoid ->
                LaunchUtil.launchActivity(CardTimesRenewalActivity.this, CustomerQueryActivity.class,
                        CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SELECT_VIP), 2));
        // The search icon does the same as the search text: it opens customer selection with
        // request code 2.
        ClickView(R.id.ivSearch).subscribe(aVoid ->
                LaunchUtil.launchActivity(CardTimesRenewalActivity.this, CustomerQueryActivity.class,
                        CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SELECT_VIP), 2));
        //选择套餐
        ClickView(R.id.tvPackage)
                .subscribe(aVoid -> {
                    showLoadingDialog();
                    // Loads the list of kind 1; bindUntilEvent drops the result once the activity
                    // is destroyed, and a failure goes to showError.
                    getPresenter().getCardOrPackageList(1)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(cardOrPackages -> {
                                closeLoadingDialog();
                                showCardTypeDialog(cardOrPackages, 1);
                            }, throwable -> {
                                showError(throwable);
                            });

                });

        //套餐金额
        RxTextView.textChanges(edtPackagePrice).subscribe(charSequence -> {
            // Empty text counts as 0, so clearing the field sets the package price to 0.
            Double packagePrice = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
            getPresenter().getCardPayParams().setPackagePrice(packagePrice);
        });
        //优惠金额
        RxTextView.textChanges(edtYHAmount).subscribe(charSequence -> {
            Double yhAmount = TextUtils.isEmpty(charSequence) ? 0D : Double.parseDouble(charSequence.toString());
            getPresenter().getCardPayParams().setYhAmount(yhAmount);
        });
        // Checks run in order and only the first failure is shown. For example, with an original
        // price of 100, a price of 80 is rejected; with a price of 40, a discount of 50 is
        // rejected.
        ClickView(R.id.tvSure).subscribe(aVoid -> {
            if (getPresenter().getCardPayParams().getCustomerId() == 0) {
                ToastUtil.showToast("请选择客户");
            } else if (getPresenter().getCardPayParams().getCardId() == 0) {
                ToastUtil.showToast("请选择会员卡种");
            } else if (getPresenter().getCardPayParams().getPackageId() == 0) {
                ToastUtil.showToast("请选择计次套餐");
            } else if (TextUtils.isEmpty(getPresenter().getCardPayParams().getCode())) {
                ToastUtil.showToast("请输入卡号");
            } else if (getPresenter().getCardPayParams().getPackagePrice() < mMaxPackagePrice) {
                ToastUtil.showToast("套餐售价不能小于原套餐价");
            } else if (getPresenter().getCardPayParams().getYhAmount() > getPresenter().getCardPayParams().getPackagePrice()) {
                ToastUtil.showToast("优惠金额不能大于套餐金额");
            } else {
                showLoadingDialog();
                // The loading dialog is opened here and is not closed in this method.
                getPresenter().launchAccount(false);
            }
        });
    }

    @Override
    protected void showPackagePrice(String packagePrice) {
        try {
            // Text that is not a number sets the floor to 0, so any price passes the floor check,
            // but the text is still put in the field.
            mMaxPackagePrice = Double.parseDouble(packagePrice);
        } catch (Exception e) {
            mMaxPackagePrice = 0;
        }
        edtPackagePrice.setText(packagePrice);
        // Moves the caret to the end of the text.
        edtPackagePrice.setSelection(packagePrice.length());
    }

    @Override
    protected void showBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        super.showBillCustomerInfo(billCustomerInfo);
        List<BillCustomerInfo.CardListBean> cardListBean = billCustomerInfo.mCardList;
        // With no cards, the card fields and card ids are left as they were.
        if (cardListBean == null || cardListBean.size() == 0) {
            return;
        }
        if (mCustomerCard != null) {
            for (BillCustomerInfo.CardListBean bean : cardListBean) {
                // The bean's numeric id is turned into a string to match mID, so 15 matches "15".
                // Only the first match is used; if none matches, nothing changes.
                if (TextUtils.equals(String.valueOf(bean.mCustomerCardID), mCustomerCard.mID)) {
                    edtCardCode.setText(bean.mCode);
                    edtCardCode.setSelection(edtCardCode.getText().length());
                    getPresenter().getCardPayParams().setCustomerCardId(bean.mCustomerCardID);
                    getPresenter().getCardPayParams().setCardId(bean.mCardID);
                    tvCardType.setText(bean.mCardName);
                    break;
                }
            }
        } else {
            // A single card is picked on its own; with more than one, the user picks from a
            // dialog.
            if (cardListBean.size() == 1) {
                BillCustomerInfo.CardListBean listBean = cardListBean.get(0);
                edtCardCode.setText(listBean.mCode);
                edtCardCode.setSelection(edtCardCode.getText().length());
                getPresenter().getCardPayParams().setCustomerCardId(listBean.mCustomerCardID);
                getPresenter().getCardPayParams().setCardId(listBean.mCardID);
                tvCardType.setText(listBean.mCardName);
            } else {
                //选择会员卡
                new SimpleListDialog<BillCustomerInfo.CardListBean>(CardTimesRenewalActivity.this, cardListBean) {
                    @Override
                    protected RecyclerView.Adapter getAdapter(Context context, List<BillCustomerInfo.CardListBean> data) {
                        return new CommonAdapter<BillCustomerInfo.CardListBean>(context, R.layout.item_reception_bill_card, data) {
                            @Override
                            protected void convert(ViewHolder holder, BillCustomerInfo.CardListBean data, int position) {
                                // Hides the divider on the last row only.
                                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                                holder.setText(R.id.tvCardCode, data.mCode);
                                holder.setText(R.id.tvCardName, data.mCardName);
                                holder.getConvertView().setOnClickListener(view -> {
                                    // Uses the row's position to read from cardListBean, the same
                                    // list the dialog shows, so the tapped row and the chosen card
                                    // match.
                                    BillCustomerInfo.CardListBean listBean = cardListBean.get(position);
                                    edtCardCode.setText(listBean.mCode);
                                    edtCardCode.setSelection(edtCardCode.getText().length());
                                    getPresenter().getCardPayParams().setCustomerCardId(listBean.mCustomerCardID);
                                    getPresenter().getCardPayParams().setCardId(listBean.mCardID);
                                    tvCardType.setText(listBean.mCardName);
                                    dismiss();
                                });
                            }
                        };
                    }
                }.show();
            }
        }
    }
}
