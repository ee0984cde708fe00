package com.melrilor.simple.time;

import android.content.Context;
import android.util.AttributeSet;

import com.melrilor.simple.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel of the days (Integer items) of one month of one year; today is selected at first. When
 * the month changes the selected day is kept, or moved to the month's last day if it is too late.
 */
public class WheelDayPicker extends WheelPicker implements IWheelDayPicker {

    private int mYear;
    private int mMonth;

    public WheelDayPicker(Context context) {
        this(context, null);
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        // Calendar months are 0-based; this class keeps 1-12.
        mMonth = today.get(Calendar.MONTH) + 1;
        // The days must exist before today can be selected.
        updateDays();
        setSelectedDay(today.get(Calendar.DAY_OF_MONTH));
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() removes today's fields, so only the year, month and day set here count.
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        // 28 to 31, e.g. 29 for February 2024 and 28 for February 2023.
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= dayCount; day++) {
            days.add(day);
        }
        // setData keeps the selected position, or moves it to the last day when out of range.
        setData(days);
    }

    @Override
    public int getYear() {
        return mYear;
    }

    @Override
    public void setYear(int year) {
        setYearAndMonth(year, mMonth);
    }

    @Override
    public void setYearAndMonth(int year, int month) {
        mYear = year;
        // Only the month is clamped, e.g. 13 becomes 12 and 0 becomes 1; the year is taken as
        // given.
        mMonth = Math.max(1, Math.min(12, month));
        updateDays();
    }

    @Override
    public int getMonth() {
        return mMonth;
    }

    @Override
    public void setMonth(int month) {
        setYearAndMonth(mYear, month);
    }

    @Override
    public int getSelectedDay() {
        // Positions are 0-based; no selection (-1) reads as day 1.
        return Math.max(0, getSelectedItemPosition()) + 1;
    }

    /**
     * Selects the day of the month, clamped to the month's days.
     */
    @Override
    public void setSelectedDay(int day) {
        setSelectedItemPosition(day - 1);
    }

    @Override
    public int getCurrentDay() {
        // Same mapping as getSelectedDay: -1 reads as day 1.
        return Math.max(0, getCurrentItemPosition()) + 1;
    }
}
