/*
 * Lets the user pick a discount between a caller-given floor and 10 and returns it as the activity
 * result. show puts the starting discount and the floor into the launch extras, and getExtra reads
 * them back. initData sets a min/max filter on the field and shows the starting value. The field's
 * text listener and the +1/−1 buttons keep mDiscount in step with the field. Confirm sends
 * mDiscount back under "discount"; cancel closes without setting a result.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;

import rx.android.schedulers.AndroidSchedulers;

public class DiscountActivity extends BaseActivity {

    private ImageView ivReduce;
    private ImageView ivAdd;
    private EditText edtDiscount;
    private double mDiscount;
    private double mLowestDiscount;

    /**
     * The bundle keys must match those read in getExtra; requestCode is passed on so the caller
     * can pick out this result.
     */
    public static void show(Context context, double discount, double lowestDiscount, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putDouble("discount", discount);
        bundle.putDouble("lowestDiscount", lowestDiscount);
        LaunchUtil.launchActivity(context, DiscountActivity.class, bundle, requestCode);
    }

    @Override
    public void getExtra() {
        // Missing extras default to 0, so with no floor given the filter allows 0 through 10.
        mDiscount = getIntent().getDoubleExtra("discount", 0);
        mLowestDiscount = getIntent().getDoubleExtra("lowestDiscount", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_discount;
    }

    @Override
    protected void initView() {
        ivReduce = (ImageView) findViewById(R.id.ivReduce);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        edtDiscount = (EditText) findViewById(R.id.edtDiscount);
    }

    @Override
    protected void initData() {
        edtDiscount.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(
                mLowestDiscount, 10, "折扣不能小于" + mLowestDiscount + "大于10")});
        edtDiscount.setText(NumberUtils.priceFormat(mDiscount));
    }

    @Override
    protected void setListener() {
        // Each edit re-parses the field into mDiscount, so confirm returns what is typed; an empty
        // field counts as 0.
        RxTextView.textChanges(edtDiscount).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
            String discount = charSequence.toString();
            if (TextUtils.isEmpty(discount)) {
                discount = "0";
            }
            mDiscount = Double.parseDouble(discount);
        });
        ClickView(ivAdd).subscribe(f -> {
            // Steps from the field text, not mDiscount; e.g. 9.5 + 1 = 10.5 is above 10, so the
            // press is ignored and 9.5 stays.
            double discount = Double.parseDouble(TextUtils.isEmpty(edtDiscount.getText()) ? "0" : edtDiscount.getText().toString()) + 1;
            if (discount > 10)
                return;
            mDiscount = discount;
            // setText also fires the text listener above, which re-parses the formatted text into
            // mDiscount.
            edtDiscount.setText(NumberUtils.priceFormat(discount));
        });
        ClickView(ivReduce).subscribe(f -> {
            // Same check at the floor: with a floor of 8 and 8.5 shown, 7.5 is below 8, so nothing
            // changes.
            double discount = Double.parseDouble(TextUtils.isEmpty(edtDiscount.getText()) ? "0" : edtDiscount.getText().toString()) - 1;
            if (discount < mLowestDiscount)
                return;
            mDiscount = discount;
            edtDiscount.setText(NumberUtils.priceFormat(discount));
        });
        ClickView(R.id.btnCancel).subscribe(f -> finish());
        ClickView(R.id.btnSure).subscribe(f -> {
            // Cancel never calls setResult, so only this path returns RESULT_OK with a discount.
            setResult(RESULT_OK, new Intent().putExtra("discount", mDiscount));
            finish();
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setStatusBarColor(R.color.transparent);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including cancel and confirm, hides the keyboard and turns off the
        // exit animation.
        KeyboardUtils.hideSoftInput(this);
        overridePendingTransition(0, 0);
    }
}
