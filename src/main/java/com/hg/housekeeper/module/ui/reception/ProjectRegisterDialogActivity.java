/*
 * Dialog-style screen that records a potential project for one check item: name, quoted price,
 * expected date and intention level. getExtra reads the item and its group and child positions,
 * and initData fills the fields from the item's PotentialBean when it has one. The expected date
 * is kept as millis in edtDay's tag. The date picker and the day-count listener keep that tag, the
 * day field and the date label in step. The chosen intention index is kept in tvIntention's tag.
 * Both buttons build a PotentialBean from these tags and fields and return it with the positions
 * and an isRegister flag. Confirm needs a price and sends 1; cancel sends 2.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CheckItem;
import com.hg.housekeeper.data.model.PotentialBean;
import com.hg.housekeeper.module.dialog.SimplePopWindowUtils;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.InputFilterMinMax;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Function : 项目登记页
 */

public class ProjectRegisterDialogActivity extends BaseActivity {

    /**
     * Upper bound of the price input filter.
     */
    private static final double MAX_VALUE = 99999999;

    private EditText edtName;
    private EditText edtPrice;
    private TextView tvTimeChooser;
    private EditText edtDay;
    /**
     * The index 0–2 stored in tvIntention's tag maps to mYiXiangType 1–3 when saving.
     */
    private List<String> choices = Arrays.asList("高", "中", "低");
    private TextView tvIntention;
    /**
     * Passed back unchanged so the caller can locate the item; both default to -1 when absent.
     */
    private int mGroupPosition;
    private int mChildPosition;
    private CheckItem mCheckItem;

    /**
     * Builds the launch extras; the keys must match those read in getExtra.
     */
    public static Bundle buildBundle(int groupPosition, int childPosition, CheckItem checkItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("groupPosition", groupPosition);
        bundle.putInt("childPosition", childPosition);
        bundle.putSerializable("data", checkItem);
        return bundle;
    }

    @Override
    public void getExtra() {
        mGroupPosition = getIntent().getIntExtra("groupPosition", -1);
        mChildPosition = getIntent().getIntExtra("childPosition", -1);
        mCheckItem = (CheckItem) getIntent().getSerializableExtra("data");
        // With no item there is nothing to register, so the screen is closed.
        if (mCheckItem == null) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_projectregister;
    }

    @Override
    protected void initView() {
        edtName = (EditText) findViewById(R.id.edtName);
        edtPrice = (EditText) findViewById(R.id.edtPrice);
        tvTimeChooser = (TextView) findViewById(R.id.tvTimeChooser);
        edtDay = (EditText) findViewById(R.id.edtDay);
        tvIntention = (TextView) findViewById(R.id.tvIntention);

        // The price is limited to 0..MAX_VALUE and the day count to 0..365, so the expected date
        // is at most a year out.
        edtPrice.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, MAX_VALUE)});
        edtDay.setFilters(new InputFilter[]{new InputFilterMinMax(0, 365, "天数不能大于365天")});
        // Default index 0 saves as intention type 1.
        tvIntention.setTag(0);
        tvIntention.setText(choices.get(0));
    }

    @Override
    protected void initData() {
        edtName.setText(mCheckItem.mText);
        PotentialBean potentialBean = mCheckItem.mPotential;
        // Without a bean the expected date starts as the current time, so the label shows today.
        edtDay.setTag(System.currentTimeMillis());
        if (potentialBean != null) {
            edtName.setText(TextUtils.isEmpty(potentialBean.mName) ? mCheckItem.mText : potentialBean.mName);
            edtPrice.setText(NumberUtils.priceFormat(potentialBean.mPrice));

            // Type 2 maps to index 1 and type 3 to index 2; anything else, including 1, maps to 0.
            // For example, type 3 shows choices.get(2).
            tvIntention.setText(choices.get(potentialBean.mYiXiangType == 2 ? 1 :
                    (potentialBean.mYiXiangType == 3 ? 2 : 0)));
            tvIntention.setTag(potentialBean.mYiXiangType == 2 ? 1 :
                    (potentialBean.mYiXiangType == 3 ? 2 : 0));
            long expectDate;
            // A missing date falls back to the start of today, which gives a span of 0 days.
            if (!TextUtils.isEmpty(potentialBean.mExecDate)) {
                expectDate = TimeUtils.string2Millis(potentialBean.mExecDate);
            } else {
                expectDate = TimeUtils.getTodayStartMillis();
            }
            edtDay.setTag(expectDate);
            edtDay.setText("" + TimeUtils.getTimeSpan(TimeUtils.getTodayStartMillis(), expectDate, ConstUtils.TimeUnit.DAY));
        }
        edtName.setSelection(edtName.getText().length());
        // The label is drawn from the tag, so it shows either the bean's date or the current time.
        tvTimeChooser.setText(TimeUtils.millis2String((long) edtDay.getTag(), "yyyy-MM-dd"));
    }

    @Override
    protected void setListener() {
        // Cancel still returns the entered data, flagged 2, and also sets mIsRegister on the item
        // this screen received.
        ClickView(R.id.btnCancel).subscribe(f -> {
            PotentialBean potentialBean = new PotentialBean();
            potentialBean.mName = edtName.getText().toString();
            // An empty price is saved as the formatted value of "0".
            potentialBean.mPrice = NumberUtils.priceFormat(TextUtils.isEmpty(edtPrice.getText().toString()) ?
                    "0" : edtPrice.getText().toString());
            // Adding 1 to the tag index gives the stored type; index 0 becomes 1.
            potentialBean.mYiXiangType = Integer.parseInt(tvIntention.getTag().toString()) + 1;
            // The tag is read through its string form, so any boxed number stored there parses.
            potentialBean.mExecDate = TimeUtils.millis2String(Long.parseLong(edtDay.getTag().toString()));
            Intent intent = new Intent()
                    .putExtra("groupPosition", mGroupPosition)
                    .putExtra("childPosition", mChildPosition)
                    .putExtra("data", potentialBean);
            mCheckItem.mIsRegister = 2;
            setResult(RESULT_OK, intent.putExtra("isRegister", 2));
            finish();
            finish();
        });
        ClickView(R.id.btnSure).subscribe(f -> {
            // Confirm needs a price; an empty field shows a toast and keeps the screen open.
            if (TextUtils.isEmpty(edtPrice.getText().toString())) {
                ToastUtil.showToast("报价不能为空");
            } else {
                PotentialBean potentialBean = new PotentialBean();
                potentialBean.mName = edtName.getText().toString();
                potentialBean.mPrice = NumberUtils.priceFormat(TextUtils.isEmpty(edtPrice.getText().toString()) ?
                        "0" : edtPrice.getText().toString());
                potentialBean.mYiXiangType = Integer.parseInt(tvIntention.getTag().toString()) + 1;
                potentialBean.mExecDate = TimeUtils.millis2String(Long.parseLong(edtDay.getTag().toString()));
                // isRegister 1 marks a confirmed registration, against 2 from cancel.
                setResult(RESULT_OK, new Intent()
                        .putExtra("groupPosition", mGroupPosition)
                        .putExtra("childPosition", mChildPosition)
                        .putExtra("data", potentialBean)
                        .putExtra("isRegister", 1));
                finish();
            }
        });
        ClickView(tvTimeChooser).subscribe((f -> {
            // The keyboard is hidden first so it does not cover the picker.
            KeyboardUtils.hideSoftInput(this);
            TimePickerDialogBuild.create(this)
                    .setOnTimeSelectListener(t -> {
                        tvTimeChooser.setText(TimeUtils.millis2String(t, "yyyy-MM-dd"));
                        edtDay.setTag(t);
                        // Setting the day text fires the day listener below, which rewrites the
                        // tag and label from the day count through getMillisAfter.
                        edtDay.setText(String.valueOf(TimeUtils.getTimeSpan(TimeUtils.getTodayStartMillis(), t, ConstUtils.TimeUnit.DAY)));
                    })
                    .buildDatePicker()
                    .show();
        }));
        ClickView(tvIntention).subscribe(f ->
                SimplePopWindowUtils.getSimpleSelector(this, 300, choices, -1, position -> {
                    tvIntention.setText(choices.get(position));
                    // The picked position is both shown and kept in the tag, where the buttons
                    // read it.
                    tvIntention.setTag(position);
                }).setBackgroundAlpha(false)
                        .showAsDropDown(tvIntention, 350, 0));
        // Bound to DESTROY so the subscription ends with the activity.
        RxTextView.textChanges(edtDay)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    // Reads the field itself; empty counts as 0 days. Typing 30 sets the tag to
                    // getMillisAfter(30) and shows that date.
                    String day = edtDay.getText().toString();
                    if (TextUtils.isEmpty(day)) {
                        day = "0";
                    }
                    long millis = TimeUtils.getMillisAfter(Integer.parseInt(day));
                    tvTimeChooser.setText(TimeUtils.millis2String(millis, "yyyy-MM-dd"));
                    edtDay.setTag(millis);
                });

        // Closing this way returns no result.
        ClickView(R.id.ivClose).subscribe((f -> finish()));
    }


    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setStatusBarColor(R.color.transparent);
    }
}
