/*
 * Reuses the car code result screen for reception. As the user edits the plate, it looks up a
 * customer and shows either their details or a no-customer layout. A found customer id leads to a
 * second request for full bill customer info. The quick-bill button returns the presenter's stored
 * info when present. Otherwise it calls quickBill with the typed code and waits for
 * quickBillSuccess to return the result to the caller.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeResultActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ReceptionCarCodeActivity extends CarCodeResultActivity {
    private View layoutCustomerNone;
    private View layoutCustomerHave;
    private TextView tvName, tvMobile, tvWechat, tvBrandType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_carcode;
    }

    @Override
    protected void initView() {
        // After the parent's setup, hides the inherited add button and shows quick bill.
        super.initView();
        layoutCustomerNone = findViewById(R.id.layoutCustomerNone);
        layoutCustomerHave = findViewById(R.id.layoutCustomerHave);
        tvName = (TextView)findViewById(R.id.tvName);
        tvMobile = (TextView)findViewById(R.id.tvMobile);
        tvWechat = (TextView)findViewById(R.id.tvWechat);
        tvBrandType = (TextView)findViewById(R.id.tvBrandType);
        btnAdd.setVisibility(View.GONE);
        btnQuickBill.setVisibility(View.VISIBLE);
    }

    /**
     * super.setListener is not called, so only the listeners set here are active.
     */
    @Override
    protected void setListener() {
        ClickView(btnQuickBill).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Info already loaded for a matched customer is returned straight away, without
                // another request.
                if (getPresenter().getBillCustomerInfo() != null) {
                    setResult(RESULT_OK, new Intent().putExtra("data", getPresenter().getBillCustomerInfo()));
                    finish();
                } else {
                    String carCode = edtCarCode.getText().toString();
                    // An empty code does nothing; otherwise the loading dialog is shown before the
                    // request.
                    if (!TextUtils.isEmpty(carCode)) {
                        showLoadingDialog();
                        getPresenter().quickBill(carCode);
                    }
                }
            }
        });
        // Lookups wait for a 600 ms pause in typing, so a burst of edits sends one getCustomer
        // request. Example: typing five characters quickly gives a single lookup for the full
        // text. The subscription ends at DESTROY.
        RxTextView.textChanges(edtCarCode).
                compose(this.<CharSequence>bindUntilEvent(ActivityEvent.DESTROY)).
                debounce(600, TimeUnit.MILLISECONDS).
                subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        getPresenter().getCustomer(charSequence.toString());
                    }
                });
    }

    @Override
    public void getCustomerSuccess(int customerId) {
        getPresenter().requestBillCustomerInfo(customerId);
    }

    @Override
    public void getCustomerFailed() {
        mLoadingAndRetryManager.showLoadingContent();
        // No customer found: hides the details and shows the empty layout.
        layoutCustomerHave.setVisibility(View.GONE);
        layoutCustomerNone.setVisibility(View.VISIBLE);
    }

    @Override
    public void quickBillSuccess(BillCustomerInfo billCustomerInfo) {
        // Returns the info from the quick-bill request to the caller and closes.
        setResult(RESULT_OK, new Intent().putExtra("data", billCustomerInfo));
        finish();
    }

    @Override
    public void requestBillCustomerInfoSuccess(BillCustomerInfo data) {
        mLoadingAndRetryManager.showLoadingContent();
        // Each field gets a fixed label; a null or empty value leaves just the label.
        tvName.setText(new StringBuilder("客户姓名:").append(TextUtils.isEmpty(data.mCustName) ? "" : data.mCustName).toString());
        tvMobile.setText(new StringBuilder("客户手机:").append(TextUtils.isEmpty(data.mMobile) ? "" : data.mMobile).toString());
        tvWechat.setText(new StringBuilder("客户微信:").append(TextUtils.isEmpty(data.mNickName) ? "" : data.mNickName).toString());
        tvBrandType.setText(new StringBuilder("品牌类型:").append(TextUtils.isEmpty(data.mBrandCarModel) ? "" : data.mBrandCarModel).toString());
        layoutCustomerHave.setVisibility(View.VISIBLE);
        layoutCustomerNone.setVisibility(View.GONE);
    }
}
