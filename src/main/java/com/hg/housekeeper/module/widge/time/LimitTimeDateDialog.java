/*
 * Shows year, month and optional day wheels limited to dates from 1900 up to today. Moving the
 * year or month wheel rebuilds the month and day lists through TimeManger's limit methods, which
 * cap them at the current month and day. Confirming converts the selection to local-midnight epoch
 * milliseconds and passes it to the builder's listener.
 */
package com.hg.housekeeper.module.widge.time;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.widge.wheel.WheelPicker;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.Calendar;
import java.util.List;

/**
 * @description 选择时间日期
 */
public class LimitTimeDateDialog extends BaseAnimDialog implements WheelPicker.OnItemSelectedListener, View.OnClickListener
{

    private TextView tvTitle;
    private TextView tvSure;
    private TextView tvCancel;

    private WheelPicker wpYear, wpMonth, wpDay;
    private TextView tvDayLabel;
    private TimeManger mTimeManger;
    private TimePickerDialogBuild mTimePickerDialogBuild;
    /**
     * This flag is read only in initView, so setDayGone takes effect only when it is called before
     * initView runs.
     */
    private boolean isShowDay = true;

    protected LimitTimeDateDialog(TimePickerDialogBuild builder)
    {
        super(builder.context);
        mTimePickerDialogBuild = builder;
    }

    @Override
    public View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_date_picker, null);
    }

    @Override
    protected void initView(View root)
    {
        tvSure = ((TextView) root.findViewById(R.id.tvSure));
        tvSure.setOnClickListener(this);
        tvSure.setText(mTimePickerDialogBuild.confirmText);

        tvCancel = ((TextView) root.findViewById(R.id.tvCancel));
        tvCancel.setOnClickListener(this);
        tvCancel.setText(mTimePickerDialogBuild.cancelText);

        tvTitle = ((TextView) root.findViewById(R.id.tvTitle));
        tvTitle.setText(mTimePickerDialogBuild.title);


        wpYear = ((WheelPicker) root.findViewById(R.id.wpYear));
        wpMonth = ((WheelPicker) root.findViewById(R.id.wpMoney));
        wpDay = ((WheelPicker) root.findViewById(R.id.wpDay));
        tvDayLabel = ((TextView) root.findViewById(R.id.tvDayLabel));

        mTimeManger = new TimeManger();

        // The day wheel gets no listener: its value matters only at confirm time, and no other
        // list depends on it.
        wpYear.setOnItemSelectedListener(this);
        wpMonth.setOnItemSelectedListener(this);

        // The initial lists come from the captured current date, so the month and day wheels start
        // already capped at today.
        initTime(wpYear, mTimeManger.getLimitYearList(), mTimeManger.getFormat(mTimeManger.curYear));
        initTime(wpMonth, mTimeManger.getLimitMonth(mTimeManger.curYear), mTimeManger.getFormat(mTimeManger.curMonth));
        initTime(wpDay, mTimeManger.getLimitDay(mTimeManger.curYear, mTimeManger.curMonth), mTimeManger.getFormat(mTimeManger.curDay));
        wpDay.setVisibility(isShowDay ? View.VISIBLE : View.GONE);
        tvDayLabel.setVisibility(isShowDay ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        dismiss();
        switch (view.getId())
        {
            case R.id.tvSure:
                Calendar instance = Calendar.getInstance();
                // clear() zeroes the time fields, so the result is midnight of the chosen day in
                // the default time zone. The wheel shows months 1 to 12 while Calendar.MONTH
                // counts from 0, hence the minus one.
                instance.clear();
                instance.set(Calendar.YEAR, getCurTime(wpYear));
                instance.set(Calendar.MONTH, getCurTime(wpMonth) - 1); //月份0开始
                instance.set(Calendar.DAY_OF_MONTH, getCurTime(wpDay));
                if (mTimePickerDialogBuild.mOnTimeSelectListener != null)
                    mTimePickerDialogBuild.mOnTimeSelectListener.addTime(instance.getTimeInMillis());
                break;
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position)
    {
        if (wpMonth == picker || wpYear == picker)
        {
            // Both lists are rebuilt from the year wheel, because changing the year can change the
            // month cap, and changing either wheel can change the day count and the day cap.
            wpMonth.setData(mTimeManger.getLimitMonth(getCurTime(wpYear)));
            wpDay.setData(mTimeManger.getLimitDay(getCurTime(wpYear), getCurTime(wpMonth)));
        }
    }

    private void initTime(WheelPicker picker, List<String> list, String def)
    {
        picker.setData(list);
        picker.setSelectedItemData(def);
    }

    private int getCurTime(WheelPicker picker)
    {
        String realTime = (String) picker.getData().get(picker.getCurrentItemPosition());
        // It parses the selected zero-padded entry, so 03 gives 3.
        return Integer.valueOf(realTime);
    }

    /**
     * It hides the day wheel and its label, and returns this for chaining.
     */
    public LimitTimeDateDialog setDayGone()
    {
        isShowDay = false;
        return this;
    }
}
