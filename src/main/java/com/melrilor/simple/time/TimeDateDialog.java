/*
 * Date-only picker dialog, configured by a TimePickerDialogBuild that it keeps by reference.
 * initView binds the date wheel and the buttons, copies the builder's texts, and preselects the
 * stored time when one is set. Confirm turns the wheel's year, month and day into local midnight
 * milliseconds for one listener. Cancel reports only to the select-or-cancel listener.
 */
package com.melrilor.simple.time;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrilor.simple.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.Calendar;

/**
 * @description 日期选择
 */

public class TimeDateDialog extends BaseAnimDialog {
    private WheelDatePicker wheelDate;
    private TextView tvSure, tvCancel, tvTitle;
    private TimePickerDialogBuild mTimePickerDialogBuild;

    protected TimeDateDialog(TimePickerDialogBuild timePickerDialogBuild) {
        super(timePickerDialogBuild.context);
        this.mTimePickerDialogBuild = timePickerDialogBuild;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_picker_date, null);
    }

    @Override
    protected void initView(View contentView) {
        wheelDate = contentView.findViewById(R.id.wheelDate);
        tvSure = contentView.findViewById(R.id.tvSure);
        tvCancel = contentView.findViewById(R.id.tvCancel);
        tvTitle = contentView.findViewById(R.id.tvTitle);

        tvSure.setText(mTimePickerDialogBuild.confirmText);
        tvCancel.setText(mTimePickerDialogBuild.cancelText);
        tvTitle.setText(mTimePickerDialogBuild.title);

        // A selectTime of 0 means none was given, so the wheel keeps its own default. The epoch
        // instant itself cannot be preselected.
        if (mTimePickerDialogBuild.selectTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mTimePickerDialogBuild.selectTime);
            wheelDate.setSelectedYear(calendar.get(Calendar.YEAR));
            // Calendar months count from 0 and the wheel's months from 1, so Calendar.MONTH 2
            // becomes wheel month 3.
            wheelDate.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
            wheelDate.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));

        }
        tvSure.setOnClickListener(view -> {
            dismiss();
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the hour, minute, second and millisecond, so the result is the start
            // of the chosen day in the default time zone.
            calendar.clear();
            calendar.set(Calendar.YEAR, wheelDate.getCurrentYear());
            calendar.set(Calendar.MONTH, wheelDate.getCurrentMonth() - 1);
            calendar.set(Calendar.DATE, wheelDate.getCurrentDay());
            // Only one listener gets the value; when both are set, the plain select listener wins.
            if (mTimePickerDialogBuild.mOnTimeSelectListener != null) {
                mTimePickerDialogBuild.mOnTimeSelectListener.addTime(calendar.getTimeInMillis());
            } else if (mTimePickerDialogBuild.mOnTimeSelectOrCancelListener != null) {
                mTimePickerDialogBuild.mOnTimeSelectOrCancelListener.addTime(calendar.getTimeInMillis());
            }

        });

        tvCancel.setOnClickListener(view -> {
            dismiss();
            if (mTimePickerDialogBuild.mOnTimeSelectOrCancelListener != null) {
                // Passes the cancel button's own label text to the listener.
                mTimePickerDialogBuild.mOnTimeSelectOrCancelListener.cancelTime(tvCancel.getText().toString());
            }

        });

    }
}
