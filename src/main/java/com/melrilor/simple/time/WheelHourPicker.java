/*
 * Shows a 24-item wheel whose items are the Integers 0 to 23, displayed as two-digit text, and
 * starts on the device's current hour. Item n sits at position n, so wheel positions are used as
 * hours directly.
 */
package com.melrilor.simple.time;

import android.content.Context;
import android.util.AttributeSet;

import com.melrilor.simple.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Wheel of the hours 0-23 (Integer items, shown with two digits); the current hour is selected at
 * first.
 */
public class WheelHourPicker extends WheelPicker implements IWheelHourPicker {

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(hour);
        }
        setData(hours);
        // HOUR_OF_DAY is 0-23, the same range as the positions.
        setSelectedHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    @Override
    protected String formatItem(Object item) {
        // Pads to two digits; for example, 7 shows as "07".
        return String.format(Locale.getDefault(), "%02d", (Integer) item);
    }

    @Override
    public int getCurrentHour() {
        // A negative position reads as hour 0.
        return Math.max(0, getCurrentItemPosition());
    }

    @Override
    public void setSelectedHour(int hour) {
        setSelectedItemPosition(hour);
    }

    @Override
    public int getSelectedHour() {
        // A negative selected position reads as hour 0.
        return Math.max(0, getSelectedItemPosition());
    }
}
