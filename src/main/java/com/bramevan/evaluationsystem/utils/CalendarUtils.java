package com.bramevan.evaluationsystem.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Month bounds as "yyyy-MM-dd" strings, the date form the evaluation API takes.
 */
public class CalendarUtils {

    /**
     * @param month 1-based month, e.g. 3 for March
     * @return the first day of that month, e.g. 2024-03-01
     */
    public static String getFirstDayOfMonth(int year, int month) {
        return format(year, month, 1);
    }

    /**
     * @param month 1-based month
     * @return the last day of that month, leap years included, e.g. 2024-02-29
     */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Starts from a blank calendar and sets day 1, so a leftover day such as 31 cannot roll a
        // short month into the next one.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(year, month, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static String format(int year, int month, int day) {
        // Locale.US keeps ASCII digits whatever the device locale is, and %04d pads years below
        // 1000.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
