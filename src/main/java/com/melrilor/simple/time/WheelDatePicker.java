/*
 * Lays out year, month and day wheels in one horizontal row, each followed by a text label, and
 * keeps the day wheel's year and month in step with the other two wheels. Any wheel's selection
 * arrives at onItemSelected, which rebuilds the days when the year or month wheel moved and then
 * builds a Date for the optional listener. Setters that change the year or month pass the year or
 * month picker's resulting selection to the day wheel, not the raw argument. The day-wheel
 * interface methods route through those setters, so all three wheels stay consistent.
 */
package com.melrilor.simple.time;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrilor.simple.wheel.WheelPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day wheels side by side, each followed by its label ("年", "月", "日"). The day
 * wheel follows the chosen year and month; today is selected at first. Months are 1-12.
 */
public class WheelDatePicker extends LinearLayout
        implements IWheelYearPicker, IWheelMonthPicker, IWheelDayPicker, WheelPicker.OnItemSelectedListener {

    /**
     * Told when the user has moved one of the wheels; the date is at local midnight.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    private final WheelYearPicker mYearPicker;
    private final WheelMonthPicker mMonthPicker;
    private final WheelDayPicker mDayPicker;
    private OnDateSelectedListener mOnDateSelectedListener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mYearPicker = new WheelYearPicker(context);
        mMonthPicker = new WheelMonthPicker(context);
        mDayPicker = new WheelDayPicker(context);
        addWheel(mYearPicker, "年");
        addWheel(mMonthPicker, "月");
        addWheel(mDayPicker, "日");
        // Runs before the listeners are attached, so this setup does not reach onItemSelected.
        mDayPicker.setYearAndMonth(mYearPicker.getSelectedYear(), mMonthPicker.getSelectedMonth());
        mYearPicker.setOnItemSelectedListener(this);
        mMonthPicker.setOnItemSelectedListener(this);
        mDayPicker.setOnItemSelectedListener(this);
    }

    private void addWheel(WheelPicker wheel, String label) {
        // Width 0 with weight 1 splits the row's spare width equally among the three wheels; each
        // label keeps its own width.
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(createLabel(getContext(), label),
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    static TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 6 dp to pixels; for example, density 2.0 gives 12 px on each side.
        int padding = Math.round(6 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, 0, padding, 0);
        return label;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker == mYearPicker || picker == mMonthPicker) {
            // Rebuilds the day list; for example, moving the month wheel from March to February
            // shrinks the day wheel to 28 or 29 days.
            mDayPicker.setYearAndMonth(mYearPicker.getSelectedYear(), mMonthPicker.getSelectedMonth());
        }
        if (mOnDateSelectedListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the time fields so the Date falls at local midnight; Calendar months
            // are zero-based, so month 2 is set as 1 (February).
            calendar.clear();
            calendar.set(getCurrentYear(), getCurrentMonth() - 1, getCurrentDay());
            mOnDateSelectedListener.onDateSelected(this, calendar.getTime());
        }
    }

    // Year

    @Override
    public void setYearFrame(int yearStart, int yearEnd) {
        mYearPicker.setYearFrame(yearStart, yearEnd);
        // Passes the year picker's selection, not a frame bound, so the day wheel counts days in
        // the year actually selected.
        mDayPicker.setYear(mYearPicker.getSelectedYear());
    }

    @Override
    public int getYearStart() {
        return mYearPicker.getYearStart();
    }

    @Override
    public void setYearStart(int yearStart) {
        // Keeps the current end bound and goes through setYearFrame, so the day wheel is updated
        // too.
        setYearFrame(yearStart, getYearEnd());
    }

    @Override
    public int getYearEnd() {
        return mYearPicker.getYearEnd();
    }

    @Override
    public void setYearEnd(int yearEnd) {
        setYearFrame(getYearStart(), yearEnd);
    }

    @Override
    public int getCurrentYear() {
        return mYearPicker.getCurrentYear();
    }

    @Override
    public void setSelectedYear(int selectedYear) {
        mYearPicker.setSelectedYear(selectedYear);
        // Passes the year picker's resulting selection, so the day count matches what the year
        // wheel shows.
        mDayPicker.setYear(mYearPicker.getSelectedYear());
    }

    @Override
    public int getSelectedYear() {
        return mYearPicker.getSelectedYear();
    }

    // Month

    @Override
    public int getCurrentMonth() {
        return mMonthPicker.getCurrentMonth();
    }

    @Override
    public void setSelectedMonth(int selectedMonth) {
        mMonthPicker.setSelectedMonth(selectedMonth);
        // The day wheel gets the month picker's resulting selection, so its day count follows the
        // month wheel.
        mDayPicker.setMonth(mMonthPicker.getSelectedMonth());
    }

    @Override
    public int getSelectedMonth() {
        return mMonthPicker.getSelectedMonth();
    }

    // Day

    /**
     * The year the day wheel counts its days in.
     */
    @Override
    public int getYear() {
        // Read from the day wheel, which is the year its days were counted in.
        return mDayPicker.getYear();
    }

    @Override
    public void setYear(int year) {
        // Goes through the year picker so the year wheel and the day wheel agree.
        setSelectedYear(year);
    }

    @Override
    public void setYearAndMonth(int year, int month) {
        setSelectedYear(year);
        // Year first, then month, each step updating the day wheel; for example, (2024, 2) ends
        // with 29 days.
        setSelectedMonth(month);
    }

    @Override
    public int getMonth() {
        return mDayPicker.getMonth();
    }

    @Override
    public void setMonth(int month) {
        setSelectedMonth(month);
    }

    @Override
    public int getSelectedDay() {
        return mDayPicker.getSelectedDay();
    }

    @Override
    public void setSelectedDay(int day) {
        mDayPicker.setSelectedDay(day);
    }

    @Override
    public int getCurrentDay() {
        // Current position of the day wheel, the same value onItemSelected uses to build the Date.
        return mDayPicker.getCurrentDay();
    }
}
