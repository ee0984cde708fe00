/*
 * Fluent builder that holds the texts, the preselected time and the listeners shared by the time
 * dialogs. create() sets default labels, and every setter returns this for chaining. Each build
 * method hands this same builder to a new dialog, which reads the protected fields directly from
 * the same package. Which listener matters depends on the dialog built.
 */
package com.melrilor.simple.time;

import android.content.Context;

public class TimePickerDialogBuild {
    private TimePickerDialogBuild(Context context) {
        this.context = context;
        // The defaults are an empty title plus Chinese cancel and confirm labels, which setCancel
        // and setConfirm can replace.
        setTitle("");
        setCancel("取消");
        setConfirm("确定");
    }

    protected String content;
    protected String title;
    protected Context context;
    protected String cancelText;
    protected String confirmText;
    protected OnTimeSelectListener mOnTimeSelectListener;
    protected OnTimeSelectOrCancelListener mOnTimeSelectOrCancelListener;
    protected OnTimeSelectListener2 mOnTimeSelectListener2;
    /**
     * Milliseconds since the epoch. Left at 0, it means no preselection in the dialogs.
     */
    protected long selectTime;


    public static TimePickerDialogBuild create(Context context) {
        return new TimePickerDialogBuild(context);
    }

    public TimePickerDialogBuild setTitle(String title) {
        this.title = title;
        return this;
    }

    public TimePickerDialogBuild setSelectTime(long selectTime) {
        this.selectTime = selectTime;
        return this;
    }


    public TimePickerDialogBuild setCancel(String cancel) {
        cancelText = cancel;
        return this;
    }

    public TimePickerDialogBuild setConfirm(String confirm) {
        confirmText = confirm;
        return this;
    }

    public TimePickerDialogBuild setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.mOnTimeSelectListener = onTimeSelectListener;
        return this;
    }

    /**
     * This overload is chosen by argument type. It stores the listener that also hears cancel,
     * which the date-only dialog uses.
     */
    public TimePickerDialogBuild setOnTimeSelectListener(OnTimeSelectOrCancelListener onTimeSelectOrCancelListener) {
        this.mOnTimeSelectOrCancelListener = onTimeSelectOrCancelListener;
        return this;
    }

    /**
     * Only the year-and-month dialog with "all" entries reads this listener.
     */
    public TimePickerDialogBuild setOnTimeSelectListener2(OnTimeSelectListener2 onTimeSelectListener) {
        this.mOnTimeSelectListener2 = onTimeSelectListener;
        return this;
    }


    //选择时间
    public interface OnTimeSelectListener {
        /**
         * Receives the chosen instant in milliseconds.
         */
        void addTime(long time);
    }

    //选择时间或取消
    public interface OnTimeSelectOrCancelListener {
        void addTime(long time);

        void cancelTime(String titile);
    }

    //选择年份和月份
    public interface OnTimeSelectListener2 {
        /**
         * Gets the year and month as strings, which may be the dialog's "all" labels rather than
         * numbers.
         */
        void addTime(String year,String month);
    }

    public TimeDateDialog buildDatePicker() {
        // Passes this builder rather than a copy, so the dialog sees later setter calls on it
        // whenever it reads the fields.
        TimeDateDialog datePickerDialog = new TimeDateDialog(TimePickerDialogBuild.this);
        return datePickerDialog;
    }

    public TimeYearMonthDialog buildTimeYearMonthDialog() {
        TimeYearMonthDialog datePickerDialog = new TimeYearMonthDialog(TimePickerDialogBuild.this);
        return datePickerDialog;
    }

    public TimeYearMonthAllDialog buildTimeYearMonthAllDialog() {
        TimeYearMonthAllDialog datePickerDialog = new TimeYearMonthAllDialog(TimePickerDialogBuild.this);
        return datePickerDialog;
    }

    public TimeDetailDialog buildTimeDetailDialog() {
        TimeDetailDialog timeDetailDialog = new TimeDetailDialog(TimePickerDialogBuild.this);
        return timeDetailDialog;
    }


}
