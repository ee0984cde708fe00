/*
 * Collects the inputs for issuing a membership card or package: the customer, card code, card
 * type, package, salesperson, remark, points and a signature. Each button click or text change
 * writes straight into the presenter's shared CardPayParams, so the presenter holds the form's
 * state rather than the views. Screens this activity opens (signing, scanning) return through
 * onActivityResult, keyed by the request codes below. Customer details arrive either as an
 * activity result or as an EventBus CustomerEvent, and both end in showBillCustomerInfo.
 * Subclasses supply the layout and may override showPackagePrice to display the price loaded after
 * a package is chosen.
 */
package com.hg.housekeeper.module.ui.card;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.event.CustomerEvent;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.CardOrPackage;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.Supper;
import com.hg.housekeeper.module.dialog.BottomListDialog;
import com.hg.housekeeper.module.ui.BaseSoftActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionSignActivity;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class CardBaseActivity<P extends CardBasePresenter> extends BaseSoftActivity<P> {
    /**
     * Request codes are distinct so onActivityResult can tell which screen answered; they are not
     * bit flags combined anywhere here.
     */
    protected static final int REQUEST_CODE_SIGN = 1;
    protected static final int REQUEST_CODE_CUSTOMER = 2;
    protected static final int REQUEST_CODE_SCAN = 4;

    protected ImageView ivSign;
    protected ViewGroup llCustomerNone;
    protected ViewGroup llCustomerHave;
    protected TextView tvMobile;
    protected TextView tvWechat;
    protected TextView tvSupper;
    protected TextView tvCardType;
    protected TextView tvPackage;
    protected EditText edtCardCode;
    protected EditText edtRemark;
    protected EditText edtScore;

    @Override
    protected void initView() {
        ivSign = (ImageView) findViewById(R.id.ivSign);
        llCustomerNone = (ViewGroup) findViewById(R.id.llCustomerNone);
        llCustomerHave = (ViewGroup) findViewById(R.id.llCustomerHave);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvWechat = (TextView) findViewById(R.id.tvWechat);
        tvSupper = (TextView) findViewById(R.id.tvSupper);
        tvCardType = (TextView) findViewById(R.id.tvCardType);
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        edtCardCode = (EditText) findViewById(R.id.edtCardCode);
        edtRemark = (EditText) findViewById(R.id.edtRemark);
        edtScore = (EditText) findViewById(R.id.edtScore);

        // The card code field takes focus on open, so typed or pasted input goes there first.
        edtCardCode.setFocusable(true);
        edtCardCode.setFocusableInTouchMode(true);
        edtCardCode.requestFocus();

        // An empty URL makes the image show the no-signature drawable until a signature comes back
        // from the signing screen.
        UiUtil.setImage(ivSign, "", R.drawable.bg_sign_none, R.drawable.bg_sign_none);
    }

    @Override
    protected void initData() {
        // The customer details block stays hidden until showBillCustomerInfo has a customer to
        // show.
        llCustomerHave.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // The runtime camera and storage check comes first; only after it is granted is the
        // account's scan module permission checked. If that permission is missing, a toast asks
        // the user to contact their account manager. If the runtime permission is refused, a
        // dialog explains it instead.
        ClickView(R.id.ivScan)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
                            ToastUtil.showToast("请联系客户经理开通此功能");
                        } else {
                            LaunchUtil.launchActivity(this, CarCodeActivity.class, CarCodeActivity.buildBundle(true), REQUEST_CODE_SCAN);
                        }
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });
        // A second scan button with exactly the same permission chain, so both entry points behave
        // alike.
        ClickView(R.id.ivScan2)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
                            ToastUtil.showToast("请联系客户经理开通此功能");
                        } else {
                            LaunchUtil.launchActivity(this, CarCodeActivity.class, CarCodeActivity.buildBundle(true), REQUEST_CODE_SCAN);
                        }
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });
        // The filter drops clicks while no customer is loaded, so the call permission is never
        // requested without a number to dial.
        ClickView(tvMobile)
                .filter(aVoid -> ((CardBasePresenter) getPresenter()).getBillCustomerInfo() != null)
                .compose(new RxPermissions(this).ensure("android.permission.CALL_PHONE"))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showCallPhoneDialog(this, ((CardBasePresenter) getPresenter()).getBillCustomerInfo().mMobile);
                    } else {
                        DialogUtil.showPermissionDialog(this, "电话");
                    }
                });
        ClickView(tvWechat)
                .filter(aVoid -> ((CardBasePresenter) getPresenter()).getBillCustomerInfo() != null)
                .subscribe(aVoid -> {
                    // An empty nickname is treated as not linked to WeChat and only shows a toast.
                    // Otherwise a chat opens with a Conversation that the presenter builds from
                    // the loaded customer.
                    if (TextUtils.isEmpty(((CardBasePresenter) getPresenter()).getBillCustomerInfo().mNickName)) {
                        ToastUtil.showToast("暂未绑定微信");
                    } else {
                        LaunchUtil.launchActivity(this, ChatActivity.class, ChatActivity.buildBundle(0, (((CardBasePresenter) getPresenter()).getConversation())));
                    }
                });
        ClickView(R.id.tvSign)
                .subscribe(aVoid -> {
                    // Passes a consent note for the customer to read before signing; the image
                    // path comes back under REQUEST_CODE_SIGN.
                    LaunchUtil.launchActivity(this, ReceptionSignActivity.class, ReceptionSignActivity.buildBundle("注：本人已同意或清楚本单据所列费用内容及使用方法，愿意在签字确认后支付相关费用。"), REQUEST_CODE_SIGN);
                });
        ClickView(tvSupper)
                .subscribe(aVoid -> {
                    // The loading dialog is closed on success; failures go to showError.
                    // bindUntilEvent(DESTROY) stops a late response from opening a dialog on a
                    // destroyed activity.
                    showLoadingDialog();
                    ((CardBasePresenter) getPresenter()).getSupperList()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(cardSuppers -> {
                                closeLoadingDialog();
                                showSupperDialog(cardSuppers);
                            }, throwable -> showError(throwable));
                });
        // The remark, card code and score fields are each mirrored into CardPayParams on every
        // change. RxTextView also emits the current text when subscribed, so the params match the
        // fields from the start.
        RxTextView.textChanges(edtRemark)
                .subscribe(charSequence -> {
                    ((CardBasePresenter) getPresenter()).getCardPayParams().setRemark(charSequence.toString());
                });
        RxTextView.textChanges(edtCardCode)
                .subscribe(charSequence -> {
                    ((CardBasePresenter) getPresenter()).getCardPayParams().setCode(charSequence.toString());
                });
        RxTextView.textChanges(edtScore)
                .subscribe(charSequence -> {
                    // Empty text counts as 0 points; otherwise the text is parsed as an int, so
                    // "150" sets a score of 150.
                    int score = TextUtils.isEmpty(charSequence) ? 0 : Integer.parseInt(charSequence.toString());
                    ((CardBasePresenter) getPresenter()).getCardPayParams().setScore(score);
                });
        ClickView(R.id.tvSure)
                .subscribe(aVoid -> {
                    // Hands the params, as currently filled, to the account screen without going
                    // through the presenter's launchAccount.
                    LaunchUtil.launchActivity(this, CardAccountActivity.class, CardAccountActivity.buildBundle(((CardBasePresenter) getPresenter()).getCardPayParams()));
                });
    }

    /**
     * Shows the salesperson list in a bottom sheet; tapping a row writes the name to tvSupper and
     * the id to the pay params, then closes the sheet.
     */
    protected void showSupperDialog(List<Supper> supperList) {
        new BottomListDialog<Supper>(this, supperList) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Fixes the list height to 800 units, scaled to the screen, so long lists scroll
                // inside the sheet.
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<Supper> dataList) {
                return new CommonAdapter<Supper>(context, R.layout.item_supper, dataList) {
                    @Override
                    protected void convert(ViewHolder helper, Supper item, int position) {
                        helper.setText(R.id.tvName, item.mRealName);
                        helper.getConvertView().setOnClickListener(v -> {
                            tvSupper.setText(item.mRealName);
                            ((CardBasePresenter) CardBaseActivity.this.getPresenter()).getCardPayParams().setSupperId(item.mID);
                            dismiss();
                        });
                    }
                };
            }
        }.show();
    }

    /**
     * kind 0 selects a card type, any other value selects a package.
     */
    protected void showCardTypeDialog(List<CardOrPackage> cardList, int kind) {
        // Reuses the salesperson row layout, since each row only needs a name.
        new BottomListDialog<CardOrPackage>(this, cardList) {
            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<CardOrPackage> dataList) {
                return new CommonAdapter<CardOrPackage>(context, R.layout.item_supper, dataList) {
                    @Override
                    protected void convert(ViewHolder helper, CardOrPackage item, int position) {
                        helper.setText(R.id.tvName, item.mName);
                        helper.getConvertView().setOnClickListener(v -> {
                            if (kind == 0) {
                                tvCardType.setText(item.mName);
                                ((CardBasePresenter) CardBaseActivity.this.getPresenter()).getCardPayParams().setCardId(item.mID);
                            } else {
                                tvPackage.setText(item.mName);
                                ((CardBasePresenter) CardBaseActivity.this.getPresenter()).getCardPayParams().setPackageId(item.mID);
                                ((CardBasePresenter) CardBaseActivity.this.getPresenter()).getPackagePrice(item.mID);
                            }
                            dismiss();
                        });
                    }
                };
            }
        }.show();
    }

    /**
     * Empty here; the presenter calls it with the formatted package price, so subclasses that show
     * a price override it.
     */
    protected void showPackagePrice(String priceFormat) {

    }

    /**
     * Called by the presenter with a generated card code; the caret moves to the end so further
     * typing appends to it.
     */
    public void showCardCode(String cardCode) {
        edtCardCode.setText(cardCode);
        edtCardCode.setSelection(cardCode.length());
    }

    /**
     * Stores the customer in the presenter first, which also copies the customer id into the pay
     * params, and then toggles the empty and filled customer layouts.
     */
    protected void showBillCustomerInfo(BillCustomerInfo info) {
        ((CardBasePresenter) getPresenter()).setBillCustomerInfo(info);
        llCustomerNone.setVisibility(info == null ? View.VISIBLE : View.GONE);
        llCustomerHave.setVisibility(info != null ? View.VISIBLE : View.GONE);
        if (info != null) {
            tvMobile.setText(info.mMobile);
            tvMobile.setVisibility(TextUtils.isEmpty(info.mMobile) ? View.INVISIBLE : View.VISIBLE);
            // The label prefers the customer name; without one it shows the nickname only when an
            // OpenId exists, or else nothing. With no name, a nickname "Lee" and an OpenId, the
            // label reads "Lee".
            tvWechat.setText(TextUtils.isEmpty(info.mCustName) ? (TextUtils.isEmpty(info.mOpenId) ? "" : info.mNickName) : info.mCustName);
            // Hidden when neither a nickname nor a customer name exists; INVISIBLE keeps its space
            // in the layout.
            tvWechat.setVisibility(TextUtils.isEmpty(info.mNickName) && TextUtils.isEmpty(info.mCustName) ? View.INVISIBLE : View.VISIBLE);
            // The WeChat icon appears only for customers with an OpenId.
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(info.mOpenId) ? null : getResources().getDrawable(R.drawable.ic_wechat_white), null, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the form keeps its previous values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SIGN:
                    // A local file path is stored as the signature URL; the presenter's
                    // launchAccount uploads it later and swaps in the remote URL.
                    String picturePath = data.getStringExtra("picturePath");
                    ((CardBasePresenter) getPresenter()).getCardPayParams().setSignatureUrl(picturePath);
                    UiUtil.setImage(ivSign, picturePath);
                    break;
                case REQUEST_CODE_CUSTOMER:
                    BillCustomerInfo customerInfo = (BillCustomerInfo) data.getSerializableExtra("customerInfo");
                    if (customerInfo != null) {
                        showBillCustomerInfo(customerInfo);
                    }
                    break;
                case REQUEST_CODE_SCAN:
                    // The scan screen's extras are passed unchanged to a result screen.
                    LaunchUtil.launchActivity(this, CardCarCodeResultActivity.class, data.getExtras());
                    break;
            }
        }
    }

    @Subscribe
    public void onReceiveCustomer(CustomerEvent event) {
        // The event carries only the customer's id; the full bill info is fetched and comes back
        // through showBillCustomerInfo.
        Customer customer = event.data;
        ((CardBasePresenter) getPresenter()).getBillCustomerInfoById(customer.ID);
    }
}
