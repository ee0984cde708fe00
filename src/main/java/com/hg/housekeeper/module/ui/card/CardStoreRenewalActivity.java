/*
 * Runs the screen for renewing an existing stored-value card. It looks up the customer from the
 * intent id and picks which of that customer's cards to renew. It also copies the two amount
 * fields into the presenter's shared card pay params before validating and calling
 * launchAccount(false). showBillCustomerInfo chooses the card in a fixed order: a card passed in
 * the intent is matched by id; otherwise a single card is taken directly, and several cards open a
 * selection dialog. Every choice writes the card code, the formatted card amount, and the
 * customer-card and card ids.
 */
package com.hg.housekeeper.module.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CustomerCard;
import com.hg.housekeeper.module.dialog.SimpleListDialog;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

@RequiresPresenter(CardBasePresenter.class)
public class CardStoreRenewalActivity extends CardBaseActivity<CardBasePresenter> {
    private EditText edtZSAmount;
    private EditText edtCZAmount;
    private EditText edtAmount;
    /**
     * The card passed in by the caller, or null; when non-null it decides which of the customer's
     * cards is selected, and no dialog is shown.
     */
    private CustomerCard mCustomerCard;

    /**
     * The card travels as a Serializable extra, so CustomerCard has to implement Serializable for
     * this call to compile.
     */
    public static Bundle buildBundle(int customerId, CustomerCard customerCard) {
        Bundle b = new Bundle();
        b.putInt("customerId", customerId);
        b.putSerializable("customerCard", customerCard);
        return b;
    }

    @Override
    public void getExtra() {
        int customerId = getIntent().getIntExtra("customerId", 0);
        // Read before the lookup starts, so the card is already known when showBillCustomerInfo
        // handles the reply; a missing extra gives null.
        mCustomerCard = (CustomerCard) getIntent().getSerializableExtra("customerCard");
        if (customerId != 0) {
            getPresenter().getBillCustomerInfoById(customerId);
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("储值卡续费");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardstore_renewal;
    }

    @Override
    protected void initView() {
        super.initView();
        edtZSAmount = (EditText) findViewById(R.id.edtZSAmount);
        edtCZAmount = (EditText) findViewById(R.id.edtCZAmount);
        edtAmount = (EditText) findViewById(R.id.edtAmount);
        edtZSAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0,
                9.99999999E06)});
        edtCZAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0,
                9.99999999E06)});
    }

    @Override
    protected void initData() {
        super.initData();
        // Type 2 here versus type 1 on the handle screen, with the same action type, is the
        // difference between the two screens' params.
        getPresenter().getCardPayParams().setType(2);
        getPresenter().getCardPayParams().setActionType("chuzhi");
    }

    @Override
    protected void setListener() {
        super.setListener();

        ClickView(R.id.tvSearch).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Uses SELECT_VIP rather than the SELECT mode used by the handle screens, with the
                // same request code 2; the icon handler below matches it.
                LaunchUtil.launchActivity(CardStoreRenewalActivity.this,
                        CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod
                                .SELECT_VIP), 2);
            }
        });
        ClickView(R.id.ivSearch).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LaunchUtil.launchActivity(CardStoreRenewalActivity.this,
                        CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod
                                .SELECT_VIP), 2);
            }
        });

        RxTextView.textChanges(edtZSAmount).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // As on the handle screen, empty text becomes 0 and anything else is parsed as a
                // double, first when subscribed and then on each change.
                Double num = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                getPresenter().getCardPayParams().setZsAmount(num);
            }
        });
        RxTextView.textChanges(edtCZAmount).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                Double num = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                getPresenter().getCardPayParams().setCzAmount(num);
            }
        });
        ClickView(R.id.tvSure).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Only the customer and the card code are checked; there is no card id or password
                // check on this screen before launchAccount(false).
                if (getPresenter().getCardPayParams().getCustomerId() == 0) {
                    ToastUtil.showToast("请选择客户");
                } else if (TextUtils.isEmpty(getPresenter().getCardPayParams().getCode())) {
                    ToastUtil.showToast("请输入卡号");
                } else {
                    showLoadingDialog();
                    getPresenter().launchAccount(false);
                }
            }
        });

    }

    @Override
    protected void showBillCustomerInfo(BillCustomerInfo info) {
        super.showBillCustomerInfo(info);
        final List<BillCustomerInfo.CardListBean> cardListBean = info.mCardList;
        // A null or empty card list leaves the card fields and ids unchanged.
        if (cardListBean == null || cardListBean.size() == 0) {

        } else if (mCustomerCard != null) {
            for (BillCustomerInfo.CardListBean item : cardListBean) {
                // Compares the numeric mCustomerCardID as a string with mCustomerCard.mID, so 37
                // is compared as "37". The first match fills the fields and returns; if nothing
                // matches, nothing is filled and no dialog is offered.
                if (TextUtils.equals(String.valueOf(item.mCustomerCardID), mCustomerCard.mID)) {
                    edtCardCode.setText(item.mCode);
                    edtCardCode.setSelection(edtCardCode.getText().length());
                    edtAmount.setText(NumberUtils.priceFormat(item.mCardAmount));
                    getPresenter().getCardPayParams().setCustomerCardId(item.mCustomerCardID);
                    getPresenter().getCardPayParams().setCardId(item.mCardID);
                    return;
                }
            }
        } else {
            // With exactly one card, that card is selected without asking.
            if (cardListBean.size() == 1) {
                BillCustomerInfo.CardListBean itemBean = cardListBean.get(0);
                edtCardCode.setText(itemBean.mCode);
                edtCardCode.setSelection(edtCardCode.getText().length());
                edtAmount.setText(NumberUtils.priceFormat(itemBean.mCardAmount));
                getPresenter().getCardPayParams().setCustomerCardId(itemBean.mCustomerCardID);
                getPresenter().getCardPayParams().setCardId(itemBean.mCardID);
            } else {
                // Two or more cards open a list. Tapping row n fills the fields from
                // cardListBean.get(n), which is the same list the adapter shows, then closes the
                // dialog.
                SimpleListDialog dialog = new SimpleListDialog<BillCustomerInfo.CardListBean>(this, cardListBean) {

                    @Override
                    protected RecyclerView.Adapter getAdapter(Context context, List<BillCustomerInfo.CardListBean>
                            list) {
                        return new CommonAdapter<BillCustomerInfo.CardListBean>(context, R.layout
                                .item_reception_bill_card, list) {
                            @Override
                            protected void convert(ViewHolder holder, BillCustomerInfo.CardListBean ui, final int
                                    position) {
                                // The divider is hidden only on the last row: with three cards,
                                // rows 0 and 1 show it and row 2 does not.
                                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                                holder.setText(R.id.tvCardCode, ui.mCode);
                                holder.setText(R.id.tvCardName, ui.mCardName);
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BillCustomerInfo.CardListBean item = cardListBean.get(position);
                                        edtCardCode.setText(item.mCode);
                                        edtCardCode.setSelection(edtCardCode.getText().length());
                                        edtAmount.setText(NumberUtils.priceFormat(item.mCardAmount));
                                        getPresenter().getCardPayParams().setCustomerCardId(item.mCustomerCardID);
                                        getPresenter().getCardPayParams().setCardId(item.mCardID);
                                        dismiss();
                                    }
                                });
                            }
                        };
                    }
                };
                dialog.show();
            }
        }
    }
}
