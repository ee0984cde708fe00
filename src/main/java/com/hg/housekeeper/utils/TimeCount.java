/*
 * Counts down on a TextView used as a verification-code button. Each tick disables it and shows
 * the seconds left, and onFinish re-enables it and restores its label.
 */
package com.hg.housekeeper.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView mButton;

    public TimeCount(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division truncates, so 59500 ms left shows 59.
        mButton.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
