/*
 * Contract for a time picker that exposes its hour and minute wheels, their label TextViews and a
 * time-selected listener.
 */
package com.melrilor.simple.time;

import android.widget.TextView;

public interface IWheelTimePicker {
    WheelHourPicker getWheelHourPicker();

    TextView getTextViewHour();

    WheelMinutePicker getWheelMinutePicker();

    TextView getTextViewMinute();

    void setOnTimeSelectedListener(WheelTimePicker.OnTimeSelectedListener listener);
}
