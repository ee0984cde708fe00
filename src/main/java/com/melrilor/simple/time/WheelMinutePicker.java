/*
 * Shows a 60-item wheel whose items are the Integers 0 to 59, displayed as two-digit text, and
 * starts on the device's current minute. Item n sits at position n, so wheel positions are used as
 * minutes directly.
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
 * Wheel of the minutes 0-59 (Integer items, shown with two digits); the current minute is selected
 * at first.
 */
public class WheelMinutePicker extends WheelPicker implements IWheelMinutePicker {

    public WheelMinutePicker(Context context) {
        this(context, null);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer> minutes = new ArrayList<>();
        for (int minute = 0; minute < 60; minute++) {
            minutes.add(minute);
        }
        setData(minutes);
        // Calendar.MINUTE is 0-59, the same range as the positions.
        setSelectedMinute(Calendar.getInstance().get(Calendar.MINUTE));
    }

    @Override
    protected String formatItem(Object item) {
        // Pads to two digits; for example, 5 shows as "05".
        return String.format(Locale.getDefault(), "%02d", (Integer) item);
    }

    @Override
    public int getCurrentMinute() {
        // A negative position reads as minute 0.
        return Math.max(0, getCurrentItemPosition());
    }

    @Override
    public void setSelectedMinute(int selectedMinute) {
        setSelectedItemPosition(selectedMinute);
    }

    @Override
    public int getSelectedMinute() {
        // A negative selected position reads as minute 0.
        return Math.max(0, getSelectedItemPosition());
    }
}
