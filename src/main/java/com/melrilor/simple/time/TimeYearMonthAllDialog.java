/*
 * Year-and-month picker in which either part may be "all". Both plain wheels report to this
 * dialog's onItemSelected, which keeps mYear and mMonth as strings and rebuilds the month wheel on
 * each year change. Confirm passes the two strings to the builder's second listener, and cancel
 * only closes. The stored selectTime is not used.
 */
package com.melrilor.simple.time;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrilor.simple.R;
import com.melrilor.simple.wheel.WheelPicker;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.ArrayList;
import java.util.List;

public class TimeYearMonthAllDialog extends BaseAnimDialog implements WheelPicker.OnItemSelectedListener {

    private WheelPicker wheelYear, wheelMonth;
    private TextView tvSure, tvCancel, tvTitle;
    private TimePickerDialogBuild mTimePickerDialogBuild;
    /**
     * Inclusive year range shown on the wheel: 1031 years, from 1970 to 3000.
     */
    private int mYearStart = 1970, mYearEnd = 3000;
    private final String allYear = "所有年份";
    private final String allMonth = "所有月份";
    /**
     * The current choices as text, either a sentinel label or a number such as "7".
     */
    private String mYear, mMonth;

    protected TimeYearMonthAllDialog(TimePickerDialogBuild timePickerDialogBuild) {
        super(timePickerDialogBuild.context);
        this.mTimePickerDialogBuild = timePickerDialogBuild;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_picker_yearmonth_all, null);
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

        wheelYear.setOnItemSelectedListener(this);
        wheelMonth.setOnItemSelectedListener(this);

        List<Object> listYear = getYearList();
        // The "all years" sentinel sits at index 0, ahead of the years, which gives 1032 items.
        listYear.add(0, allYear);
        wheelYear.setData(listYear);
        List<Object> listMonth = new ArrayList<>();
        // The month wheel starts with only the "all months" entry, which matches the initial
        // all-years choice.
        listMonth.add(allMonth);
        wheelMonth.setData(listMonth);
        wheelYear.setSelectedItemPosition(0);
        wheelMonth.setSelectedItemPosition(0);

        // Set by hand so that confirming without touching the wheels still reports both sentinels.
        mYear = allYear;
        mMonth = allMonth;

        tvSure.setOnClickListener(view -> {
            dismiss();
            if (mTimePickerDialogBuild.mOnTimeSelectListener2 != null) {
                mTimePickerDialogBuild.mOnTimeSelectListener2.addTime(mYear, mMonth);
            }
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });


    }


    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Both wheels share this listener, so the view id tells them apart.
        if (picker.getId() == R.id.wheelYear) {
            mYear = String.valueOf(data);
            // Choosing "all years" narrows the month wheel to its sentinel alone. A real year
            // offers the sentinel plus months 1 to 12, which makes 13 items. Either way the month
            // resets to "all", so a month picked earlier never carries over to another year.
            if (TextUtils.equals(allYear, data.toString())) {
                List<String> monthList = new ArrayList<>();
                monthList.add(allMonth);
                wheelMonth.setData(monthList);
                wheelMonth.setSelectedItemPosition(0);
                mMonth = allMonth;
            } else {
                List<Object> listMonth = getMonthList();
                listMonth.add(0, allMonth);
                wheelMonth.setData(listMonth);
                wheelMonth.setSelectedItemPosition(0);
                mMonth = allMonth;
            }

        } else if (picker.getId() == R.id.wheelMonth) {
            mMonth = String.valueOf(data);
        }
    }

    private List<Object> getYearList() {
        ArrayList<Object> listYear = new ArrayList<>();
        for (int i = mYearStart; i <= mYearEnd; i++) {
            listYear.add(i);
        }
        return listYear;
    }

    private List<Object> getMonthList() {
        ArrayList<Object> listYear = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            listYear.add(i);
        }
        return listYear;
    }
}
