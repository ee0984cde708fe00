/*
 * Lays out an hour wheel and a minute wheel in one horizontal row, each followed by a text label,
 * and forwards its hour and minute getters and setters to those two wheels. Both wheels report
 * user moves to this view as their OnItemSelectedListener. onItemSelected then reads the current
 * values of both wheels and passes them to the single OnTimeSelectedListener, if one is set.
 * Values set from code are not reported, because WheelPicker notifies only when the user moves a
 * wheel.
 */
package com.melrilor.simple.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrilor.simple.wheel.WheelPicker;

/**
 * Hour (0-23) and minute wheels side by side, each followed by its label ("时", "分"); the current
 * time is selected at first.
 */
public class WheelTimePicker extends LinearLayout
        implements IWheelTimePicker, IWheelHourPicker, IWheelMinutePicker, WheelPicker.OnItemSelectedListener {

    /**
     * Told when the user has moved the hour or the minute wheel.
     */
    public interface OnTimeSelectedListener {
        /**
         * Both hour and minute are read after the move, so moving one wheel still reports the
         * other wheel's value.
         */
        void onTimeSelected(WheelTimePicker picker, int hour, int minute);
    }

    private final WheelHourPicker mHourPicker;
    private final WheelMinutePicker mMinutePicker;
    private final TextView mTextViewHour;
    private final TextView mTextViewMinute;
    /**
     * Stays null until setOnTimeSelectedListener is called; moves made before that are not
     * reported.
     */
    private OnTimeSelectedListener mOnTimeSelectedListener;

    public WheelTimePicker(Context context) {
        this(context, null);
    }

    public WheelTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mHourPicker = new WheelHourPicker(context);
        mMinutePicker = new WheelMinutePicker(context);
        mTextViewHour = WheelDatePicker.createLabel(context, "时");
        mTextViewMinute = WheelDatePicker.createLabel(context, "分");
        // The minute label gets its own copy of these params, so changing one label's params
        // leaves the other alone.
        LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 makes the two wheels split equally the width left over after both
        // labels.
        addView(mHourPicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(mTextViewHour, labelParams);
        addView(mMinutePicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(mTextViewMinute, new LayoutParams(labelParams));
        mHourPicker.setOnItemSelectedListener(this);
        mMinutePicker.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (mOnTimeSelectedListener != null) {
            mOnTimeSelectedListener.onTimeSelected(this, getCurrentHour(), getCurrentMinute());
        }
    }

    @Override
    public WheelHourPicker getWheelHourPicker() {
        return mHourPicker;
    }

    @Override
    public TextView getTextViewHour() {
        return mTextViewHour;
    }

    @Override
    public WheelMinutePicker getWheelMinutePicker() {
        return mMinutePicker;
    }

    @Override
    public TextView getTextViewMinute() {
        return mTextViewMinute;
    }

    @Override
    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mOnTimeSelectedListener = listener;
    }

    @Override
    public int getCurrentHour() {
        return mHourPicker.getCurrentHour();
    }

    @Override
    public void setSelectedHour(int hour) {
        mHourPicker.setSelectedHour(hour);
    }

    @Override
    public int getSelectedHour() {
        return mHourPicker.getSelectedHour();
    }

    @Override
    public int getCurrentMinute() {
        return mMinutePicker.getCurrentMinute();
    }

    @Override
    public void setSelectedMinute(int selectedMinute) {
        mMinutePicker.setSelectedMinute(selectedMinute);
    }

    @Override
    public int getSelectedMinute() {
        return mMinutePicker.getSelectedMinute();
    }
}
