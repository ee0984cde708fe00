/*
 * Collects the texts and the listener for a picker dialog and builds one of three dialog types
 * from them. Each dialog keeps this builder and reads its fields in its own initView, not in its
 * constructor.
 */
package com.hg.housekeeper.module.widge.time;

import android.content.Context;
import android.support.annotation.StringRes;

public class TimePickerDialogBuild
{

    protected Context context;

    protected String title;
    protected String content;
    protected String cancelText;
    protected String confirmText;
    protected OnTimeSelectListener mOnTimeSelectListener;

    /**
     * Instances come only from create. The defaults give an empty title, with 取消 and 确定 as the
     * button labels.
     */
    private TimePickerDialogBuild(Context context)
    {
        this.context = context;
        setTitle("");
        setCancel("取消");
        setConfirm("确定");
    }

    public static TimePickerDialogBuild create(Context context)
    {
        return new TimePickerDialogBuild(context);
    }

    /**
     * It resolves resource ids through the context given to create.
     */
    private String getString(@StringRes int id)
    {
        return context.getString(id);
    }

    public TimePickerDialogBuild setTitle(@StringRes int resId)
    {
        return setTitle(getString(resId));
    }

    public TimePickerDialogBuild setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public TimePickerDialogBuild setCancel(@StringRes int resId)
    {
        return setCancel(getString(resId));
    }

    public TimePickerDialogBuild setCancel(String cancel)
    {
        this.cancelText = cancel;
        return this;
    }

    public TimePickerDialogBuild setConfirm(@StringRes int resId)
    {
        return setConfirm(getString(resId));
    }

    public TimePickerDialogBuild setConfirm(String confirm)
    {
        this.confirmText = confirm;
        return this;
    }


    /**
     * The listener is optional: every dialog checks it for null before calling it, so without a
     * listener, confirming just closes the dialog.
     */
    public TimePickerDialogBuild setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener)
    {
        this.mOnTimeSelectListener = onTimeSelectListener;
        return this;
    }

    public TimeDateDialog buildDatePicker()
    {
        TimeDateDialog datePickerDialog = new TimeDateDialog(this);
        return datePickerDialog;
    }


    public LimitTimeDateDialog buildLimitDatePicker()
    {
        LimitTimeDateDialog datePickerDialog = new LimitTimeDateDialog(this);
        return datePickerDialog;
    }

    public DetailTimeDateDialog buildDetailDatePicker()
    {
        DetailTimeDateDialog detailTimeDateDialog = new DetailTimeDateDialog(this);
        return detailTimeDateDialog;
    }

    /**
     * It receives the chosen moment as epoch milliseconds from every dialog type.
     */
    public interface OnTimeSelectListener
    {
        void addTime(long time);
    }
}
