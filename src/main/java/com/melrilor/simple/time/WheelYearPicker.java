package com.melrilor.simple.time;

import android.content.Context;
import android.util.AttributeSet;

import com.melrilor.simple.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel of years (Integer items) from {@link #getYearStart} to {@link #getYearEnd}, both included;
 * the current year is selected at first.
 */
public class WheelYearPicker extends WheelPicker implements IWheelYearPicker {

    private int mYearStart = 1900;
    private int mYearEnd = 2100;
    private int mSelectedYear;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before updateYears, which selects this year and clamps it into the frame (1900 to
        // 2100 at first).
        mSelectedYear = Calendar.getInstance().get(Calendar.YEAR);
        updateYears();
    }

    private void updateYears() {
        List<Integer> years = new ArrayList<>();
        for (int year = mYearStart; year <= mYearEnd; year++) {
            years.add(year);
        }
        setData(years);
        // Applies the remembered year again, clamped to the new frame. For example, 2024 in a
        // frame of 2000 to 2010 becomes 2010.
        setSelectedYear(mSelectedYear);
    }

    @Override
    public void setYearFrame(int yearStart, int yearEnd) {
        // Read while mYearStart is still the old start, because a position maps to a year through
        // it.
        mSelectedYear = getSelectedYear();
        mYearStart = yearStart;
        // An end before the start collapses the frame to one year. For example, (2020, 2010) gives
        // 2020 to 2020.
        mYearEnd = Math.max(yearStart, yearEnd);
        updateYears();
    }

    @Override
    public int getYearStart() {
        return mYearStart;
    }

    @Override
    public void setYearStart(int yearStart) {
        setYearFrame(yearStart, mYearEnd);
    }

    @Override
    public int getYearEnd() {
        return mYearEnd;
    }

    @Override
    public void setYearEnd(int yearEnd) {
        setYearFrame(mYearStart, yearEnd);
    }

    /**
     * The year in the middle of the wheel right now.
     */
    @Override
    public int getCurrentYear() {
        // Position p holds year mYearStart + p. The -1 of an empty wheel is raised to 0, but the
        // frame always holds at least one year.
        return mYearStart + Math.max(0, getCurrentItemPosition());
    }

    /**
     * Selects the year, clamped to the year frame.
     */
    @Override
    public void setSelectedYear(int selectedYear) {
        // For example, with the frame 1900 to 2100, 1850 selects 1900 at position 0.
        mSelectedYear = Math.max(mYearStart, Math.min(mYearEnd, selectedYear));
        setSelectedItemPosition(mSelectedYear - mYearStart);
    }

    /**
     * The year last set or settled on.
     */
    @Override
    public int getSelectedYear() {
        return mYearStart + Math.max(0, getSelectedItemPosition());
    }
}
