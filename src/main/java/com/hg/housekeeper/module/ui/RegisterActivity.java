/*
 * Store sign-up screen. It fills in province and city by reverse-geocoding the current location,
 * or lets the user pick them from a wheel dialog. It requests an SMS code with a signed request
 * and starts a 60-second resend countdown, then submits the registration. All network work goes
 * through RegisterPresenter, which calls back startTimer, showLoctionInfo and registerResult with
 * the results.
 */
package com.hg.housekeeper.module.ui;

import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.CarWheelDialog;
import com.hg.housekeeper.module.dialog.RemindDialogIos;
import com.hg.housekeeper.utils.AddressUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.LocationManagerUtil;
import com.zt.baseapp.utils.MD5Tool;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates and attaches RegisterPresenter, which getPresenter() returns.
 */
@RequiresPresenter(RegisterPresenter.class)
public class RegisterActivity extends BaseActivity<RegisterPresenter> {
    private EditText etStoreName;
    private EditText etMobile;
    private EditText etVerificationCode;
    private Button btnGetCode;
    private TextView tvAddress;
    private final int targetTime = 0;
    /**
     * Countdown value for the resend button; reset to 60 each time the timer starts.
     */
    private int second;
    /**
     * provinceName and cityName are set both by the location lookup and by the picker, whichever
     * happens last; registration is blocked while either is empty.
     */
    private String cityName;
    private String provinceName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        etStoreName = (EditText) findViewById(R.id.etStoreName);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
    }

    @Override
    protected void initData() {
        // With no last known location, the lookup is skipped and the label only invites a manual
        // pick.
        Location location = LocationManagerUtil.getCurLocation(this);
        if (location != null) {
            getPresenter().requestAddress(location.getLatitude(), location.getLongitude());
        } else {
            tvAddress.setText("定位失败，点击选择地址");
        }
    }

    /**
     * Called by the presenter with empty strings on lookup failure; in that case the stored
     * province and city are left unchanged.
     */
    public void showLoctionInfo(String province, String city) {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            tvAddress.setText("定位失败，点击选择地址");
        } else {
            provinceName = province;
            cityName = city;
            tvAddress.setText(province + city);
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivBack).subscribe(aVoid -> finish());
        ClickView(btnGetCode).subscribe(aVoid -> {
            String phoneNumber = etMobile.getText().toString();
            if (phoneNumber.length() == 0) {
                ToastUtil.showToast("请输入手机号");
            } else if (phoneNumber.length() == 11 && phoneNumber.substring(0, 1).equals("1")) {
                // The timestamp is in whole seconds and is sent alongside the sign, so it must be
                // the same value that went into the signed string.
                String timestamp = String.valueOf(TimeUtils.getNowTimeMills() / 1000);
                String key = "SIGN_SALT_PLACEHOLDER";
                // The signed text wraps the fixed key around field-name/value pairs in a fixed
                // order; the field names and their order must match what the server rebuilds.
                String plain = key + "Mobile" + phoneNumber + "timestamp" + timestamp + key;
                String sign = MD5Tool.MD5(plain).toUpperCase();
                getPresenter().requestCode(sign, timestamp, phoneNumber);
            } else {
                ToastUtil.showToast("手机号格式有误");
            }
        });
        ClickView(R.id.tvAddress)
                .subscribe(aVoid -> {
                    // A manual pick overrides any located province and city.
                    CarWheelDialog.show(this, AddressUtil.getAllCity(), new CarWheelDialog.OnItemSelectListener() {
                        @Override
                        public void select(String province, String city) {
                            provinceName = province;
                            cityName = city;
                            tvAddress.setText(province + city);
                        }
                    });
                });
        ClickView(R.id.btnGetAccountNumber).subscribe(aVoid -> {
            // The store name and code are trimmed, but the mobile number is not, so surrounding
            // spaces make it fail the length check.
            String storeNeme = etStoreName.getText().toString().trim();
            String phoneNumber = etMobile.getText().toString();
            String yzCode = etVerificationCode.getText().toString().trim();
            if (storeNeme.length() == 0 || phoneNumber.length() == 0 || yzCode.length() == 0 || TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
                ToastUtil.showToast("信息不完整");
            } else if (phoneNumber.length() == 11 && phoneNumber.substring(0, 1).equals("1")) {
                getPresenter().requestRegister(phoneNumber, yzCode, storeNeme, provinceName, cityName);
            } else {
                ToastUtil.showToast("手机号格式有误");
            }
        });
    }

    /**
     * Invoked by the presenter only after the code request succeeds; disabling the button first
     * stops repeat sends during the countdown.
     */
    public void startTimer() {
        btnGetCode.setBackgroundResource(R.drawable.bg_ebebeb_border_not_corners_10);
        btnGetCode.setTextColor(Color.parseColor("#717171"));
        btnGetCode.setEnabled(false);
        timer();
    }

    private void timer() {
        second = 60;
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so every view change is posted to the UI
                // thread.
                runOnUiThread(() -> {
                    // The first tick comes one second after scheduling, so the label counts 59
                    // down to 1; at 0 the timer is cancelled and the button is restored.
                    second--;
                    btnGetCode.setText("重发（" + second + "s）");
                    if (second <= 0) {
                        timer.cancel();
                        btnGetCode.setText("发送验证码");
                        btnGetCode.setBackgroundResource(R.drawable.btn_white_c10);
                        btnGetCode.setTextColor(Color.parseColor("#2D77EC"));
                        btnGetCode.setEnabled(true);
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Finishes the screen only when the user dismisses the success dialog.
     */
    public void registerResult() {
        BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent().setContent("注册成功");
        RemindDialogIos.show(this, dialogContent, view -> {
            finish();
        });
    }
}
