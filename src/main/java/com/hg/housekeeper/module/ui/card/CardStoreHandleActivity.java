/*
 * Runs the screen for issuing a new stored-value card. It fills the presenter's shared card pay
 * params from three sources: the customer lookup, a card-type picker, and the amount and password
 * fields. It then validates those params and hands off to the presenter. An id passed in the
 * intent starts the customer lookup, and showBillCustomerInfo responds by requesting a card code
 * for the customer's mobile number. Each text field is copied into the params on every change, so
 * the confirm check and the picker's default prices both work through those params rather than
 * through the views.
 */
package com.hg.housekeeper.module.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CardDefaultPrice;
import com.hg.housekeeper.data.model.CardOrPackage;
import com.hg.housekeeper.module.dialog.BottomListDialog;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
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

/**
 * Inherits tvCardType, edtCardCode and the overridden hooks from CardBaseActivity; the annotation
 * has Nucleus create a CardBasePresenter for this activity.
 */
@RequiresPresenter(CardBasePresenter.class)
public class CardStoreHandleActivity extends CardBaseActivity<CardBasePresenter> {
    /**
     * edtZSAmount and edtCZAmount feed setZsAmount and setCzAmount; edtConfirmPwd is only compared
     * against edtPwd and is never written to the params.
     */
    private EditText edtZSAmount;
    private EditText edtCZAmount;
    private EditText edtPwd;
    private EditText edtConfirmPwd;

    /**
     * Stores the id under the same "customerId" key that getExtra reads back.
     */
    public static Bundle buildBundle(int customerId) {
        Bundle b = new Bundle();
        b.putInt("customerId", customerId);
        return b;
    }

    @Override
    public void getExtra() {
        // A missing extra reads as 0, which skips the lookup, so the form opens with no customer
        // chosen.
        int customerId = getIntent().getIntExtra("customerId", 0);
        if (customerId != 0) {
            getPresenter().getBillCustomerInfoById(customerId);
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("储值卡办理");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardstore_handle;
    }

    @Override
    protected void initView() {
        super.initView();
        edtZSAmount = (EditText) findViewById(R.id.edtZSAmount);
        edtCZAmount = (EditText) findViewById(R.id.edtCZAmount);
        edtPwd = (EditText) findViewById(R.id.edtPwd);
        edtConfirmPwd = (EditText) findViewById(R.id.edtConfirmPwd);
        // setFilters replaces any filters declared in the layout with this single min/max filter
        // over 0 to 9.99999999E06; the recharge field below gets the same bound.
        edtZSAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0,
                9.99999999E06)});
        edtCZAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0,
                9.99999999E06)});
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after the base initData. Type 1 with the "chuzhi" action type is set here, while
        // the renewal screen sets type 2 with the same action type.
        getPresenter().getCardPayParams().setType(1);
        getPresenter().getCardPayParams().setActionType("chuzhi");
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Opens CustomerQueryActivity in SELECT mode with request code 2; the icon handler below
        // does exactly the same.
        ClickView(R.id.tvSearch).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LaunchUtil.launchActivity(CardStoreHandleActivity.this,
                        CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod
                                .SELECT), 2);
            }
        });
        ClickView(R.id.ivSearch).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LaunchUtil.launchActivity(CardStoreHandleActivity.this,
                        CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod
                                .SELECT), 2);
            }
        });
        ClickView(R.id.tvCardType).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The request is bound to DESTROY, so a reply arriving after the activity is
                // destroyed is dropped. closeLoadingDialog is called only in the success path; the
                // error path passes the throwable to showError.
                showLoadingDialog();
                getPresenter().getCardOrPackageList(0)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Action1<List<CardOrPackage>>() {
                            @Override
                            public void call(List<CardOrPackage> list) {
                                closeLoadingDialog();
                                showCardTypeDialog(list);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showError(throwable);
                            }
                        });

            }
        });

        // RxTextView.textChanges emits the current text as soon as it is subscribed. The amount
        // therefore reaches the params once at start-up, then again on every edit, including edits
        // made through setText.
        RxTextView.textChanges(edtZSAmount).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Empty text maps to 0, so clearing the field sets zsAmount to 0.0; otherwise the
                // text is parsed as a double, so "150.5" gives 150.5.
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
        // Only the first password goes into the params; the confirmation field is checked only
        // when confirm is tapped.
        RxTextView.textChanges(edtPwd).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                getPresenter().getCardPayParams().setPwd(charSequence.toString());
            }
        });
        ClickView(R.id.tvSure).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Checks run in order and stop at the first failure, each with its own toast: a
                // card type is chosen (card id not 0), a customer is chosen, the card code is not
                // empty, and the two password fields match. TextUtils.equals compares the texts,
                // so two empty password fields count as matching. Only when every check passes
                // does it show the loading dialog and call launchAccount(true).
                if (getPresenter().getCardPayParams().getCardId() == 0) {
                    ToastUtil.showToast("请选择会员卡种");
                } else if (getPresenter().getCardPayParams().getCustomerId() == 0) {
                    ToastUtil.showToast("请选择客户");
                } else if (TextUtils.isEmpty(getPresenter().getCardPayParams().getCode())) {
                    ToastUtil.showToast("请输入卡号");
                } else if (!TextUtils.equals(edtPwd.getText(), edtConfirmPwd.getText())) {
                    ToastUtil.showToast("密码不一致");
                } else {
                    showLoadingDialog();
                    getPresenter().launchAccount(true);
                }
            }
        });
    }

    /**
     * Tapping a row writes the card name into tvCardType and the card id into the params. It then
     * fetches that card's default prices and writes them into the two amount fields, whose text
     * watchers copy them into the params.
     */
    protected void showCardTypeDialog(List<CardOrPackage> list) {
        BottomListDialog bottomListDialog = new BottomListDialog<CardOrPackage>(this, list) {

            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                // Sets the list height to AutoUtils.getPercentHeightSize(800) instead of using the
                // height from the layout.
                params.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(params);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<CardOrPackage> list) {
                return new CommonAdapter<CardOrPackage>(context, R.layout.item_supper, list) {
                    @Override
                    protected void convert(ViewHolder holder, CardOrPackage ui, int position) {
                        holder.setText(R.id.tvName, ui.mName);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvCardType.setText(ui.mName);
                                getPresenter().getCardPayParams().setCardId(ui.mID);
                                // The price request is bound to DESTROY. dismiss() below runs
                                // straight away, so the dialog closes before the prices arrive,
                                // and the fields fill in when they do.
                                DataManager.getInstance().getCardPrice(String.valueOf(ui.mID))
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new Action1<CardDefaultPrice>() {
                                            @Override
                                            public void call(CardDefaultPrice cardDefaultPrice) {
                                                // Setting the text fires the textChanges
                                                // subscribers, so a default recharge amount ends up
                                                // in setCzAmount as the parsed formatted value, with
                                                // no direct setter call here.
                                                edtCZAmount.setText(NumberUtils.priceFormat(cardDefaultPrice
                                                        .mDefaultCZAmount));
                                                edtZSAmount.setText(NumberUtils.priceFormat(cardDefaultPrice
                                                        .mDefaultZSAmount));
                                                // Moves the cursor to the end of the amount so
                                                // further typing appends to it.
                                                edtZSAmount.setSelection(edtZSAmount.getText().length());
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                showError(throwable);
                                            }
                                        });
                                dismiss();
                            }
                        });
                    }
                };
            }
        };
        bottomListDialog.show();
    }

    @Override
    protected void showBillCustomerInfo(BillCustomerInfo info) {
        super.showBillCustomerInfo(info);
        // If the customer has a mobile number, a card code is requested with it through
        // getCreateCode; otherwise the card code field is emptied so no earlier code remains in
        // it.
        if (!TextUtils.isEmpty(info.mMobile)) {
            getPresenter().getCreateCode(info.mMobile);
        } else {
            edtCardCode.setText("");
        }
    }
}
