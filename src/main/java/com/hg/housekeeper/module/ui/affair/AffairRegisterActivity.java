/*
 * Screen for recording a visit result: content text plus an optional next-visit date, for the ids
 * passed in through buildBundle. Text and date changes are pushed into AffairRegisterPresenter as
 * they happen, so it holds the latest values when submit starts REQUEST_AFFAIR_REGISTER. On
 * success the presenter calls registSucess. That posts a BooleanEvent, sets result code 22 and
 * closes the screen.
 */
package com.hg.housekeeper.module.ui.affair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.BooleanEvent;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(AffairRegisterPresenter.class)
public class AffairRegisterActivity extends BaseActivity<AffairRegisterPresenter> {
    public static final String KEY_HUIFANG_IDS = "huifang_ids";
    public static final String KEY_NEXTHUIFANG_TIME = "huifang_time";

    private EditText edtContent;
    private TextView tvTime;
    private ImageView ivClear;

    private String nextTime;


    public static Bundle buildBundle(String HuiFangIds,String time){
        Bundle b = new Bundle();
        // Both values are Strings stored as Serializable, so getStringExtra in getExtra reads them
        // back. The time may be null.
        b.putSerializable(KEY_HUIFANG_IDS,HuiFangIds);
        b.putSerializable(KEY_NEXTHUIFANG_TIME,time);
        return b;
    }


    @Override
    public void getExtra() {
        getPresenter().setHuiFangIds(getIntent().getStringExtra(KEY_HUIFANG_IDS));
        nextTime = getIntent().getStringExtra(KEY_NEXTHUIFANG_TIME);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair_register;
    }

    @Override
    protected void initView() {
        edtContent = ((EditText) findViewById(R.id.edtContent));
        tvTime = ((TextView) findViewById(R.id.tvTime));
        ivClear = (ImageView) findViewById(R.id.ivClear);
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(nextTime)) {
            getPresenter().setNextTime(nextTime);
            // Shows only the text before the first space, so "yyyy-MM-dd HH:mm:ss" displays as
            // "yyyy-MM-dd", while the presenter keeps the full string. The value must contain a
            // space, or substring gets an end index of -1 and throws.
            tvTime.setText(nextTime.substring(0,nextTime.indexOf(" ")));
        } else {
            tvTime.setText("");
            ivClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Every edit is copied into the presenter untrimmed. Trimming happens only in the submit
        // check.
        RxTextView.textChanges(edtContent)
                .subscribe(charSequence -> getPresenter().setContent(charSequence.toString()));

        ClickView(R.id.rlTime)
                .subscribe(aVoid ->
                                TimePickerDialogBuild.create(this).setOnTimeSelectListener(time -> {
                                    ivClear.setVisibility(View.VISIBLE);
                                    // A date picked here reaches the presenter as date-only
                                    // "yyyy-MM-dd". A value that came in through the extras keeps
                                    // its time part.
                                    String date = TimeUtils.millis2String(time, "yyyy-MM-dd");
                                    tvTime.setText(date);
                                    getPresenter().setNextTime(date);
                                }).buildDatePicker().show());

        ClickView(ivClear)
                .subscribe(aVoid -> {
                    tvTime.setText("");
                    // null means no next-visit time is sent with the registration.
                    getPresenter().setNextTime(null);
                    ivClear.setVisibility(View.GONE);
                });

        ClickView(R.id.btnCancel)
                .subscribe(aVoid -> {
                    finish();
                });

        ClickView(R.id.btnSubmit)
                .filter(aVoid -> {
                    boolean vaild = true;
                    if (TextUtils.isEmpty(edtContent.getText().toString().trim())) {
                        ToastUtil.showToast("回访内容不能为空!");
                        vaild = false;
                    }
                    return vaild;
                })
                .subscribe(aVoid -> getPresenter().start(AffairRegisterPresenter.REQUEST_AFFAIR_REGISTER));
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setStatusBarColor(R.color.transparent);
    }

    public void registSucess() {
        ToastUtil.showLongToast(this, "回访登记成功！");
        EventBus.getDefault().post(new BooleanEvent(true));
        // Result code 22 tells the calling screen that a registration went through.
        setResult(22);
        finish();
    }
}
