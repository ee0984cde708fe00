/*
 * Date-and-time picker dialog that combines a date wheel and a time wheel, configured by a shared
 * TimePickerDialogBuild. When selectTime is non-zero, initView spreads that instant over year,
 * month, day, hour and minute. Confirm reads the wheels back into a Calendar and hands the
 * milliseconds to the plain select listener only. Cancel just closes the dialog.
 */
package com.melrilor.simple.time;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrilor.simple.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.Calendar;
import java.util.Date;

public class TimeDetailDialog extends BaseAnimDialog implements WheelTimePicker.OnTimeSelectedListener, WheelDatePicker.OnDateSelectedListener {
    private WheelDatePicker wheelDate;
    private WheelTimePicker wheelTime;
    private TextView tvCancel, tvSure, tvTitle;
    private TimePickerDialogBuild mTimePickerDialogBuild;

    public TimeDetailDialog(TimePickerDialogBuild timePickerDialogBuild) {
        super(timePickerDialogBuild.context);
        mTimePickerDialogBuild = timePickerDialogBuild;
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_picker_time_detail, null);
        return view;
    }

    @Override
    protected void initView(View contentView) {
        wheelDate = contentView.findViewById(R.id.wheelDate);
        wheelTime = contentView.findViewById(R.id.wheelTime);
        tvCancel = contentView.findViewById(R.id.tvCancel);
        tvTitle = contentView.findViewById(R.id.tvTitle);
        tvSure = contentView.findViewById(R.id.tvSure);
        tvTitle.setText(mTimePickerDialogBuild.title);
        tvCancel.setText(mTimePickerDialogBuild.cancelText);
        tvSure.setText(mTimePickerDialogBuild.confirmText);

        if (mTimePickerDialogBuild.selectTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mTimePickerDialogBuild.selectTime);
            wheelDate.setSelectedYear(calendar.get(Calendar.YEAR));
            // Calendar months are 0-based and the wheel's are 1-based, so Calendar.MONTH 11
            // selects wheel month 12. The hour comes from the 24-hour field.
            wheelDate.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
            wheelDate.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
            wheelTime.setSelectedHour(calendar.get(Calendar.HOUR_OF_DAY));
            wheelTime.setSelectedMinute(calendar.get(Calendar.MINUTE));
        }

        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        tvSure.setOnClickListener(view -> {
            // With no plain select listener set, confirming only closes the dialog. Other listener
            // kinds on the builder are ignored here.
            if (mTimePickerDialogBuild.mOnTimeSelectListener != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, wheelDate.getCurrentYear());
                // Subtracting 1 turns the wheel's 1-based month back into Calendar's 0-based
                // month.
                calendar.set(Calendar.MONTH, wheelDate.getCurrentMonth() - 1);
                calendar.set(Calendar.DATE, wheelDate.getCurrentDay());
                calendar.set(Calendar.HOUR_OF_DAY, wheelTime.getCurrentHour());
                calendar.set(Calendar.MINUTE, wheelTime.getCurrentMinute());
                // The listener runs before dismiss(), unlike in the date-only dialog.
                mTimePickerDialogBuild.mOnTimeSelectListener.addTime(calendar.getTimeInMillis());
            }
            dismiss();
        });
    }


    /**
     * Required by the implemented listener interfaces. Both bodies are empty, so any calls to them
     * have no effect.
     */
    @Override
    public void onDateSelected(WheelDatePicker picker, Date date) {

    }

    @Override
    public void onTimeSelected(WheelTimePicker picker, int hour, int minute) {

    }
}
