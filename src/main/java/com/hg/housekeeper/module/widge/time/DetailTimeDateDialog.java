/*
 * Shows a date-and-time picker covering the current and next year: one wheel lists every day of
 * both years with its weekday, and two others list hours and minutes. Day entries carry no year,
 * so mYearRecord stores the year of each entry by index. Picking a day updates mSelectYear and
 * rewrites the title as yyyy-MM-dd. getCurTimeStamp rebuilds epoch milliseconds from the three
 * wheels plus mSelectYear, and confirming hands that value to the builder's listener.
 */
package com.hg.housekeeper.module.widge.time;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.widge.wheel.WheelPicker;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DetailTimeDateDialog extends BaseAnimDialog implements WheelPicker.OnItemSelectedListener, View.OnClickListener
{

    private TextView tvTitle;
    private TextView tvSure;
    private TextView tvCancel;

    private WheelPicker wpMonthAndDay, wpHour, wpMinute;

    /**
     * These are the separators used to cut the month and day numbers out of an entry such as
     * 03月07日, which is followed by tabs and a weekday.
     */
    private String mMonth = "月"; //%s月
    private String mDay = "日";
    private int mSelectYear;
    private TimeManger mTimeManger;
    private TimePickerDialogBuild mTimePickerDialogBuild;
    /**
     * It is filled in step with the month-day wheel data, so a wheel position is also a valid
     * index here.
     */
    private List<Integer> mYearRecord;

    protected DetailTimeDateDialog(TimePickerDialogBuild builder)
    {
        super(builder.context);
        mTimePickerDialogBuild = builder;
    }

    @Override
    public View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_time_picker_detail, null);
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


        wpMonthAndDay = ((WheelPicker) root.findViewById(R.id.wpMonthAndDay));
        wpHour = ((WheelPicker) root.findViewById(R.id.wpHour));
        wpMinute = ((WheelPicker) root.findViewById(R.id.wpMinute));

        mTimeManger = new TimeManger();

        wpMonthAndDay.setOnItemSelectedListener(this);
        wpHour.setOnItemSelectedListener(this);
        wpMinute.setOnItemSelectedListener(this);

        // curMonthAndDay uses the same pattern as the entries, including the weekday. It therefore
        // matches the entry in the curYear block, which is why mSelectYear starts at curYear.
        initTime(wpMonthAndDay, getMonthAndDayList(mTimeManger.curYear, mTimeManger.curYear + 1), mTimeManger.curMonthAndDay);  //显示到下面年的
        initTime(wpHour, mTimeManger.getHourList(), mTimeManger.getFormat(mTimeManger.curHour));
        initTime(wpMinute, mTimeManger.getMinuteList(), mTimeManger.getFormat(mTimeManger.curMinute));

        mSelectYear = mTimeManger.curYear;

        // This replaces the builder title with the selected date. mSelectYear must be assigned
        // before this call because getCurTimeStamp reads it.
        TextView textView = tvTitle;
        Long timeStamp = getCurTimeStamp();
        String time = TimeUtils.millis2String(timeStamp, "yyyy-MM-dd");
        textView.setText(time);
    }

    /**
     * It walks every month and every day of each year from startYear to endYear inclusive, so a
     * leap year followed by a common year yields 366 + 365 = 731 entries. It also resets
     * mYearRecord to the same length.
     */
    public List<String> getMonthAndDayList(int startYear, int endYear)
    {
        List<String> dMonthList = mTimeManger.getMonthList();
        List<String> list = new ArrayList<>();
        mYearRecord = new ArrayList<>();


        for (int i = startYear; i <= endYear; i++)
        {
            for (int m = 0; m < dMonthList.size(); m++)
            {
                List<String> dayList = mTimeManger.getDayList(i, Integer.parseInt(dMonthList.get(m)));
                for (int d = 0; d < dayList.size(); d++)
                {
                    list.add(String.format("%s月%s日" + "\t\t" + "%s", dMonthList.get(m), dayList.get(d), mTimeManger.getWeek(i, Integer.parseInt(dMonthList.get(m)), Integer.parseInt(dayList.get(d)))));
                    mYearRecord.add(i);
                }
            }

        }
        return list;
    }

    @Override
    public void onClick(View view)
    {
        dismiss();
        switch (view.getId())
        {
            case R.id.tvSure:
                if (mTimePickerDialogBuild.mOnTimeSelectListener != null)
                    mTimePickerDialogBuild.mOnTimeSelectListener.addTime(getCurTimeStamp());
                break;
        }
    }

    private Long getCurTimeStamp()
    {
        // For 03月07日, the split on 月 gives 03 and the rest, and the split on 日 gives 07. With hour
        // 09 and minute 05, the string becomes the year followed by 0307090500, matching
        // yyyyMMddHHmmss.
        String monthAndDay = getCurTime(wpMonthAndDay);
        String[] month = monthAndDay.split(mMonth);
        String[] day = month[1].split(mDay);

        String hour = getCurTime(wpHour);
        String minute = getCurTime(wpMinute);

        //mSelectYear 当前选择年
        String curTime = mSelectYear + month[0] + day[0] + hour + minute + "00";

        Calendar instance = Calendar.getInstance();
        // The value stays null if parsing throws, because the exception is swallowed.
        Long time = null;
        try
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = simpleDateFormat.parse(curTime);
            instance.setTime(date);
            time = instance.getTimeInMillis();
        } catch (Exception e)
        {

        }

        return time;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position)
    {
        // Only the month-day wheel changes the year and the title; hour and minute selections are
        // read later, at confirm time.
        if (wpMonthAndDay == picker)
        {
            mSelectYear = mYearRecord.get(position);
            TextView textView = tvTitle;
            Long timeStamp = getCurTimeStamp();
            String time = TimeUtils.millis2String(timeStamp, "yyyy-MM-dd");
            textView.setText(time);
        }

    }

    private void initTime(WheelPicker picker, List<String> list, String def)
    {
        picker.setData(list);
        picker.setSelectedItemData(def);
    }

    private String getCurTime(WheelPicker picker)
    {
        String realTime = (String) picker.getData().get(picker.getCurrentItemPosition());
        return realTime;
    }
}
