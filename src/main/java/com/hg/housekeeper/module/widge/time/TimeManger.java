/*
 * Captures the current date and time at construction and produces the zero-padded string lists
 * that fill the picker wheels. Plain lists span fixed ranges, while the limit variants stop at the
 * captured year, month and day so no later date is offered. getMaxDay and getWeek answer
 * month-length and weekday questions through Calendar. curMonthAndDay uses the same
 * month-day-weekday pattern as the detail dialog's entries, so it can be selected in that list.
 */
package com.hg.housekeeper.module.widge.time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeManger
{


    private static final int MIN_YEAR = 1900;
    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;
    private static final int MIN_DAY = 1;
    private static final int MIN_HOUR = 0;
    private static final int MAX_HOUR = 23;
    private static final int MAX_HALF_HOUR = 11;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    public static final String AM = "上午";
    public static final String PM = "下午";
    private static final String FORMAT = "%02d";
    /**
     * The pattern is month, day, two tabs and a weekday label. The same literal appears in
     * DetailTimeDateDialog.getMonthAndDayList, so the two must stay identical for the default
     * selection to match.
     */
    private static final String FORMATS = "%s月%s日" + "\t\t" + "%s";

    /**
     * These are a snapshot of the construction time; later list calls compare against these
     * fields, not the live clock.
     */
    public int curYear, curMonth, curDay, curHour, curMinute, curHalfHour;

    public String curMonthAndDay, curAmAndPm;

    private String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public TimeManger()
    {
        long currentTimeMillis = System.currentTimeMillis();
        initData(currentTimeMillis);
    }

    private void initData(long currentTimeMillis)
    {
        // Values below 10000000000 are taken as seconds, so 1500000000 becomes 1500000000000 ms,
        // while a millisecond value is left as is.
        currentTimeMillis *= currentTimeMillis < 10000000000L ? 1000L: 1L;

        Calendar instance = Calendar.getInstance();
        instance.clear();
        instance.setTimeInMillis(currentTimeMillis);
        curYear = instance.get(Calendar.YEAR);
        curMonth = instance.get(Calendar.MONTH) + 1;  //0开始
        curDay = instance.get(Calendar.DAY_OF_MONTH);
        curHour = instance.get(Calendar.HOUR_OF_DAY);
        curMinute = instance.get(Calendar.MINUTE);
        curMonthAndDay = String.format(FORMATS, getFormat(curMonth), getFormat(curDay), getWeek(curYear, curMonth, curDay));

        int i = instance.get(Calendar.AM_PM);
        if (i == Calendar.AM)
            curAmAndPm = AM;
        curHalfHour = curHour;
        if (i == Calendar.PM)
        {
            curAmAndPm = PM;
            curHalfHour = curHour - 11;
        }
    }

    public List<String> getMoreYearList()
    {
        return getList(MIN_YEAR, curYear + 1000);
    }

    public List<String> getLimitYearList()
    {
        return getList(MIN_YEAR, curYear);
    }

    public List<String> getMonthList()
    {
        return getList(MIN_MONTH, MAX_MONTH);
    }

    public List<String> getLimitMonth(int year)
    {
        // In the captured year, months stop at curMonth; any other year, earlier or later, gets
        // all 12.
        return getList(MIN_MONTH, year == curYear ? curMonth : MAX_MONTH);
    }

    public List<String> getLimitDay(int year, int month)
    {
        int maxDay = getMaxDay(year, month);
        // Days stop at curDay only when both the year and the month equal the captured ones;
        // otherwise the month's real length is used.
        return getList(MIN_DAY, (year == curYear && month == curMonth) ? curDay: maxDay);
    }

    public List<String> getDayList(int year, int month)
    {
        int maxDay = getMaxDay(year, month);
        return getList(MIN_DAY, maxDay);
    }


    public List<String> getHourList()
    {
        return getList(MIN_HOUR, MAX_HOUR);
    }

    public List<String> getMinuteList()
    {
        return getList(MIN_MINUTE, MAX_MINUTE);
    }

    public String getFormat(int value)
    {
        return String.format(FORMAT, value);
    }

    /**
     * Both ends are inclusive, so getList(1, 12) yields 12 entries, 01 to 12. Years keep their
     * four digits, because %02d pads only values shorter than two digits.
     */
    private List<String> getList(int min, int max)
    {
        List<String> list = new ArrayList<>();
        for (int i = min; i < max + 1; i++)
        {
            list.add(String.format(FORMAT, i));
        }
        return list;
    }

    private int getMaxDay(int year, int month)
    {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, year);
        // Setting the day to 1 keeps a current day such as the 31st from rolling a shorter month
        // over into the next one.
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.set(Calendar.MONTH, month - 1);
        int actualMaximum = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        return actualMaximum;
    }

    public String getWeek(int year,int month,int day)
    {
        String weelNum = null;
        Calendar c1=Calendar.getInstance();

        c1.set(Calendar.YEAR,year);
        c1.set(Calendar.MONTH, month-1);
        c1.set(Calendar.DAY_OF_MONTH, day);

        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, so case n maps to weeks[n
        // - 1].
        int week=c1.get(Calendar.DAY_OF_WEEK);
        switch (week)
        {
            case 1:
                weelNum=weeks[0];//周日
                break;
            case 2:
                weelNum=weeks[1];//周一
                break;
            case 3:
                weelNum=weeks[2];
                break;
            case 4:
                weelNum=weeks[3];
                break;
            case 5:
                weelNum=weeks[4];
                break;
            case 6:
                weelNum=weeks[5];
                break;
            case 7:
                weelNum=weeks[6];
                break;
        }
        return weelNum;
    }

}
