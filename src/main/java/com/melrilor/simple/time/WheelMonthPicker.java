/*
 * Shows the twelve months as a wheel of Integer items 1 to 12 and maps month numbers onto the
 * zero-based positions of WheelPicker, so month = position + 1. The data is set before the first
 * selection because selection is clamped to the loaded items.
 */
package com.melrilor.simple.time;

import android.content.Context;
import android.util.AttributeSet;

import com.melrilor.simple.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel of the months 1-12 (Integer items); the current month is selected at first.
 */
public class WheelMonthPicker extends WheelPicker implements IWheelMonthPicker {

    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(month);
        }
        setData(months);
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1, which becomes position 0
        // again.
        setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    @Override
    public int getCurrentMonth() {
        // The position is -1 only when there are no items; max turns that into month 1.
        return Math.max(0, getCurrentItemPosition()) + 1;
    }

    /**
     * Selects the month (1-12, clamped).
     */
    @Override
    public void setSelectedMonth(int selectedMonth) {
        // WheelPicker clamps the position to 0..11, so 13 selects December and 0 selects January.
        setSelectedItemPosition(selectedMonth - 1);
    }

    @Override
    public int getSelectedMonth() {
        return Math.max(0, getSelectedItemPosition()) + 1;
    }
}
