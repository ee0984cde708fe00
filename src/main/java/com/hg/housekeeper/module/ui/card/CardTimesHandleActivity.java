/*
 * Runs the screen for issuing a counted-times card, which needs both a card type and a package.
 * Two pickers load their lists through getCardOrPackageList with 0 and 1. The package price and yh
 * amount fields are copied into the presenter's shared card pay params. showPackagePrice records
 * the package's listed price as a minimum. Before calling launchAccount(true), the confirm handler
 * checks the selections, the passwords and the price rules against those params.
 */
package com.hg.housekeeper.module.ui.card;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CardOrPackage;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

@RequiresPresenter(CardBasePresenter.class)
public class CardTimesHandleActivity extends CardBaseActivity<CardBasePresenter> {
    private EditText edtPackagePrice;
    private EditText edtYHAmount;
    private EditText edtPwd;
    private EditText edtConfirmPwd;

    /**
     * The price from the last showPackagePrice call, used as the lowest package price the confirm
     * handler accepts. It is 0 until that call, or when the price text cannot be parsed.
     */
    private double mMaxPackagePrice;

    public static Bundle buildBundle(int customerId) {
        Bundle b = new Bundle();
        b.putInt("customerId", customerId);
        return b;
    }

    @Override
    public void getExtra() {
        int customerId = getIntent().getIntExtra("customerId", 0);
        // A missing "customerId" extra reads as 0 and skips the customer lookup.
        if (customerId != 0) {
            getPresenter().getBillCustomerInfoById(customerId);
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("计次卡办理");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardtimes_handle;
    }

    @Override
    protected void initView() {
        super.initView();
        edtPackagePrice = (EditText) findViewById(R.id.edtPackagePrice);
        edtYHAmount = (EditText) findViewById(R.id.edtYHAmount);
        edtPwd = (EditText) findViewById(R.id.edtPwd);
        edtConfirmPwd = (EditText) findViewById(R.id.edtConfirmPwd);
        // Both amount fields get the same 0 to 9.99999999E06 filter, replacing any filters
        // declared in the layout.
        edtYHAmount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0,
                9.99999999E06)});
        edtPackagePrice.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0,
                9.99999999E06)});
    }

    @Override
    protected void initData() {
        super.initData();
        getPresenter().getCardPayParams().setType(1);
        // Uses the same type 1 as the stored-value handle screen, but with the "jici" action type.
        getPresenter().getCardPayParams().setActionType("jici");
    }

    @Override
    protected void setListener() {
        super.setListener();

        ClickView(R.id.tvSearch).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LaunchUtil.launchActivity(CardTimesHandleActivity.this,
                        CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod
                                .SELECT), 2);
            }
        });
        ClickView(R.id.ivSearch).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LaunchUtil.launchActivity(CardTimesHandleActivity.this,
                        CustomerQueryActivity.class, CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod
                                .SELECT), 2);
            }
        });
        // The card-type list is requested with 0 and the package list below with 1; each passes
        // that same value on to the inherited showCardTypeDialog.
        ClickView(R.id.tvCardType).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showLoadingDialog();
                getPresenter().getCardOrPackageList(0)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Action1<List<CardOrPackage>>() {
                            @Override
                            public void call(List<CardOrPackage> list) {
                                closeLoadingDialog();
                                showCardTypeDialog(list, 0);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showError(throwable);
                            }
                        });

            }
        });

        ClickView(R.id.tvPackage).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showLoadingDialog();
                getPresenter().getCardOrPackageList(1)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Action1<List<CardOrPackage>>() {
                            @Override
                            public void call(List<CardOrPackage> list) {
                                closeLoadingDialog();
                                showCardTypeDialog(list, 1);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showError(throwable);
                            }
                        });

            }
        });

        // Copies the price into the params, including when showPackagePrice sets the text; empty
        // text gives 0.
        RxTextView.textChanges(edtPackagePrice).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                Double num = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                getPresenter().getCardPayParams().setPackagePrice(num);
            }
        });
        // Copies the yh amount into the params the same way; empty text gives 0.
        RxTextView.textChanges(edtYHAmount).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                Double num = TextUtils.isEmpty(charSequence) ? 0 : Double.parseDouble(charSequence.toString());
                getPresenter().getCardPayParams().setYhAmount(num);
            }
        });
        RxTextView.textChanges(edtPwd).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                getPresenter().getCardPayParams().setPwd(charSequence.toString());
            }
        });
        ClickView(R.id.tvSure).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Checks stop at the first failure, in this order: card, package, customer, code,
                // password match, then prices. With a listed price of 500, a typed price of 450 is
                // rejected. At a price of 600, a yh amount of 700 is rejected but 600 passes,
                // because only a yh amount above the package price fails.
                if (getPresenter().getCardPayParams().getCardId() == 0) {
                    ToastUtil.showToast("请选择会员卡种");
                } else if (getPresenter().getCardPayParams().getPackageId() == 0) {
                    ToastUtil.showToast("请选择计次套餐");
                } else if (getPresenter().getCardPayParams().getCustomerId() == 0) {
                    ToastUtil.showToast("请选择客户");
                } else if (TextUtils.isEmpty(getPresenter().getCardPayParams().getCode())) {
                    ToastUtil.showToast("请输入卡号");
                } else if (!TextUtils.equals(edtPwd.getText(), edtConfirmPwd.getText())) {
                    ToastUtil.showToast("密码不一致");
                } else if (getPresenter().getCardPayParams().getPackagePrice() < mMaxPackagePrice) {
                    ToastUtil.showToast("套餐售价不能小于原套餐价");
                } else if (getPresenter().getCardPayParams().getYhAmount() > getPresenter().getCardPayParams()
                        .getPackagePrice()) {
                    ToastUtil.showToast("优惠金额不能大于套餐金额");
                } else {
                    showLoadingDialog();
                    getPresenter().launchAccount(true);
                }
            }
        });
    }

    @Override
    protected void showPackagePrice(String price) {
        // Text that does not parse as a double sets the minimum to 0, so any package price passes
        // that check.
        try {
            mMaxPackagePrice = Double.parseDouble(price);
        } catch (Exception e) {
            mMaxPackagePrice = 0;
        }
        // setText fires the price watcher, so the params take the listed price as well; the cursor
        // is then moved to the end of the text.
        edtPackagePrice.setText(price);
        edtPackagePrice.setSelection(price.length());
    }

    @Override
    protected void showBillCustomerInfo(BillCustomerInfo info) {
        super.showBillCustomerInfo(info);
        // If the customer has a mobile number, a card code is requested with it; otherwise the
        // card code field is emptied.
        if (!TextUtils.isEmpty(info.mMobile)) {
            getPresenter().getCreateCode(info.mMobile);
        } else {
            edtCardCode.setText("");
        }
    }
}
