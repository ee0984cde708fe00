/*
 * Year-and-month picker built on the dedicated year and month wheels. initView can preselect from
 * selectTime, then seeds mYear and mMonth from the wheels and tracks scrolling through
 * onItemSelected. Confirm turns the two values into the local start of that month in milliseconds
 * and passes them to the plain select listener.
 */
package com.melrilor.simple.time;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrilor.simple.R;
import com.melrilor.simple.wheel.WheelPicker;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.Calendar;

public class TimeYearMonthDialog extends BaseAnimDialog implements WheelPicker.OnItemSelectedListener {

    private WheelYearPicker wheelYear;
    private WheelMonthPicker wheelMonth;
    private TextView tvCancel, tvSure, tvTitle;
    private int mYear, mMonth;
    private TimePickerDialogBuild mTimePickerDialogBuild;

    protected TimeYearMonthDialog(TimePickerDialogBuild timePickerDialogBuild) {
        super(timePickerDialogBuild.context);
        this.mTimePickerDialogBuild = timePickerDialogBuild;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_picker_yearmonth, null);
    }

    @Override
    protected void initView(View contentView) {
        tvSure = contentView.findViewById(R.id.tvSure);
        tvCancel = contentView.findViewById(R.id.tvCancel);
        tvTitle = contentView.findViewById(R.id.tvTitle);
        wheelYear = contentView.findViewById(R.id.wheelYear);
        wheelMonth = contentView.findViewById(R.id.wheelMonth);

        tvSure.setText(mTimePickerDialogBuild.confirmText);
        tvCancel.setText(mTimePickerDialogBuild.cancelText);
        tvTitle.setText(mTimePickerDialogBuild.title);

        if (mTimePickerDialogBuild.selectTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mTimePickerDialogBuild.selectTime);
            wheelYear.setSelectedYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is 0-based, so adding 1 fits the wheel's months 1 to 12.
            wheelMonth.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
        }

        // Read after any preselection, so confirming without scrolling returns the values on
        // screen.
        mYear = wheelYear.getSelectedYear();
        mMonth = wheelMonth.getSelectedMonth();

        wheelYear.setOnItemSelectedListener(this::onItemSelected);
        wheelMonth.setOnItemSelectedListener(this::onItemSelected);

        tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        tvSure.setOnClickListener(v -> {
            dismiss();
            Calendar calendar = Calendar.getInstance();
            // After clear(), only year and month are set, so the day falls back to 1 and the time
            // to 00:00. For example, mMonth 3 gives Calendar.MONTH 2, the first of March at
            // midnight.
            calendar.clear();
            calendar.set(Calendar.YEAR, mYear);
            calendar.set(Calendar.MONTH, mMonth - 1);
            // With no plain select listener set, confirm only closes the dialog.
            if (mTimePickerDialogBuild.mOnTimeSelectListener != null) {
                mTimePickerDialogBuild.mOnTimeSelectListener.addTime(calendar.getTimeInMillis());
            }

        });
    }


    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker.getId() == R.id.wheelYear) {
            // These casts assume the wheels hold Integer items; any other item type would throw
            // ClassCastException.
            mYear = (int) data;
        } else if (picker.getId() == R.id.wheelMonth) {
            mMonth = (int) data;
        }
    }
}
